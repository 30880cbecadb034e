/*
 * Keeps an in-memory list of habit records loaded through LitePal and offers static operations on
 * it: filtering and grouping habits for display, adding, editing, pausing, deleting and punching
 * in, plus builders for preset habits. Most reads use the cached list. obtainHabits fills it from
 * the database when it is null or empty, and recycler discards it. Writes save the record through
 * LitePal and then post an event so listeners can refresh. A punch-in upserts a dated record in
 * the habit's pls list, recomputes streak and total counts from that list, and updates a global
 * best streak. A separate static slot holds the habit being edited; editHabit and copyEditHabit
 * need it set first through setEditHabit.
 */
package com.seldevo.daily.helper;

import android.graphics.Color;

import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.SPUtils;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.R;
import com.seldevo.daily.constants.Habits;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.event.AddHabitEvent;
import com.seldevo.daily.event.DeleteHabitEvent;
import com.seldevo.daily.event.EditHabitEvent;
import com.seldevo.daily.event.PauseHabitEvent;
import com.seldevo.daily.event.PunchInEvent;
import com.seldevo.daily.event.RemoveContextEvent;
import com.seldevo.daily.event.UpdateHabitEvent;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.SubscribeUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

/**
 * All state lives in static fields shared across the process, so every caller sees the same cached
 * list, edit slot and focus index.
 */
public class HabitHelper {

    private static final String TAG = "HabitHelper";

    // 记录所有的习惯，为空时从数据库加载
    private static List<HabitLite> mAllHabits;
    // 记录正在编辑的习惯
    private static HabitLite mHabitLite;
    // 焦点习惯在mAllHabits中的位置
    private static int mFocusedIndex;

    private HabitHelper() {}

    public static boolean initHabit() {
        // The flag defaults to true when it was never stored, so the very first launch reads true.
        boolean isFirstInstall = (Boolean) SPUtils.get(GlobalApp.mContext, "FIRST_INSTALL", true);
        // On first install the cache is not loaded here, so mAllHabits stays null until
        // obtainHabits runs; addHabit only appends to the cache when the list exists.
        if (isFirstInstall) {
            // 首次安装APP
            L.v(TAG, "first install app");
            // 更改状态 下次进入APP就不是首次安装了
            SPUtils.put(GlobalApp.mContext, "FIRST_INSTALL", false);
        } else {
            // 不是首次安装
            // 更新习惯数据
            obtainHabits();
        }
        // Returns true only on the launch that flipped the stored flag to false.
        return isFirstInstall;
    }

    /**
     * 得到所有的习惯
     */
    public static List<HabitLite> obtainHabits() {
        // Reloads only when the list is null or empty, so with no saved habits every call queries
        // the database again, while a non-empty list is returned without rereading the database.
        if (mAllHabits == null || mAllHabits.size() <= 0) {
            if (mAllHabits == null) {
                mAllHabits = new ArrayList<>();
            }
            // The second argument true requests LitePal eager loading, so associated records such
            // as pls come back with each habit.
            List<HabitLite> findAll = LitePal.findAll(HabitLite.class, true);
            if (findAll != null && findAll.size() > 0) {
                // Appends rather than replaces, which cannot duplicate entries because this branch
                // runs only on an empty list.
                mAllHabits.addAll(findAll);
            }
            // 打印习惯数据
            if (GlobalApp.DEBUG && findAll != null && findAll.size() > 0) {
                L.v(TAG, "------------------------ Habit start ------------------------");
                for (int i = 0; i < findAll.size(); i++) {
                    HabitLite habit = findAll.get(i);
                    L.i(TAG, "id: " + habit.getBaseObjId());
                    L.i(TAG, "habit: " + habit.habit);
                    L.i(TAG, "resId: " + habit.resId);
                    L.i(TAG, "resName: " + habit.resName);
                    L.i(TAG, "repeat: " + habit.repeat);
                    L.i(TAG, "reminder: " + habit.reminder);
                    L.i(TAG, "reminderContext: " + habit.reminderContext);
                    L.i(TAG, "frequencyType: " + habit.frequencyType);
                    L.i(TAG, "frequency: " + habit.frequency);
                    L.i(TAG, "sentence: " + habit.sentence);
                    L.i(TAG, "persisted: " + habit.persisted);
                    L.i(TAG, "sequential: " + habit.sequential);
                    L.i(TAG, "punchInDate: " + habit.punchInDate);
                    L.i(TAG, "focused: " + habit.focused);
                    L.i(TAG, "pause: " + habit.pause);
                    L.i(TAG, "pls: " + habit.pls);
                    if (findAll.size() > 1 && i != findAll.size() - 1) {
                        L.i(TAG, " ====================================================== ");
                    }
                }
                L.v(TAG, "------------------------ Habit end ------------------------");
            }
        }
        L.v(TAG, "obtainHabits mAllHls size: " + mAllHabits.size());
        // Returns the shared cached list itself, so a caller that modifies it changes the cache
        // for everyone.
        return mAllHabits;
    }

