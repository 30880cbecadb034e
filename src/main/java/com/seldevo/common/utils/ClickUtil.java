package com.seldevo.common.utils;

/**
 * One shared debounce for all clicks.
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long mLastClickTime;

    /**
     * True when called again within MIN_INTERVAL ms of the last accepted click.
     */
    public static boolean isTooFast() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < MIN_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
