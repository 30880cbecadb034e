package com.seldevo.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.seldevo.common.BaseApplication;

/**
 * Toasts with the app context. Posted to the main looper, so billing callbacks may call it too.
 */
public class T {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        mHandler.post(() -> Toast.makeText(BaseApplication.mContext, msg, duration).show());
    }
}
