/*
 * Pairs a drawable resource id with display text for one banner entry.
 */
package com.seldevo.daily.model;

import java.io.Serializable;

public class BannerModel implements Serializable {

    public int resId;
    public String text;

}
