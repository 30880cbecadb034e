/*
 * Schedules habit reminder alarms for the current day. obtainNotify collects every reminder time
 * from the habits HabitHelper returns, sorts them into mNotifies and saves the future ones into
 * the NOTIFY_TIME setting as "habit:time" entries. addNotify then drops expired leading entries
 * and sets one AlarmManager alarm for the first remaining entry. initNotify and updateNotify run
 * these steps in that order on an RxJava io thread, while showShortcutBadger sets the launcher
 * badge count separately.
 */
package com.seldevo.daily.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.model.NotifyModel;
import com.seldevo.daily.receiver.AlarmReceiver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 通知
 *    1. 每天首次启动时, 计算今天剩余的通知, 并为最近的通知设置闹钟
 *    2. 配置pendingIntent, 其中requestCode(request请求码必须唯一)
 */
public class NotifyUtil {

    private static final String TAG = "NotifyUtil";

    /**
     * Used only inside obtainNotify; it is cleared and refilled on each call that finds habits.
     */
    private static List<NotifyModel> mNotifies = new ArrayList<>();

    private NotifyUtil() {
    }

    public static void initNotify() {
        Observable.create( emitter -> {
            // saveOpenDate returns false only on the first call of a new day, so the reminder list
            // is rebuilt once per day. Later launches on the same day only reschedule from the
            // saved list.
            if (!ConfigUtil.saveOpenDate()) {
                obtainNotify();
            }
            addNotify();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onComplete() {
                        L.d(TAG, "add new notify complete");
                    }
                });
    }

