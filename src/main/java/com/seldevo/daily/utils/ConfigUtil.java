/*
 * Static accessors for app settings and flags, kept through SPUtils under fixed string keys and
 * all using GlobalApp.mContext. Guide progress is stored as a string of step flags, and finishing
 * every step clears the show-guide flag. The best streak is cached in a static field that is read
 * lazily and only grows through setBestStreak. resetBestStreak writes any value and posts
 * BestStreakEvent.
 */
package com.seldevo.daily.utils;

import android.graphics.Color;

import com.seldevo.common.utils.L;
import com.seldevo.common.utils.SPUtils;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.R;
import com.seldevo.daily.event.BestStreakEvent;

import java.util.List;

public class ConfigUtil {

    /**
     * -1 means the value has not yet been loaded from storage; any value of 0 or more is the
     * cached stored value.
     */
    private static int mBestStreak = -1;

    private ConfigUtil() {

    }

    //----------------- 引导图的集合
    public static boolean showGuide() {
        return (boolean) SPUtils.get(GlobalApp.mContext, "SHOW_GUIDE", true);
    }
    private static void saveShowGuide() {
        SPUtils.put(GlobalApp.mContext, "SHOW_GUIDE", false);
    }

    public static String getGuideStep() {
        return (String) SPUtils.get(GlobalApp.mContext, "GUIDE_STEP", "0|0|0");
    }
    /**
     * type is the index of the step to mark done. From the default of three zeros, setGuideStep(1)
     * stores the flags 0,1,0; once steps 0 and 2 are also set, no "0" remains and the guide is
     * switched off. An index outside the list throws inside the try and is only logged.
     */
    public static void setGuideStep(int type) {
        try {
            List<String> steps = StringUtil.str2List(getGuideStep());
            steps.set(type, "1");
            String step = StringUtil.list2Str(steps);
            SPUtils.put(GlobalApp.mContext, "GUIDE_STEP", step);
            // Also updates the in-memory copy in GlobalApp, so readers there see the new step
            // without going back to storage.
            GlobalApp.mGuideStep = step;

            //新手指导完成
            if (!step.contains("0")) {
                saveShowGuide();
            }
        } catch (Exception e) {
            L.i("XXX", "setGuideStep: " + type);
        }
    }
    //----------------- 引导图的集合

    //选择习惯弹窗
    public static boolean isPickHabit() {
        return (boolean) SPUtils.get(GlobalApp.mContext, "PICK_HABIT", true);
    }
    public static void setPickHabit() {
        SPUtils.put(GlobalApp.mContext, "PICK_HABIT", false);
    }

    public static int obtainHabitColor() {
        return Color.parseColor("#EEFDE8");
    }

    public static void saveUserHead(String head) {
        SPUtils.put(GlobalApp.mContext, "USER_HEAD", head);
    }
    public static String obtainUserHead() {
        return (String) SPUtils.get(GlobalApp.mContext, "USER_HEAD", "");
    }

    public static void saveUserNick(String nick) {
        SPUtils.put(GlobalApp.mContext, "USER_NICK", nick);
    }
    public static String obtainUserNick() {
        return (String) SPUtils.get(GlobalApp.mContext, "USER_NICK", "");
    }

    //返回: True: 同一天, False: 新的一天
    public static boolean saveOpenDate() {
        // A missing value reads as 0L. Any stored day that differs from today is overwritten, so
        // only the first call each day returns false.
        long date = (long) SPUtils.get(GlobalApp.mContext, "OPEN_APP_DATE", 0L);
        long current = TimeUtils.getCurrentDate();

        if (date == current) {
            return true;
        } else {
            SPUtils.put(GlobalApp.mContext, "OPEN_APP_DATE", current);
            return false;
        }
    }

    public static void saveNotifyTime(String time) {
        SPUtils.put(GlobalApp.mContext, "NOTIFY_TIME", time);
    }
    public static String obtainNotifyTime() {
        return (String) SPUtils.get(GlobalApp.mContext, "NOTIFY_TIME","");
    }

    public static void setHabitReminderStatus(boolean status) {
        SPUtils.put(GlobalApp.mContext, "HABIT_REMINDER", status);
    }
    public static boolean obtainHabitReminderStatus() {
        return (boolean) SPUtils.get(GlobalApp.mContext, "HABIT_REMINDER", false);
    }

    //设置最佳连续天数，仅当超过设定的值时才保存
    public static void setBestStreak(int num) {
        // Loads the cached value first, so the comparison is made against the stored best rather
        // than the -1 sentinel. With 12 stored, num 10 does nothing, while num 15 saves 15 and
        // posts the event.
        if (mBestStreak < 0) {
            obtainBestStreak();
        }
        if (num > mBestStreak) {
            resetBestStreak(num);
        }
    }
    public static void resetBestStreak(int num) {
        mBestStreak = num;
        SPUtils.put(GlobalApp.mContext, "BEST_STREAK", num);
        BestStreakEvent.post();
    }
    public static int obtainBestStreak() {
        if (mBestStreak < 0) {
            mBestStreak = (int) SPUtils.get(GlobalApp.mContext, "BEST_STREAK", 0);
        }

        return mBestStreak;
    }

    public static int obtainHabitIcon() {
        return R.mipmap.icon_default_habit;
    }

    public static String obtainHabitIconName() {
        return "icon_default_habit";
    }
}
