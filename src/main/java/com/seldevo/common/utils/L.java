/*
 * Wrappers over android.util.Log at info, debug, verbose and warn level that write only while
 * BaseApplication.DEBUG is true; callers still build the message string either way.
 */
package com.seldevo.common.utils;

import android.util.Log;

import com.seldevo.common.BaseApplication;

/**
 * Logs only while BaseApplication.DEBUG is set.
 */
public class L {

    public static void i(String tag, String msg) {
        if (BaseApplication.DEBUG) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (BaseApplication.DEBUG) Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (BaseApplication.DEBUG) Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (BaseApplication.DEBUG) Log.w(tag, msg);
    }
}
