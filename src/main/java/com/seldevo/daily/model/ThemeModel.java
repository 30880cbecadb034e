/*
 * Selectable theme entry with an id, selection and VIP flags, and an optional color array.
 */
package com.seldevo.daily.model;

import java.io.Serializable;

public class ThemeModel implements Serializable {

    public boolean isSelect;

    public boolean isVip;

    public int themeId;

    public int[] colors;

    public ThemeModel() {

    }

    /**
     * Leaves isVip false and colors null.
     */
    public ThemeModel(int themeId, boolean isSelect) {
        this.themeId = themeId;
        this.isSelect = isSelect;
    }

    public ThemeModel(int themeId, boolean isSelect, boolean isVip, int[] colors) {
        this.themeId = themeId;
        this.isSelect = isSelect;
        this.isVip = isVip;
        // Stores the caller's array itself, so later changes to it show through this model.
        this.colors = colors;
    }

}