    //更新通知
    public static void updateNotify() {
        // This always rebuilds, unlike initNotify, so changed reminders take effect the same day.
        // The alarm set for the old earliest reminder is cancelled first.
        Observable.create( emitter -> {
            List<String> old = StringUtil.str2List(ConfigUtil.obtainNotifyTime());
            if (old.size() > 0) {
                // The digits after the last ':' parse to the same integer that addNotify(String)
                // used as the alarm's request code.
                cancelNotify(Integer.parseInt(old.get(0).substring(old.get(0).lastIndexOf(':') + 1)));
            }
            obtainNotify();
            addNotify();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SimpleObserver<Object>() {
              @Override
              public void onComplete() {
                  L.d(TAG, "update notify complete");
              }
          });
    }

    //获取当天通知
    private static synchronized void obtainNotify() {
        // The saved NOTIFY_TIME is emptied first, so with no reminders left none is scheduled.
        ConfigUtil.saveNotifyTime("");
        // The method is synchronized on the class because initNotify and updateNotify can both run
        // it on io threads, and both share mNotifies and the saved setting.
        List<HabitLite> habits = HabitHelper.obtainNotifyHabits();
        // With no habits it returns early, leaving mNotifies unchanged.
        if (habits.size() <= 0) {
            return;
        }

        if (mNotifies == null) {
            mNotifies = new ArrayList<>();
        } else {
            mNotifies.clear();
        }
        // Habits with an empty reminder field are skipped. A non-empty field may hold several
        // times, and each one becomes its own NotifyModel tagged with the habit name and its
        // database id.
        for (int i=0; i<habits.size(); i++) {
            HabitLite habit = habits.get(i);
            String notifies = habit.reminder;
            if (StringUtil.isEmpty(notifies)) {
                continue;
            }

            List<String> list = StringUtil.str2List(notifies);
            for (String notify : list) {
                NotifyModel model = new NotifyModel();
                model.habit = habit.habit;
                model.habitId = habit.getBaseObjId();
                model.nt = StringUtil.formatStr(notify);
                mNotifies.add(model);
            }
        }

        if (mNotifies != null && mNotifies.size() > 0) {
            // Sorted by NotifyModel's own ordering, and that order carries into the saved entries;
            // addNotify schedules only the first of them.
            Collections.sort(mNotifies);
            if (GlobalApp.DEBUG) {
                for (int i = 0; i< mNotifies.size(); i++){
                    L.i(TAG, "habit: " + mNotifies.get(i).habit);
                    L.i(TAG, "notify: " + mNotifies.get(i).nt);
                    L.i(TAG, "  ");
                }
            }

            List<String> todayNotify = new ArrayList<>();
            for (int i = 0; i < mNotifies.size(); i++) {
                String nt = mNotifies.get(i).nt;
                long time = Long.parseLong(nt);
                // nt is parsed as a long and compared with TimeUtils.getCurrentTime(), so both
                // share one numeric form; reminders already past today are left out.
                if (time > TimeUtils.getCurrentTime()) {
                    // Entries are stored as "habit:time"; the time follows the last ':', so a
                    // habit name may contain ':'.
                    String info = mNotifies.get(i).habit + ":" + nt;
                    todayNotify.add(info);
                }
            }//end for

            ConfigUtil.saveNotifyTime(StringUtil.list2Str(todayNotify));
        }// end if
    }

    /**
     * 新增通知
     * 移除已过期的通知, 为最近的一条通知设置闹钟
     */
    private static void addNotify() {
        try {
            String time = ConfigUtil.obtainNotifyTime();
            L.i(TAG, "today need notify time: " + time);
            if (StringUtil.isEmpty(time)) {
                return;
            }

            List<String> notifies = StringUtil.str2List(time);
            if (notifies.size() <= 0) {
                return;
            }

            String info = notifies.get(0);
            // For "Read:0830" the text after the last ':' is "0830", which parses to 830. An entry
            // without ':' parses an empty string, which throws and ends in the catch.
            long notifyTime = Long.parseLong(info.contains(":") ? info.substring(info.lastIndexOf(':') + 1) : "");
            //时间已过，则移除
            if (notifyTime <= TimeUtils.getCurrentTime()) {
                int id = (int) notifyTime;
                cancelNotify(id);

                notifies.remove(info);
                ConfigUtil.saveNotifyTime(StringUtil.list2Str(notifies));
                addNotify();
                return;
            }
            addNotify(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addNotify(String notifyInfo) {
        try {
            if (StringUtil.isEmpty(notifyInfo)) { return; }

            Calendar calendar = Calendar.getInstance();

            String[] notify = notifyInfo.split(":(?=[^:]*$)"); // at the last ':'
            String habit = notify[0];
            String time = notify[1];
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The time is read as HHmm, so "0830" gives hour 8 and minute 30, and the whole
            // string, 830, becomes the request code. Two entries with the same time share that
            // code, and FLAG_UPDATE_CURRENT updates the one PendingIntent's extras.
            int hour = Integer.parseInt(time.substring(0, 2));
            int minute = Integer.parseInt(time.substring(2, 4));
            int id = Integer.parseInt(time);

            L.i(TAG, "notify: " + habit + " - " + year + "/" + (month + 1) + "/" + day + " "+ hour + ":" + minute);
            // Keeps today's date from the Calendar and sets seconds to zero, so the alarm is set
            // for that minute today.
            calendar.set(year, month, day, hour, minute ,0);

            Intent intent = new Intent(GlobalApp.mContext, AlarmReceiver.class);
            intent.putExtra("NOTIFY_TITLE", habit);
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(GlobalApp.mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager mAlarmManager = (AlarmManager) GlobalApp.mContext.getSystemService(Context.ALARM_SERVICE);
            // 根据特定时间执行唤醒的语法  AlarmManager.RTC_WAKEUP 表示系统会唤醒进程来执行 AlarmReceiver
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mPendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取消通知
    private static void cancelNotify(int id) {
        Intent intent = new Intent(GlobalApp.mContext, AlarmReceiver.class);
        // Extras are not part of PendingIntent matching, so this intent without NOTIFY_TITLE still
        // matches the alarm set with the same request code, and the alarm is cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(GlobalApp.mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mAlarmManager = (AlarmManager) GlobalApp.mContext.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(pendingIntent);
        L.v(TAG, "cancelAlarmClock: " + id);
    }

    public static void showShortcutBadger() {
        int mBadgeNum = HabitHelper.obtainNotifyHabitNum();
        L.i(TAG, "mBadgeNum: " + mBadgeNum);
        // A count of zero or less removes the launcher badge; any positive count is shown as the
        // badge number.
        if (mBadgeNum <= 0) {
            ShortcutBadger.removeCount(GlobalApp.mContext);
        } else {
            ShortcutBadger.applyCount(GlobalApp.mContext, mBadgeNum);
        }
    }
}