    /**
     * Shorthand for type 1 (all habits) on today's date with no keyword.
     */
    public static List<HabitLite> obtainFilterHabits(boolean isFilterFinished) {
        return obtainFilterHabits(1, isFilterFinished);
    }

    /**
     * Groups only the paused habits of the cache by reminderContext, using the same grouping steps
     * as classify; it never loads from the database, so a null cache yields an empty list.
     */
    public static List<HabitLite> obtainPauseHabits() {
        List<HabitLite> pauseHis = new ArrayList<>();
        if (mAllHabits != null) {
            for (int i = 0; i < mAllHabits.size(); i++) {
                HabitLite habit = mAllHabits.get(i);
                if (habit != null && habit.pause) {
                    boolean isNew = true;
                    HabitLite habitCache = null;
                    if (pauseHis.size() > 0) {
                        for (int j = 0; j < pauseHis.size(); j++) {
                            // Linear search for an existing group node with the same
                            // reminderContext. Example: paused habits with contexts 100, 500, 100
                            // yield two groups, the first holding two children.
                            if (pauseHis.get(j).reminderContext == habit.reminderContext) {
                                habitCache = pauseHis.get(j);
                                break;
                            }
                        }
                        if (habitCache == null) {
                            habitCache = new HabitLite();
                        } else {
                            isNew = false;
                        }
                    } else {
                        habitCache = new HabitLite();
                    }
                    if (isNew) {
                        // A new group node is a fresh unsaved HabitLite that carries only
                        // mViewType 200, the shared context and its child list.
                        habitCache.mViewType = 200;
                        habitCache.reminderContext = habit.reminderContext;
                        List<HabitLite> tmpList = new ArrayList<>();
                        tmpList.add(mAllHabits.get(i));
                        habitCache.child = tmpList;
                        pauseHis.add(habitCache);
                    } else {
                        habitCache.child.add(mAllHabits.get(i));
                    }
                }
            }
            // Group order comes from HabitLite's own compareTo.
            Collections.sort(pauseHis);
        }
        return pauseHis;
    }

    /**
     * 过滤习惯
     * @param isFilterFinished 是否过滤掉今天已经完成的
     * @param type 0: 只返回当天需要执行的习惯，1: 返回所有习惯
     */
    public static List<HabitLite> obtainFilterHabits(int type, boolean isFilterFinished) {
        // Uses today's date and passes the empty key through, which disables keyword filtering in
        // classify.
        return obtainFilterHabits(type, isFilterFinished, "");
    }

    /**
     * 过滤某一天的习惯
     * @param isFilterFinished 是否过滤掉当天已经完成的
     */
    public static List<HabitLite> obtainFilterHabits(int type, boolean isFilterFinished, long filterDate) {
        // The empty key disables keyword filtering, so only the date, status and type rules apply.
        return obtainFilterHabits(type, isFilterFinished, filterDate, "");
    }

    /**
     *
     * @param type 0: 只返回当天需要执行的习惯，1: 返回所有习惯
     * @param isFilterFinished 是否过滤掉今天已经完成的
     */
    public static List<HabitLite> obtainFilterHabits(int type, boolean isFilterFinished, String filterKey) {
        // filterDate comes from TimeUtils.getCurrentDate(), the same date form that classify
        // compares with createTime and punch-in dates.
        return classify(type, isFilterFinished, TimeUtils.getCurrentDate(), filterKey);
    }

    /**
     *
     * @param type 0: 只返回当天需要执行的习惯，1: 返回所有习惯
     * @param isFilterFinished 是否过滤掉当天已经完成的
     */
    public static List<HabitLite> obtainFilterHabits(int type, boolean isFilterFinished, long filterDate, String filterKey) {
        return classify(type, isFilterFinished, filterDate, filterKey);
    }

