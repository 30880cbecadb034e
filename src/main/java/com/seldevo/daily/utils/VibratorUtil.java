/*
 * Fires a short haptic pulse through the system Vibrator service, printing and swallowing any
 * exception instead of passing it to the caller.
 */
package com.seldevo.daily.utils;

import android.app.Service;
import android.os.Vibrator;

import com.seldevo.daily.GlobalApp;

public class VibratorUtil {

    /**
     * 使手机震动
     */
    public static void vibrator() {
        try {
            Vibrator vib = (Vibrator) GlobalApp.mContext.getSystemService(Service.VIBRATOR_SERVICE);
            vib.vibrate(100);//震动毫秒数
            vib.vibrate(new long[]{30, 30}, -1); // 30：开始前等待时长，30：震动时长；-1 不重复
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
