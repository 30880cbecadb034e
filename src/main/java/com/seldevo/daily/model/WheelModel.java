/*
 * One integer option with its selection flag; both constructors only assign fields.
 */
package com.seldevo.daily.model;

import java.io.Serializable;

public class WheelModel implements Serializable {

    public int value;

    public boolean isSelect;

    public WheelModel() {
    }

    public WheelModel(int value, boolean isSelect) {
        this.value = value;
        this.isSelect = isSelect;
    }

}
