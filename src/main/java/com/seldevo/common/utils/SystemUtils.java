/*
 * Reports whether the user allows notifications for this app, using NotificationManagerCompat.
 */
package com.seldevo.common.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class SystemUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