    /**
     * 对习惯分组
     * @param type 0: 只返回当天需要执行的习惯，1: 返回所有习惯
     * @param isFilterFinished 是否过滤掉当天已经完成的
     * @param filterDate 查看的日期（如果filterDate < min createTime则不会显示，不应该显示提前的习惯）
     * @param filterKey 过滤关键字
     */
    private static List<HabitLite> classify(int type, boolean isFilterFinished, long filterDate, String filterKey) {
        // result holds only group nodes; the real habits sit inside each node's child list.
        List<HabitLite> result = new ArrayList<>();
        if (mAllHabits != null && mAllHabits.size() > 0) {
            for (int i = 0; i < mAllHabits.size(); i++) {
                HabitLite habit = mAllHabits.get(i);
                // 不显示创建时间 大于（需要过滤的）日期的习惯提前习惯
                long createDate = TimeUtils.formatDate3(habit.createTime);
                // Habits created after the viewed date are skipped, so looking at an earlier day
                // never shows habits that did not exist yet.
                if (filterDate < createDate) {
                    continue;
                }

                // 过滤已完成
                if (isFilterFinished && habit.obtainStatus(filterDate) == 256) {
                    continue;
                }

                // type = 0 并且 满足当天不显示条件（已暂停、当前日期不在重复的星期内、一次性习惯不是当天）
                if (type == 0 && conditional(habit, filterDate)) {
                    continue;
                }

                // 过滤关键字
                if (StringUtil.isNotEmpty(filterKey) && !habit.habit.toLowerCase().contains(filterKey.toLowerCase())) {
                    continue;
                }

                // The displayed streak is zeroed in memory when the last punch-in is neither today
                // nor one day back by calDateDiff; this is not saved here. Example: a last
                // punch-in three days ago gives dateDiff 3, so sequential becomes 0.
                long punchInDate = habit.punchInDate;
                int dateDiff = TimeUtils.calDateDiff(punchInDate);
                long currentDate = TimeUtils.getCurrentDate();
                if (punchInDate != currentDate && dateDiff != 1) {
                    habit.sequential = 0;
                }
                // Same grouping as obtainPauseHabits: habits sharing a reminderContext end up
                // under one group node.
                boolean isNew = true;
                HabitLite habitCache = null;
                if (result.size() > 0) {
                    for (int j = 0; j < result.size(); j++) {
                        if (result.get(j).reminderContext == habit.reminderContext) {
                            habitCache = result.get(j);
                            break;
                        }
                    }
                    if (habitCache == null) {
                        habitCache = new HabitLite();
                    } else {
                        isNew = false;
                    }
                } else {
                    habitCache = new HabitLite();
                }
                if (isNew) {
                    habitCache.mViewType = 200;
                    habitCache.reminderContext = habit.reminderContext;
                    List<HabitLite> tmpList = new ArrayList<>();
                    // Children are the cached objects themselves, so edits made through a group
                    // child change the cache.
                    tmpList.add(mAllHabits.get(i));
                    habitCache.child = tmpList;
                    result.add(habitCache);
                } else {
                    habitCache.child.add(mAllHabits.get(i));
                }
            }
            // Sorted once after all habits are grouped, using HabitLite's compareTo.
            Collections.sort(result);
        }
        return result;
    }

