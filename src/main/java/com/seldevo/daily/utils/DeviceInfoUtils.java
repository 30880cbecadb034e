/*
 * Static getters that read the brand, model and Android release from android.os.Build, and the
 * app's version name and code from its generated BuildConfig, with no caching or formatting.
 */
package com.seldevo.daily.utils;

import android.os.Build;

import com.seldevo.daily.BuildConfig;

/**
 * Device and app facts for the feedback mail.
 */
public class DeviceInfoUtils {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getAppVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
