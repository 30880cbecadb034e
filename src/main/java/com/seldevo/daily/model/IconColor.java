/*
 * Holds a selectable color value and supplies a fixed palette of twelve ARGB ints parsed from hex
 * strings, each wrapped unselected.
 */
package com.seldevo.daily.model;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：颜色实体类
 */
public class IconColor implements Serializable {

    /**
     * Selection flag for a picker; the palette starts every entry false.
     */
    public boolean isSelect;

    /**
     * Packed ARGB int as returned by Color.parseColor; a #RRGGBB string gives full alpha.
     */
    public int color;

    public IconColor() {
    }

    public IconColor(int color) {
        this.color = color;
        this.isSelect = false;
    }

    //颜色库
    public static List<IconColor> obtainIconColors() {
        List<IconColor> colorList = new ArrayList<>();
        // Each call parses again and builds new objects; parseColor throws
        // IllegalArgumentException on a malformed string.
        colorList.add(new IconColor(Color.parseColor("#AADDF7")));

        colorList.add(new IconColor(Color.parseColor("#EAFAEE")));

        colorList.add(new IconColor(Color.parseColor("#FAF8EA")));

        colorList.add(new IconColor(Color.parseColor("#FAEAEA")));

        colorList.add(new IconColor(Color.parseColor("#FAF1EA")));

        colorList.add(new IconColor(Color.parseColor("#F0EAFA")));

        colorList.add(new IconColor(Color.parseColor("#F2DADA")));

        colorList.add(new IconColor(Color.parseColor("#F5DABF")));

        colorList.add(new IconColor(Color.parseColor("#EAF4FA")));

        colorList.add(new IconColor(Color.parseColor("#CFC4C2")));

        colorList.add(new IconColor(Color.parseColor("#C5E2C4")));

        colorList.add(new IconColor(Color.parseColor("#FFEDC3")));
        return colorList;
    }

}
