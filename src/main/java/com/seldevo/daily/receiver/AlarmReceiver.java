/*
 * Posts a habit reminder notification each time this alarm broadcast arrives, unless the
 * habit-reminder switch is off. The tap target depends on whether any activity is still tracked:
 * MainActivity with single-top if so, otherwise SplashActivity. The body text joins a fixed
 * sentence, the current time formatted by TimeUtils and the string extra. On Android O and later
 * the channel is registered before notifying. Unless the switch check returns early,
 * NotifyUtil.initNotify is scheduled one second later, even when building or posting failed.
 */
package com.seldevo.daily.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.seldevo.common.utils.L;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.R;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.ui.splash.SplashActivity;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.NotifyUtil;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Returning inside the try also skips the delayed initNotify call at the end.
            if (!ConfigUtil.obtainHabitReminderStatus()) {
                L.i("XXX", "------------------ reminder switch close ------------------");
                return;
            }
            // This extra is shown after the date as the reminder time; if it is missing,
            // StringBuilder appends the text "null".
            String selectTime = intent.getStringExtra("NOTIFY_TITLE");
            Intent i = new Intent();
            /*判断app进程是否存活*/
            if(GlobalApp.mActivityList != null && GlobalApp.mActivityList.size() > 0){
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.setClass(GlobalApp.mContext, MainActivity.class);
            }else{
                i.setClass(GlobalApp.mContext, SplashActivity.class);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and
            // replaces its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(GlobalApp.mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            long when = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder();
            builder.append("You will complete the upcoming tasks in the next time.\n\n")
                    .append(TimeUtils.formatDate2(when))
                    .append(" - ")
                    .append(selectTime);
            Notification notification = new NotificationCompat.Builder(GlobalApp.mContext, channelId())
                    .setContentTitle("HabitTracker Remind")
                    .setAutoCancel(true)
                    .setContentText("You will complete the upcoming tasks in the next time.\n")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(builder.toString()))
                    .setSmallIcon(R.mipmap.app_logo)
                    .setWhen(when)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O; creating one with an existing id does not add a
            // second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            }
            // A fixed id makes each new reminder replace the previous one if it is still shown.
            manager.notify(notifyId(), notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Handler binds to the looper of the thread running onReceive, so initNotify runs
        // there one second later.
        new Handler().postDelayed(NotifyUtil::initNotify, 1000L);
    }

    /**
     * The same id is passed to the builder and to the channel, so the notification lands in the
     * channel created above.
     */
    private String channelId() {
        return "HabitTracker";
    }

    private String channelName() {
        return "HabitTracker";
    }

    /**
     * Fixed id shared by every reminder posted here.
     */
    private int notifyId() {
        return 539101219;
    }
}
