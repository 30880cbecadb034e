/*
 * Robolectric tests for reminders: habits are saved with reminder times, NotifyUtil schedules
 * alarms, and AlarmReceiver turns a delivered alarm into a notification. The alarm test pins local
 * time to 10:00, which fixes which reminder times still lie ahead. It then removes reminders one
 * by one through edit(), which waits until ConfigUtil's saved reminder string changes. setUp turns
 * reminders on and clears the habit cache before each test.
 */
package com.seldevo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.receiver.AlarmReceiver;
import com.seldevo.daily.ui.splash.SplashActivity;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.NotifyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Job 23: today's reminders become alarms; the alarm's notification opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        HabitHelper.recycler();
        ConfigUtil.setHabitReminderStatus(true);
        GlobalApp.mActivityList = null;
    }

    @Test
    public void alarmAtTheNextReminderTimeToday() throws Exception {
        // Local time is 10:00 now, so the reminders below are still to come today. The offset is
        // in whole seconds, so a local time's second is the epoch's.
        TimeZone zone = TimeZone.getDefault();
        // Example: at 15:30:00 UTC, 55,800 s of the UTC day have passed, giving an offset of
        // 36,000,000 − 55,800,000 = −19,800,000 ms (UTC−5:30), so local time reads 10:00:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (36_000_000L - System.currentTimeMillis() / 1000 % 86_400 * 1000), "T"));
        try {
            alarmAtTheNextReminderTime();
        } finally {
            // Restored in finally, because the default zone is process-wide and would shift the
            // dates of other tests.
            TimeZone.setDefault(zone);
        }
    }

    private void alarmAtTheNextReminderTime() throws Exception {
        // At 10:00, Read's 00:00 has passed, so Draw's 23:58 and Read's 23:59 are the times still
        // ahead today.
        save("Read", "00:00|23:59");
        save("Draw", "23:58");

        NotifyUtil.initNotify();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
        // Polls for an alarm for up to 250 × 20 ms, 5 s, so the test does not rely on the alarm
        // being set when initNotify returns; the main looper is then drained.
        for (int i = 0; i < 250 && alarms.getScheduledAlarms().isEmpty(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The earliest time to come is set; the rest follow it, each when the one before has rung.
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(1, set.size());
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 23);
        at.set(Calendar.MINUTE, 58);
        at.set(Calendar.SECOND, 0);
        // Compared in whole seconds, so any milliseconds in either value do not matter.
        assertEquals(at.getTimeInMillis() / 1000, set.get(0).getTriggerAtMs() / 1000);
        assertEquals("Draw", shadowOf(set.get(0).operation).getSavedIntent().getStringExtra("NOTIFY_TITLE"));
        // The saved string lists the remaining times in order as name:HHmm joined by |, without
        // Read's passed 00:00.
        assertEquals("Draw:2358|Read:2359", ConfigUtil.obtainNotifyTime());

        // Draw's reminder removed, as the editor saves it: its alarm goes, Read's is set.
        edit("Draw", "Read:2359");
        set = alarms.getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals("Read", shadowOf(set.get(0).operation).getSavedIntent().getStringExtra("NOTIFY_TITLE"));
        // The last reminder removed: no alarm is left.
        edit("Read", "");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * Empties the habit's reminders and waits until the saved reminders read as expected.
     */
    private static void edit(String name, String expected) throws InterruptedException {
        for (HabitLite habit : HabitHelper.obtainHabits()) {
            if (habit.habit.equals(name)) {
                habit.reminder = "";
                habit.save();
            }
        }
        NotifyUtil.updateNotify();
        // Waits up to 5 s for the saved string to match. The further 200 ms wait and looper drain
        // give the work after that write time to run before the caller reads the alarms.
        for (int i = 0; i < 250 && !expected.equals(ConfigUtil.obtainNotifyTime()); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, ConfigUtil.obtainNotifyTime());
    }

    @Test
    public void alarmNotifiesAndOpensTheAppUnlessSwitchedOff() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent alarm = new Intent(mContext, AlarmReceiver.class).putExtra("NOTIFY_TITLE", "Read");
        // onReceive is called directly with the extra the scheduled alarms carry, so no alarm has
        // to ring.
        new AlarmReceiver().onReceive(mContext, alarm);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("HabitTracker Remind", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // Cleared so the check below sees only what the second onReceive posts.
        manager.cancelAll();
        ConfigUtil.setHabitReminderStatus(false);
        new AlarmReceiver().onReceive(mContext, alarm);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    private static void save(String name, String reminder) {
        // Saved with the habit's own save() rather than HabitHelper.addHabit; each one repeats on
        // all seven days with the given reminder times.
        HabitHelper.createHabit(name, 0, "", true, reminder, 100, 0, "1|2|3|4|5|6|7", true, "",
                Color.WHITE).save();
    }
}
