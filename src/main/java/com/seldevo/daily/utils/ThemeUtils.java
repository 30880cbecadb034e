/*
 * Maps stored appearance choices, a theme index and a button-frame code, to Android style,
 * drawable and mipmap resource ids. Both choices live in shared preferences through SPUtils under
 * the keys "APP_THEME" and "APP_BTN_FRAME". The no-argument obtainTheme and obtainFrame read the
 * stored value and pass it through the matching switch. The setters write a value and post an
 * event only when it differs from the stored one, so listeners hear only real changes.
 */
package com.seldevo.daily.utils;

import com.seldevo.common.utils.SPUtils;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.R;
import com.seldevo.daily.event.BtnFrameEvent;
import com.seldevo.daily.event.MainStyleEvent;

public class ThemeUtils {

    private ThemeUtils() {
    }

    public static int obtainTheme() {
        return obtainTheme(obtainThemeType());
    }

    public static int obtainThemeType() {
        // With nothing stored this yields 0, which obtainTheme(int) and obtainThemePic map to
        // their default entries.
        return (int) SPUtils.get(GlobalApp.mContext, "APP_THEME", 0);
    }

    public static void setMainTheme(int index) {
        // Setting the current value again is a no-op: calling setMainTheme(3) twice stores once
        // and posts MainStyleEvent once. The event carries no index, so listeners have to read
        // obtainThemeType themselves.
        if (obtainThemeType() != index) {
            SPUtils.put(GlobalApp.mContext, "APP_THEME", index);
            MainStyleEvent.post();
        }
    }

    public static void setFrameType(int index) {
        if (obtainFrameType() != index) {
            SPUtils.put(GlobalApp.mContext, "APP_BTN_FRAME", index);
            // Unlike the theme event, this one carries the new frame code, so listeners need not
            // read preferences again.
            BtnFrameEvent.post(index);
        }
    }

    public static int obtainFrame() {
        return obtainFrame(obtainFrameType());
    }

    public static int obtainFrameType() {
        // The default 258 has no case of its own in obtainFrame(int), so a fresh install gets the
        // square stroke frame through the default branch.
        return (int) SPUtils.get(GlobalApp.mContext, "APP_BTN_FRAME", 258);
    }

    public static int obtainFrame(int index) {
        // Only 256, 257 and 259 have their own drawables. Any other code, including the stored
        // default 258, falls through to the square stroke frame.
        switch (index) {
            case 256:
                return R.drawable.btn_frame_circle_stroke;
            case 257:
                return R.drawable.btn_frame_circle;
            case 259:
                return R.drawable.btn_frame_square;
            default:
                return R.drawable.btn_frame_square_stroke;
        }
    }

    public static int obtainTheme(int index) {
        // Indices 1 to 15 each select Theme_StyleN. Index 0 and any out-of-range value, such as -1
        // or 16, fall back to Theme_Default.
        switch (index) {
            case 1:
                return R.style.Theme_Style1;
            case 2:
                return R.style.Theme_Style2;
            case 3:
                return R.style.Theme_Style3;
            case 4:
                return R.style.Theme_Style4;
            case 5:
                return R.style.Theme_Style5;
            case 6:
                return R.style.Theme_Style6;
            case 7:
                return R.style.Theme_Style7;
            case 8:
                return R.style.Theme_Style8;
            case 9:
                return R.style.Theme_Style9;
            case 10:
                return R.style.Theme_Style10;
            case 11:
                return R.style.Theme_Style11;
            case 12:
                return R.style.Theme_Style12;
            case 13:
                return R.style.Theme_Style13;
            case 14:
                return R.style.Theme_Style14;
            case 15:
                return R.style.Theme_Style15;
            case 0:
            default:
                return R.style.Theme_Default;
        }
    }

    public static int obtainThemePic(int index) {
        // Covers the same 0 to 15 indices as obtainTheme(int), so a new theme index needs a case
        // in both switches. Otherwise its preview falls back to the default image.
        switch (index) {
            case 1:
                return R.mipmap.pic_theme_style1;
            case 2:
                return R.mipmap.pic_theme_style2;
            case 3:
                return R.mipmap.pic_theme_style3;
            case 4:
                return R.mipmap.pic_theme_style4;
            case 5:
                return R.mipmap.pic_theme_style5;
            case 6:
                return R.mipmap.pic_theme_style6;
            case 7:
                return R.mipmap.pic_theme_style7;
            case 8:
                return R.mipmap.pic_theme_style8;
            case 9:
                return R.mipmap.pic_theme_style9;
            case 10:
                return R.mipmap.pic_theme_style10;
            case 11:
                return R.mipmap.pic_theme_style11;
            case 12:
                return R.mipmap.pic_theme_style12;
            case 13:
                return R.mipmap.pic_theme_style13;
            case 14:
                return R.mipmap.pic_theme_style14;
            case 15:
                return R.mipmap.pic_theme_style15;
            case 0:
            default:
                return R.mipmap.icon_theme_default_bg;
        }
    }
}
