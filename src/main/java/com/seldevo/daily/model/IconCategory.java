/*
 * Names an icon category, its numeric id, and whether a picker has it selected.
 */
package com.seldevo.daily.model;

import java.io.Serializable;

public class IconCategory implements Serializable {

    public String category;

    public boolean isSelect;

    public int categoryId;

}