    /**
     * Returns true when a habit should not appear on filterDate. A null habit, a paused habit and
     * a habit without a frequency are always hidden.
     */
    private static boolean conditional(HabitLite habit, long filterDate) {
        if (habit == null) {
            return true;
        }
        if (habit.pause) {
            return true;
        }
        int frequencyType = habit.frequencyType;
        String frequency = habit.frequency;
        if (frequency == null || frequency.isEmpty()) {
            return true;
        }
        // A one-time habit stores its single date as a decimal number in frequency and is shown
        // only when that number equals filterDate; a non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        if (habit.repeat) {
            // With repeat and frequencyType 0, frequency lists weekday numbers, as in the presets'
            // "1|2|3|4|5|6|7".
            if (frequencyType == 0) {
                // 当前目标是重复习惯（按星期几判断）
                int day = TimeUtils.dayOfWeek(filterDate);
                // Substring test on the weekday number. Example: dayOfWeek gives 3 and frequency
                // is "1|3|5"; "3" is found, so the method returns false and the habit is shown.
                return !frequency.contains(String.valueOf((day)));
            } else {
                // 其他频率类型不过滤
                return false;
            }
        } else {
            // 当前目标是concentrate（一次性）
            return Long.parseLong(frequency) != filterDate;
        }
    }

    public static void addHabit(HabitLite habit) {
        if (habit != null) {
            // The createTime set here is what classify compares with filterDate, so a habit never
            // appears on days before it was added.
            habit.createTime = TimeUtils.getCurrentTimeStamp();
            // Saved before caching so the cached object already carries its database id.
            habit.save();
            // With a null cache the habit is saved but neither cached nor announced; the next
            // obtainHabits picks it up from the database.
            if (mAllHabits != null) {
                mAllHabits.add(habit);
                AddHabitEvent.post();
            }
        }
    }

    /**
     * 获得未完成的习惯（返回今天没打卡且包含当天提醒的习惯）
     */
    public static List<HabitLite> obtainNotifyHabits() {
        // Loads the cache first if needed, unlike obtainNotifyHabitNum.
        obtainHabits();
        List<HabitLite> notifyHabits = new ArrayList<>();
        if (mAllHabits != null && mAllHabits.size() > 0) {
            long currentDate = TimeUtils.getCurrentDate();
            for (int i = 0; i < mAllHabits.size(); i++) {
                HabitLite habit = mAllHabits.get(i);
                // Keeps habits whose status for today is 512 and that conditional does not hide
                // today.
                if (habit.obtainStatus(TimeUtils.getCurrentDate()) == 512 && !conditional(habit, currentDate)) {
                    notifyHabits.add(habit);
                }
            }
        }
        return notifyHabits;
    }

    /**
     * Counts the same set as obtainNotifyHabits but reads only the cache, returning 0 for a null
     * or empty cache instead of loading it.
     */
    public static int obtainNotifyHabitNum() {
        if (mAllHabits != null && mAllHabits.size() > 0) {
            int notifyNum = 0;
            long currentDate = TimeUtils.getCurrentDate();
            for (int i = 0; i < mAllHabits.size(); i++) {
                HabitLite habit = mAllHabits.get(i);
                // Here conditional is checked before obtainStatus, the reverse order of
                // obtainNotifyHabits.
                if (conditional(habit, currentDate)) {
                    continue;
                }
                if (habit.obtainStatus(TimeUtils.getCurrentDate()) == 512) {
                    notifyNum++;
                }
            }
            return notifyNum;
        }
        return 0;
    }

    /**
     * 添加新的Habit之前判断是否需要订阅
     */
    public static boolean toSubscribe() {
        // True only when not subscribed and at least five habits are cached. Example: with four
        // cached habits this is false, so a fifth can be added; with five it is true before adding
        // a sixth.
        return !SubscribeUtil.isSubscribe() && (mAllHabits != null && mAllHabits.size() >= 5);
    }

    /**
     * 更新habit信息
     */
    public static void editHabit(HabitLite habit) {
        if (habit == null) {
            // 保护
            return;
        }
        // Copies every field from the passed habit onto the object set through setEditHabit, which
        // keeps its own database id, so saving updates that row. setEditHabit must have been
        // called with a non-null habit first.
        mHabitLite.habit = habit.habit;
        mHabitLite.resId = habit.resId;
        mHabitLite.resName = habit.resName;
        mHabitLite.repeat = habit.repeat;
        mHabitLite.reminder = habit.reminder;
        mHabitLite.reminderContext = habit.reminderContext;
        mHabitLite.frequencyType = habit.frequencyType;
        mHabitLite.frequency = habit.frequency;
        mHabitLite.popsLog = habit.popsLog;
        mHabitLite.sentence = habit.sentence;
        mHabitLite.persisted = habit.persisted;
        mHabitLite.sequential = habit.sequential;
        mHabitLite.focused = habit.focused;
        mHabitLite.punchInDate = habit.punchInDate;
        mHabitLite.habitColor = habit.habitColor;
        mHabitLite.pls = habit.pls;
        mHabitLite.important = habit.important;
        mHabitLite.pause = habit.pause;
        mHabitLite.createTime = habit.createTime;
        mHabitLite.mViewType = habit.mViewType;
        mHabitLite.isFocused = habit.isFocused;
        // Saved before the punch-in records are updated, since they are keyed by this habit's base
        // id.
        mHabitLite.save();
        // 修改已打卡记录
        PunchInHelper.updateHabit(mHabitLite.getBaseObjId(), mHabitLite.habit, mHabitLite.resName, mHabitLite.habitColor);
        // Posts the same id, name, icon name and colour that were pushed into the punch-in
        // records.
        EditHabitEvent.post(mHabitLite.getBaseObjId(), mHabitLite.habit, mHabitLite.resName, mHabitLite.habitColor);
    }

    /**
     * 打卡操作
     */
    public static void punchIn(HabitLite habit, int status, long date) {
        // Punches in with an empty memo.
        punchIn(habit, status, date, "");
    }

    /**
     * 打卡操作
     */
    public static void punchIn(HabitLite habit, int status, long date, String inMemoAll) {
        if (habit == null) {
            return;
        }
        // The order matters: the record must be in pls before calSequential reads it,
        // calSequential must run before setBestStreak reads sequential, and save then persists the
        // recomputed counters.
        savePunchIn(habit, status, date, inMemoAll);
        calSequential(habit);
        // Only status 256 counts as a punch-in for the best streak; any other status triggers a
        // recomputation over all cached habits.
        setBestStreak(habit, status == 256);
        habit.save();
        // The event is posted after the habit is saved, carrying the habit id and the punched
        // date.
        PunchInEvent.post(habit.getBaseObjId(), date);
    }

    /**
     * Upserts one punch-in record per date: an existing record with an equal date is reused and
     * overwritten, otherwise a new one is created.
     */
    private static void savePunchIn(HabitLite habit, int status, long date, String inMemoAll) {
        if (habit == null) {
            return;
        }
        PunchInLite pl = null;
        int pos = -1;
        if (habit.pls != null && habit.pls.size() > 0) {
            for (int i = 0; i < habit.pls.size(); i++) {
                // Exact long equality, so date must use the same form as the stored dates.
                if (habit.pls.get(i).date == date) {
                    pl = habit.pls.get(i);
                    pos = i;
                    break;
                }
            }
        }
        if (pl == null) {
            // 插入
            pl = new PunchInLite();
        }
        pl.habit = habit.habit;
        pl.status = status;
        pl.habitId = habit.getBaseObjId();
        pl.habitColor = habit.habitColor;
        pl.resName = habit.resName;
        pl.date = date;
        pl.timeStamp = TimeUtils.getCurrentTimeStamp(date);
        pl.log = inMemoAll;
        pl.save();
        // A positive base id means the save produced a row; otherwise the in-memory list is left
        // unchanged.
        long plId = pl.getBaseObjId();
        if (plId > 0) {
            if (habit.pls == null) {
                habit.pls = new ArrayList<>();
            }
            // An update replaces the record at its old position, so the list never holds two
            // records for one date; punching the same date twice keeps pls the same size. The list
            // is then re-sorted, and calSequential reads it as newest first.
            if (pos >= 0) { // 更新
                habit.pls.set(pos, pl);
            } else { // 插入
                habit.pls.add(pl);
            }
            // 排序
            Collections.sort(habit.pls);
            L.i(TAG, "punchIn --- > " + plId + ", pls: " + habit.pls.size());
        }
        L.i(TAG, "punch in habit: " + pl.habit + ", date: " + pl.date + ", log: " + inMemoAll);
    }

    /**
     * 计算连续打卡数，最近一次打卡不是今天也不是昨天则重置为0
     */
    private static void calSequential(HabitLite habit) {
        // Recomputes persisted, punchInDate and sequential from pls alone.
        if (habit != null && habit.pls != null && habit.pls.size() > 0) {
            List<PunchInLite> pls = habit.pls;
            int count = 0;
            boolean punchInFound = false;
            int persisted = 0;
            // One pass: persisted counts every status 256 record, and punchInDate takes the date
            // of the first such record in list order. Example: statuses [256, 512, 256] give
            // persisted 2 and punchInDate from index 0.
            for (int i = 0; i < pls.size(); i++) {
                if (!punchInFound && pls.get(i).status == 256) {
                    // 设置最后一次打卡时间 取倒序的数据第一个数据的根据时间戳的日期
                    habit.punchInDate = pls.get(i).date;
                    punchInFound = true;
                }
                if (pls.get(i).status == 256) {
                    persisted++;
                }
            }

            habit.persisted = persisted; // 更新坚持打卡天数
            // With records present but none at status 256, punchInDate is cleared to 0.
            if (!punchInFound) {
                habit.punchInDate = 0;
            }

            if (GlobalApp.DEBUG) {
                for (int i = 0; i < pls.size(); i++) {
                    L.v("XXX", pls.get(i).toString());
                }
            }
            // The streak is measured from the first list element; if its date is more than one day
            // back by calDateDiff, count stays 0.
            PunchInLite pl = pls.get(0);
            if (pl != null) {
                int dateDiff = TimeUtils.calDateDiff(pl.date);
                if (dateDiff == 0 || dateDiff == 1) {
                    // 距离上一次打卡日期 0天 或者1天
                    if (dateDiff == 1 && pl.status != 256) {
                        // 重置连续打卡天数
                        habit.sequential = 0;
                        return;
                    }
                    // A first record dated today with another status does not reset the streak:
                    // count starts at 0 and the loop can still count the earlier days.
                    if (pl.status == 256) {
                        count = 1;
                    }
                    long lastDate = pl.date; // 上一次打卡的日期
                    // Walks further records while each has status 256 and lies exactly one day
                    // from the previous one by calDateDiff. Example: today, yesterday and three
                    // days ago all at 256 give count 2, because the gap of 2 stops the chain.
                    for (int i = 1; i < pls.size(); i++) {
                        if (pls.get(i).status != 256) break;
                        long date = pls.get(i).date;
                        int diff = TimeUtils.calDateDiff(lastDate, date);
                        L.v("XXX", "diff: " + diff);
                        if (diff != 1) {
                            break;
                        }
                        count++;
                        lastDate = date;
                    }
                }
            }
            // Reached on every path except the early return, so sequential is always rewritten
            // when records exist.
            habit.sequential = count;
        } else {
            // With no records, punchInDate and persisted are reset but sequential keeps its
            // previous value.
            if (habit != null) {
                habit.punchInDate = 0;
                habit.persisted = 0; // 更新坚持打卡天数
            }
        }
    }

    /**
     * 判断并设置最大连续打卡天数
     */
    private static void setBestStreak(HabitLite habit, boolean isPunchIn) {
        // On a punch-in only this habit's new streak is passed on, without reading any other
        // habit.
        if (isPunchIn) {
            // 更新最大连续打卡数据
            ConfigUtil.setBestStreak(habit.sequential);
        } else {
            // 非打卡操作，重新获得最大连续打卡数
            if (mAllHabits != null && mAllHabits.size() > 0) {
                // Otherwise the maximum sequential across the cache is recomputed, since undoing a
                // punch-in can lower it. Example: cached streaks 3, 7 and 0 reset the best to 7.
                // These are in-memory values, which classify may have zeroed; with an empty cache
                // nothing is reset.
                int maxStreak = 0;
                for (int i = 0; i < mAllHabits.size(); i++) {
                    int sequential = mAllHabits.get(i).sequential;
                    if (sequential > maxStreak) {
                        maxStreak = sequential;
                    }
                }
                ConfigUtil.resetBestStreak(maxStreak);
            }
        }
    }

    /**
     * 设置习惯重要
     */
    public static void importantHabit(HabitLite habit) {
        if (habit == null) {
            // 保护
            return;
        }
        // A toggle, so two calls restore the original value, each saved and announced.
        habit.important = !habit.important;
        habit.save();
        UpdateHabitEvent.post(habit);
    }

    /**
     * 设置习惯暂停
     */
    public static void pauseHabit(HabitLite habit) {
        if (habit == null) {
            // 保护
            return;
        }
        // A toggle like importantHabit; the event carries the id and the new pause flag.
        habit.pause = !habit.pause;
        habit.save();
        PauseHabitEvent.post(habit.getBaseObjId(), habit.pause);
    }

    /**
     * 恢复暂停习惯
     */
    public static void resumeHabit(HabitLite habit) {
        if (habit != null) {
            // Acts only on a paused habit, so resuming an active habit saves nothing and posts no
            // event.
            if (habit.pause) {
                // 设置为恢复
                habit.pause = false;
                habit.save();
                PauseHabitEvent.post(habit.getBaseObjId(), habit.pause);
            }
        }
    }

    /**
     * 设置习惯不弹出日志输入框
     */
    public static void setNotShowLog(HabitLite habit) {
        if (habit == null) {
            // 保护
            return;
        }
        // Only ever turns popsLog off; editHabit can set it back because it copies popsLog.
        habit.popsLog = false;
        habit.save();
    }

    /**
     * 删除Habit
     */
    public static void deleteHabit(final HabitLite hl, int pageType) {
        // Nothing is deleted when the cache is null or empty, even for a non-null habit.
        if (mAllHabits != null && mAllHabits.size() > 0) {
            if (hl == null) {
                return;
            }
            // The database deletes run on the IO scheduler, with the punch-in records removed
            // before the habit itself.
            Observable.create(emitter -> {
                PunchInHelper.delete(hl.pls);
                hl.delete();
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Object>() {
                        @Override
                        public void onComplete() {
                            int reminderContext = hl.reminderContext;
                            // List.remove(Object) finds the entry through HabitLite.equals.
                            mAllHabits.remove(hl);
                            boolean isNew = true;
                            // isNew stays true when no remaining non-paused habit shares the
                            // deleted habit's reminderContext. Example: deleting the only active
                            // habit in context 100 while a paused one remains still gives true.
                            for (int i = 0; i < mAllHabits.size(); i++) {
                                if (mAllHabits.get(i).reminderContext == reminderContext && !mAllHabits.get(i).pause) {
                                    isNew = false;
                                    break;
                                }
                            }
                            DeleteHabitEvent.post(pageType, isNew);
                        }
                    });
        }
    }

    /**
     * 设置正在编辑的的Habit
     */
    public static void setEditHabit(HabitLite editHabit) {
        // Stores the reference rather than a copy; editHabit later writes into this same object.
        mHabitLite = editHabit;
    }

    /**
     * 获取正在编辑的Habit
     */
    public static HabitLite obtainEditHabit() {
        return mHabitLite;
    }

    /**
     * 从习惯中删除上下文
     */
    public static void removeContext(int context) {
        L.i(TAG, "removeContext: " + context);
        if (mAllHabits != null && mAllHabits.size() > 0) {
            for (int i = 0; i < mAllHabits.size(); i++) {
                HabitLite habit = mAllHabits.get(i);
                if (habit != null && habit.reminderContext == context) {
                    // Each habit in the removed context is moved to context 500 and saved on its
                    // own; the list slot is rewritten with the same object.
                    habit.reminderContext = 500;
                    habit.save();
                    mAllHabits.set(i, habit);
                }
            }
            // The event is posted only when the cache is non-empty, whether or not any habit
            // matched.
            RemoveContextEvent.post();
        }
    }

    /**
     * 拷贝正在编辑的Habit
     */
    public static HabitLite copyEditHabit() {
        if (mHabitLite == null) {
            return null;
        }

        // Returns a new HabitLite that has not been saved and has no database id. Scalar fields
        // are copied, but pls refers to the same list object, so changes to one list show in both.
        HabitLite newH = new HabitLite();
        newH.habit = mHabitLite.habit;
        newH.resId = mHabitLite.resId;
        newH.resName = mHabitLite.resName;
        newH.repeat = mHabitLite.repeat;
        newH.reminder = mHabitLite.reminder;
        newH.reminderContext = mHabitLite.reminderContext;
        newH.frequencyType = mHabitLite.frequencyType;
        newH.frequency = mHabitLite.frequency;
        newH.popsLog = mHabitLite.popsLog;
        newH.sentence = mHabitLite.sentence;
        newH.persisted = mHabitLite.persisted;
        newH.sequential = mHabitLite.sequential;
        newH.focused = mHabitLite.focused;
        newH.punchInDate = mHabitLite.punchInDate;
        newH.habitColor = mHabitLite.habitColor;
        newH.pls = mHabitLite.pls;
        newH.important = mHabitLite.important;
        newH.pause = mHabitLite.pause;
        newH.createTime = mHabitLite.createTime;
        newH.mViewType = mHabitLite.mViewType;
        newH.isFocused = mHabitLite.isFocused;
        return newH;
    }

    /**
     * 设置焦点习惯
     */
    public static void setFocusedHabit(int focusedIndex) {
        // Stored unchecked as a position in mAllHabits, not an id, so adding or deleting earlier
        // habits changes which habit it selects.
        mFocusedIndex = focusedIndex;
    }

    /**
     * 获得设置为焦点的习惯
     */
    public static HabitLite obtainFocusedHabit() {
        if (mAllHabits != null && mAllHabits.size() > 0) {
            // An out-of-range index yields null; the untouched default of 0 selects the first
            // cached habit.
            if (mFocusedIndex >= 0 && mFocusedIndex < mAllHabits.size()) {
                return mAllHabits.get(mFocusedIndex);
            }
        }
        return null;
    }

    /**
     * Adds a positive time to the focused habit's running total and saves it. Example: focused
     * 1200 plus 300 becomes 1500; zero or negative time and a missing focused habit are ignored.
     */
    public static void addFocusedTime(long time) {
        if (time <= 0) {
            return;
        }
        HabitLite habit = obtainFocusedHabit();
        if (habit == null) {
            return;
        }
        habit.focused = habit.focused + time;

        L.d("XXX", "Focused Time: " + time + ", Total Focused Time:" + habit.focused);
        habit.save();
    }

    /**
     * Builds an unsaved habit with counters left at their defaults; unit is stored in sentence,
     * and createTime is set later by addHabit.
     */
    public static HabitLite createHabit(String habitName, int resId, String resName, boolean repeat, String reminder, int reminderContext, int frequencyType, String frequency, boolean isPop, String unit, int selectColor) {
        HabitLite hl = new HabitLite();
        hl.habit = habitName;
        hl.resId = resId;
        hl.resName = resName;
        hl.repeat = repeat;
        hl.reminder = reminder;
        hl.reminderContext = reminderContext;
        hl.frequencyType = frequencyType;
        hl.frequency = frequency;
        hl.popsLog = isPop;
        hl.sentence = unit;
        hl.habitColor = selectColor;
        return hl;
    }

    public static HabitLite createSimpleHabit(Habits habits) {
        // Seven enum values have dedicated builders with their own icon and context; every other
        // value goes through the ordinal-based icon lookup.
        switch (habits) {
            case DRINK_WATER:
                return obtainHabitDrinkWater();
            case EAT_BREAKFAST:
                return obtainHabitEatBreakfast();
            case TAKE_TRASH:
                return obtainHabitTakeTrash();
            case BRUSH_TEETH:
                return obtainHabitBrushTeeth();
            case READ:
                return obtainHabitRead();
            case GIFT:
                return obtainHabitGift();
            case DRAW:
                return obtainHabitDraw();
            default:
                // 其他可以从图库获取并自定义的
                return createGalleryHabit(habits);
        }
    }

    private static HabitLite createGalleryHabit(Habits habits) {
        // Gallery habits repeat weekly on all seven days with context 500, log pop-up on, empty
        // reminder and sentence, and the shared default colour.
        return HabitHelper.createHabit(habits.desc, obtainResId(habits), obtainResName(habits), true,
                "", 500, 0, "1|2|3|4|5|6|7",
                true, "", Color.parseColor("#FDE0C7"));
    }

    /**
     * The preset builders differ only in name, icon and reminderContext: 100 here, 500 for trash,
     * gift and draw.
     */
    private static HabitLite obtainHabitDrinkWater() {
        return HabitHelper.createHabit(Habits.DRINK_WATER.desc, R.mipmap.icon_introduce_drink_water,
                "icon_introduce_drink_water", true, "", 100, 0,
                "1|2|3|4|5|6|7", true, "", Color.parseColor("#FDE0C7"));
    }

    private static HabitLite obtainHabitEatBreakfast() {
        return HabitHelper.createHabit(Habits.EAT_BREAKFAST.desc, R.mipmap.icon_habit_fast_food,
                "icon_habit_fast_food", true, "", 100, 0,
                "1|2|3|4|5|6|7", true, "", Color.parseColor("#FDE0C7"));
    }

    private static HabitLite obtainHabitTakeTrash() {
        return HabitHelper.createHabit(Habits.TAKE_TRASH.desc, R.mipmap.icon_habit_garbage,
                "icon_habit_garbage", true, "", 500, 0,
                "1|2|3|4|5|6|7", true, "", Color.parseColor("#FDE0C7"));
    }

    private static HabitLite obtainHabitBrushTeeth() {
        return HabitHelper.createHabit(Habits.BRUSH_TEETH.desc, R.mipmap.icon_introduce_brush,
                "icon_introduce_brush", true, "", 100, 0,
                "1|2|3|4|5|6|7", true, "", Color.parseColor("#FDE0C7"));
    }

    private static HabitLite obtainHabitRead() {
        return HabitHelper.createHabit(Habits.READ.desc, R.mipmap.icon_introduce_reading,
                "icon_introduce_reading", true, "", 100, 0,
                "1|2|3|4|5|6|7", true, "", Color.parseColor("#FDE0C7"));
    }

    private static HabitLite obtainHabitGift() {
        return HabitHelper.createHabit(Habits.GIFT.desc, R.mipmap.icon_habit_gift,
                "icon_habit_gift", true, "", 500, 0,
                "1|2|3|4|5|6|7", true, "", Color.parseColor("#FDE0C7"));
    }

    private static HabitLite obtainHabitDraw() {
        return HabitHelper.createHabit(Habits.DRAW.desc, R.mipmap.icon_habit_draw,
                "icon_habit_draw", true, "", 500, 0,
                "1|2|3|4|5|6|7", true, "", Color.parseColor("#FDE0C7"));
    }

    /**
     * Maps enum ordinals to icons and must stay aligned case by case with obtainResName;
     * reordering Habits changes which icon each value gets, and ordinals above 18 fall back to the
     * drink-water icon.
     */
    private static int obtainResId(Habits habits) {
        switch (habits.ordinal()) {
            case 0:
                return R.mipmap.icon_habit_cook;
            case 1:
                return R.mipmap.icon_introduce_homework;
            case 2:
                return R.mipmap.icon_introduce_exercise;
            case 3:
                return R.mipmap.icon_introduce_take_meds;
            case 4:
                return R.mipmap.icon_habit_dinner;
            case 5:
                return R.mipmap.icon_introduce_money_management;
            case 6:
                return R.mipmap.icon_habit_running;
            case 7:
                return R.mipmap.icon_habit_basketball;
            case 8:
                return R.mipmap.icon_introduce_music;
            case 9:
                return R.mipmap.icon_habit_piano;
            case 10:
                return R.mipmap.icon_habit_bicycle;
            case 11:
                return R.mipmap.icon_introduce_fitness;
            case 12:
                return R.mipmap.icon_habit_snowboarding;
            case 13:
                return R.mipmap.icon_introduce_meditation;
            case 14:
                return R.mipmap.icon_habit_write_diary;
            case 15:
                return R.mipmap.icon_introduce_reading;
            case 16:
                return R.mipmap.icon_introduce_housework;
            case 17:
                return R.mipmap.icon_habit_check;
            case 18:
                return R.mipmap.icon_habit_garbage;
            default:
                return R.mipmap.icon_introduce_drink_water;
        }
    }

    /**
     * Returns the icon names matching obtainResId by ordinal; this name is what editHabit and the
     * punch-in records carry as resName.
     */
    private static String obtainResName(Habits habits) {
        switch (habits.ordinal()) {
            case 0:
                return "icon_habit_cook";
            case 1:
                return "icon_introduce_homework";
            case 2:
                return "icon_introduce_exercise";
            case 3:
                return "icon_introduce_take_meds";
            case 4:
                return "icon_habit_dinner";
            case 5:
                return "icon_introduce_money_management";
            case 6:
                return "icon_habit_running";
            case 7:
                return "icon_habit_basketball";
            case 8:
                return "icon_introduce_music";
            case 9:
                return "icon_habit_piano";
            case 10:
                return "icon_habit_bicycle";
            case 11:
                return "icon_introduce_fitness";
            case 12:
                return "icon_habit_snowboarding";
            case 13:
                return "icon_introduce_meditation";
            case 14:
                return "icon_habit_write_diary";
            case 15:
                return "icon_introduce_reading";
            case 16:
                return "icon_introduce_housework";
            case 17:
                return "icon_habit_check";
            case 18:
                return "icon_habit_garbage";
            default:
                return "icon_introduce_drink_water";
        }
    }

    /**
     * Drops the cache and the edit slot so the next obtainHabits reloads from the database;
     * mFocusedIndex is left as it was.
     */
    public static void recycler() {
        if (mAllHabits != null) {
            mAllHabits.clear();
            mAllHabits = null;
        }
        mHabitLite = null;
    }

    /**
     * 2 maps to Monthly, 1 to Weekly, and any other value, including 0, to Fixed.
     */
    public static String getFrequencyStr(int frequencyType) {
        if (frequencyType == 2) {
            return "Monthly";
        } else if (frequencyType == 1) {
            return "Weekly";
        } else {
            return "Fixed";
        }
    }

}
