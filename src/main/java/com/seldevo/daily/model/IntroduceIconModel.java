/*
 * Carries a name, drawable id and background color for one introductory icon; build fills all
 * three in one call.
 */
package com.seldevo.daily.model;

import java.io.Serializable;

public class IntroduceIconModel implements Serializable {

    public int bgColor;
    public String name;
    public int resId;

    /**
     * Argument order is name, resId, bgColor; both ints share a type, so swapping them still
     * compiles.
     */
    public static IntroduceIconModel build(String name, int resId, int bgColor) {
        IntroduceIconModel model = new IntroduceIconModel();
        model.name = name;
        model.resId = resId;
        model.bgColor = bgColor;
        return model;
    }

}
