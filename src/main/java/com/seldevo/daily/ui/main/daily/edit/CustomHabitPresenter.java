/*
 * Drives the add/edit habit screen: it turns an incoming Intent into a working HabitLite, pushes
 * its fields to the view, and folds each user action back into that object until saveHabit
 * validates it and hands it to HabitHelper. loadPage is the entry point and must run before the
 * other calls, since it creates mHabitLite and the reminder list that they read. Screen state that
 * is not stored on the habit until save lives in fields: the weekday selection string, the
 * one-time date, the calendar toggle, the reminder list and a flag that triggers a notification
 * refresh. Registration with EventBus in loadPage is paired with unregistering in onDestroy.
 */
package com.seldevo.daily.ui.main.daily.edit;

import android.content.Intent;

import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.googlesubs.SubsSuccessEvent;
import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.SystemUtils;
import com.seldevo.common.utils.T;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.R;
import com.seldevo.daily.db.ContextLite;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.NotifyUtil;
import com.seldevo.daily.utils.SubscribeUtil;
import com.seldevo.daily.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the habit editor; every view call goes through getView(), and all habit edits land
 * on the single mHabitLite instance.
 */
public class CustomHabitPresenter extends BaseMvpPresenter<ICustomHabitControl.IView> implements
        ICustomHabitControl.IPresenter {

    // 是否添加习惯
    private boolean mIsAdd;

    // 习惯
    private HabitLite mHabitLite;

    // 重复习惯下执行频率
    private String mFrequency;

    // 正常任务下执行时间
    private String mSelectDate;

    // 展现日历
    private boolean mCalendarShow;

    // 是否更新通知
    private boolean mUpdateNotify;

    // 提醒列表
    private List<String> mReminders;

    // 直接添加索引为-1，修改取集合中索引
    private int mEditReminderIndex;

    /**
     * Keeps the view through the base presenter; no habit data exists until loadPage runs.
     */
    public CustomHabitPresenter(ICustomHabitControl.IView iView) {
        super(iView);
    }

    /**
     * Supplies the shared no-op view declared in ICustomHabitControl.
     */
    @Override
    protected ICustomHabitControl.IView getEmptyView() {
        return ICustomHabitControl.emptyView;
    }

    /**
     * Sets up the whole screen in a fixed order: the view is initialised and wired before data is
     * pushed into it, and initHabit runs before initCurrentDate because it may set mSelectDate
     * from a one-time habit.
     */
    @Override
    public void loadPage(Intent intent) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getView().initView();
        getView().setViewListener();
        initTab();
        initHabit(intent);
        initCurrentDate();

        // 初始化是否订阅
        if (SubscribeUtil.isSubscribe()) {
            getView().hideVipFlagView();
        } else {
            getView().showVipFlagView();
        }
    }

    /**
     * Reads "ADD_HABIT" (default true) to choose add or edit mode; edit mode takes the habit from
     * HabitHelper.copyEditHabit, add mode takes an optional "PICK_HABIT" template, and a null
     * result gets repeating defaults from ConfigUtil.
     */
    private void initHabit(Intent intent) {
        if (intent != null) {
            mIsAdd = intent.getBooleanExtra("ADD_HABIT", true);
            if (!mIsAdd) { // 修改，复制正在编辑的习惯
                mHabitLite = HabitHelper.copyEditHabit();
            } else {
                mHabitLite = (HabitLite) intent.getSerializableExtra("PICK_HABIT");
            }
        }

        if (mHabitLite == null) { // 初始化数据
            mHabitLite = new HabitLite();
            mHabitLite.repeat = true;
            mHabitLite.resId = ConfigUtil.obtainHabitIcon();
            mHabitLite.resName = ConfigUtil.obtainHabitIconName();
            mHabitLite.habitColor = ConfigUtil.obtainHabitColor();
            mHabitLite.reminderContext = 500;

            int resId = ConfigUtil.obtainHabitIcon();
            getView().setHabitIcon(resId);
        } else {
            String pageTitle = GlobalApp.mContext.getString(R.string.EditHabit);
            getView().setPageTitle(pageTitle);

            // 设置内容
            String habitName = mHabitLite.habit;
            getView().setHabitName(habitName);

            int resId = ResourceUtil.obtainResIdByName(mHabitLite.resName);
            getView().setHabitIcon(resId);

            // 设置时间或者频率字符
            if (mHabitLite.repeat) {
                mFrequency = mHabitLite.frequency;
            } else {
                mSelectDate = mHabitLite.frequency;
            }
        }

        int frameId = ThemeUtils.obtainFrame();
        getView().setHabitFrame(frameId);

        // 习惯框的颜色
        int frameColorId = mHabitLite.habitColor;
        // A colour of 0 counts as unset, so a configured colour is used and written back to the
        // habit so it is saved too.
        if (frameColorId == 0) {
            frameColorId = ConfigUtil.obtainHabitColor();
            mHabitLite.habitColor = frameColorId;
        }
        getView().setFrameColor(frameColorId);

        // 重复或者单次
        setRepeat();

        // 首次进入后，设置按钮状态
        setRepeatStatus(-1);

        // 设置当前频率
        setFrequency();

        // 设置上下文语句
        setContextText();

        // 初始化提醒
        initReminder(mHabitLite.reminder);

        // 习惯打卡持续弹出
        boolean isPopLog = mHabitLite.popsLog;
        getView().setLogEnable(isPopLog);

        // 设置显示句子
        String sentence = mHabitLite.sentence;
        getView().setSentence(sentence);
    }

    /**
     * Tab index 0 is the repeating mode and index 1 the one-time mode; selectTab and setRepeat
     * rely on this order.
     */
    private void initTab() {
        List<String> tabs = new ArrayList<>();
        tabs.add("Repeat habit");
        tabs.add("One_time todo");

        getView().initTab(tabs);
    }

    /**
     * Ignores an empty icon name; otherwise stores the new name and colour and refreshes the icon
     * and frame.
     */
    @Override
    public void customIcon(String iconName, int color) {
        if (StringUtil.isNotEmpty(iconName)) {
            if (mHabitLite == null) {
                return;
            }

            mHabitLite.resName = iconName;
            mHabitLite.habitColor = color;

            updateIconStyle();
        }
    }

    /**
     * Index 0 makes the habit repeating and also resets mCalendarShow, so the next
     * clickChooseCalendar opens the calendar again; any other index makes it one-time.
     */
    @Override
    public void selectTab(int index) {
        if (index == 0) {
            mHabitLite.repeat = true;
            getView().showRepeatView();
            mCalendarShow = false;
            getView().hideCalendar();
        } else {
            mHabitLite.repeat = false;
            getView().showOnetimeView();
        }
    }

    @Override
    public void clickHabitIcon() {
        String resName = mHabitLite.resName;
        int habitColor = mHabitLite.habitColor;

        getView().start2CustomIcon(resName, habitColor);
    }

    @Override
    public void clickHabitFrequency() {
        int type = mHabitLite.frequencyType;
        getView().showFrequencyDialog(type);
    }

    /**
     * Stores the chosen frequency type and refreshes the label and which input view is shown.
     */
    @Override
    public void selectFrequency(int type) {
        mHabitLite.frequencyType = type;
        setFrequency();
    }

    @Override
    public void selectFrequencyView(int position) {
        // 设置那一天选中
        setRepeatStatus(position);
    }

    @Override
    public void clickHabitContext() {
        int context = mHabitLite.reminderContext;
        getView().showContextDialog(context);
    }

    /**
     * Reads back the context chosen in the dialog from ContextHelper; a null selection leaves the
     * habit's context unchanged.
     */
    @Override
    public void selectContext() {
        // 返回时重新设置的
        ContextLite select = ContextHelper.obtainSelect();
        if (select != null) {
            String desc = select.desc;
            getView().setContextText(desc);
            int context = select.getContext();
            mHabitLite.reminderContext = context;
        }
    }

    /**
     * Toggles the calendar; mCalendarShow tracks whether it is currently shown.
     */
    @Override
    public void clickChooseCalendar() {
        mCalendarShow = !mCalendarShow;
        if (mCalendarShow) {
            getView().showCalendar();
        } else {
            getView().hideCalendar();
        }
    }

    /**
     * Keeps two formats: mSelectDate is the value saved into frequency, the other string is only
     * for display.
     */
    @Override
    public void selectCalendar(Calendar date) {
        int year = date.getYear();
        int month = date.getMonth();
        int day = date.getDay();

        mSelectDate = TimeUtils.formatDate(year, month, day);        // 提交的日期格式
        String selectDate = TimeUtils.formatDate1(year, month, day);
        getView().setSelectDate(selectDate);
    }

    /**
     * mSelectDate is read as eight leading digits, year in characters 0–3, month in 4–5 and day in
     * 6–7; when empty it falls back to today's date from TimeUtils. A string that is too short or
     * not numeric is caught and printed, leaving the calendar and date text unset.
     */
    private void initCurrentDate() {
        try {
            if (StringUtil.isEmpty(mSelectDate)) { // 设置当前日期
                mSelectDate = String.valueOf(TimeUtils.getCurrentDate());        // 提交的日期格式
            }
            int year = Integer.parseInt(mSelectDate.substring(0, 4));
            int month = Integer.parseInt(mSelectDate.substring(4, 6));
            int day = Integer.parseInt(mSelectDate.substring(6, 8));
            getView().initCurrentDate(year, month, day);

            String selectDate = TimeUtils.formatDate1(year, month, day);
            getView().setSelectDate(selectDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without notification permission it only shows the permission dialog; otherwise index -1
     * marks the next updateReminder as an add, and the dialog opens at the current hour and
     * minute.
     */
    @Override
    public void addReminder() {
        if (!SystemUtils.isNotificationEnabled(GlobalApp.mContext)) {
            getView().showNotifyDialog();
            return;
        }

        // 更新通知
        mUpdateNotify = true;
        mEditReminderIndex = -1;
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        int minute = java.util.Calendar.getInstance().get(java.util.Calendar.MINUTE);
        getView().showReminderDialog(hour, minute);
    }

    /**
     * Position counts the placeholder at index 0, so only positions 1 to size-1 open the dialog;
     * the stored "HH:MM"-style entry is split on ':' to prefill hour and minute.
     */
    @Override
    public void editReminder(int position) {
        if (!SystemUtils.isNotificationEnabled(GlobalApp.mContext)) {
            getView().showNotifyDialog();
            return;
        }
        try {
            mUpdateNotify = true;

            mEditReminderIndex = position;
            if (mReminders != null && mReminders.size() > 0 && position > 0 && position < mReminders.size()) {
                String timeStr = mReminders.get(position);
                String[] split = timeStr.split(":");
                int hour = Integer.parseInt(split[0]);
                int minute = Integer.parseInt(split[1]);
                getView().showReminderDialog(hour, minute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 is the placeholder and is never removed; after a removal the remaining times are
     * re-sorted and written to the habit.
     */
    @Override
    public void deleteReminder(int position) {
        if (mReminders != null && mReminders.size() > 0 && position > 0 && position < mReminders.size()) {
            mUpdateNotify = true;
            mReminders.remove(position);
            addReminder2Habit();
        }
    }

    /**
     * An index of 0 or below appends the new time, a positive one replaces that entry; either way
     * addReminder2Habit re-sorts. Example: list ["0","08:30"], add 07:15 → ["0","08:30","07:15"] →
     * stored as the sorted pair 07:15, 08:30, then "0" is put back at index 0.
     */
    @Override
    public void updateReminder(int hour, int minute) {
        if (mReminders == null) {
            return;
        }

        String format = TimeUtils.formatTime(hour, minute);

        // 添加提醒
        if (mEditReminderIndex <= 0) {
            mReminders.add(format);
        } else { // 修改提醒
            mReminders.set(mEditReminderIndex, format);
        }

        // 更新通知
        mUpdateNotify = true;

        // 添加提醒到习惯
        addReminder2Habit();

        // 更新界面
        getView().updateReminder();
    }

    /**
     * Fills the habit's frequency from the mode: repeating with type 0 stores the weekday
     * selection, other repeating types store the typed day count (empty becomes "1"), one-time
     * stores mSelectDate.
     */
    @Override
    public void saveHabit(String habit, String days, boolean logPop, String sentence) {
        // 对习惯进行校验，设置各字段的值
        if (StringUtil.isEmpty(habit)) {
            T.showShort("Please enter habit name");
            return;
        }

        if (mHabitLite.repeat) { // 重复习惯需要设置频率
            if (mHabitLite.frequencyType == 0) {
                mHabitLite.frequency = mFrequency;
            } else {
                if (StringUtil.isEmpty(days)) {
                    days = "1";
                }
                mHabitLite.frequency = days;
            }
        } else { // 正常任务设置时间
            mHabitLite.frequency = mSelectDate;
        }

        mHabitLite.habit = habit;
        mHabitLite.popsLog = logPop;
        mHabitLite.sentence = sentence;

        // 添加修改习惯
        if (mIsAdd) {
            // 需要订阅时弹出提示
            if (HabitHelper.toSubscribe()) {
                getView().showSubsTipDialog();
                return;
            }

            HabitHelper.addHabit(mHabitLite);
        } else { // 修改
            HabitHelper.editHabit(mHabitLite);
        }

        // 刷新通知
        if (mUpdateNotify) {
            NotifyUtil.updateNotify();
        }

        getView().finishThis();
    }

    /**
     * Type 0 shows the fixed weekday picker; type 1 shows the day-count input labelled per week,
     * and any other type the same input labelled per month.
     */
    private void setFrequency() {
        String frequency = HabitHelper.getFrequencyStr(mHabitLite.frequencyType);
        getView().setHabitFrequency(frequency);

        if (mHabitLite.frequencyType == 0) {
            getView().showFixedView();
        } else if (mHabitLite.frequencyType == 1) {
            getView().showDaysView();
            getView().setPreDayText("Per week");
        } else {
            getView().showDaysView();
            getView().setPreDayText("Per month");
        }
    }

    private void setRepeat() {
        if (mHabitLite.repeat) {
            getView().setSelectTab(0);
            getView().showRepeatView();
        } else {
            getView().setSelectTab(1);
            getView().showOnetimeView();
        }
    }

    // 设置按钮状态
    private void setRepeatStatus(int position) {
        // 初始化选中项
        if (position == -1) {
            switch (mHabitLite.frequencyType) {
                case 0:
                    List<String> strings;
                    if (StringUtil.isEmpty(mFrequency)) {
                        mFrequency = "1|2|3|4|5|6|7";
                    }
                    strings = StringUtil.str2List(mFrequency);
                    for (String string : strings) {
                        int index = Integer.parseInt(string);
                        getView().frequencySelect(index - 1);
                    }
                    break;
                default:
                    int num = 1;
                    if (StringUtil.isNotEmpty(mHabitLite.frequency)) {
                        num = Integer.parseInt(mHabitLite.frequency);
                    }
                    getView().setPreDays(String.valueOf(num));
                    break;
            }
        } else { // 动态设置
            List<String> weeks = StringUtil.str2List(mFrequency);
            int index = weeks.indexOf(String.valueOf(position + 1));
            if (index != -1) {
                weeks.remove(index);
                mFrequency = StringUtil.list2Str(weeks);
                getView().frequencyUnselect(position);
            } else {
                weeks.add(String.valueOf(position + 1));
                mFrequency = StringUtil.list2Str(weeks);
                getView().frequencySelect(position);
            }
        }
    }

    /**
     * Like initHabit, a colour of 0 falls back to the configured colour, but here the fallback is
     * only shown and not written to the habit.
     */
    private void updateIconStyle() {
        if (mHabitLite == null) {
            return;
        }

        int resId = ResourceUtil.obtainResIdByName(mHabitLite.resName);
        getView().setHabitIcon(resId);


        int colorId = mHabitLite.habitColor;
        if (colorId == 0) {
            colorId = ConfigUtil.obtainHabitColor();
        }
        getView().setFrameColor(colorId);
    }

    /**
     * The description is looked up from the numeric context stored on the habit.
     */
    private void setContextText() {
        int context = mHabitLite.reminderContext;
        L.i("XXX", "setContextText reminderContext: " + context);
        String desc = ContextHelper.obtainDescByContext(context);
        getView().setContextText(desc);
    }

    /**
     * Rebuilds the list from the saved reminder string and puts a "0" placeholder at index 0, so
     * real reminders sit at 1..n; the view receives this same list instance.
     */
    private void initReminder(String reminderStr) {
        if (mReminders == null) {
            mReminders = new ArrayList<>();
        } else {
            mReminders.clear();
        }

        if (StringUtil.isNotEmpty(reminderStr)) {
            List<String> reminders = StringUtil.str2List(reminderStr);
            if (reminders.size() > 0) {
                mReminders.addAll(reminders);
            }
        }
        // 添加一条占位数据
        mReminders.add(0, "0");
        getView().showReminders(mReminders);
    }

    // 添加提醒到习惯
    private void addReminder2Habit() {
        if (mReminders != null && mReminders.size() > 0) {
            // 移除首条数据，然后按照时间正序排序
            mReminders.remove(0);
            Collections.sort(mReminders, (o1, o2) -> {
                String[] time1 = o1.split(":");
                String[] time2 = o2.split(":");
                if (Integer.parseInt(time1[0]) > Integer.parseInt(time2[0])) {
                    return 1;
                } else if (Integer.parseInt(time1[0]) == Integer.parseInt(time2[0])) {
                    if (Integer.parseInt(time1[1]) > Integer.parseInt(time2[1])) {
                        return 1;
                    } else if (Integer.parseInt(time1[1]) < Integer.parseInt(time2[1])) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return -1;
                }
            });

            mHabitLite.reminder = StringUtil.list2Str(mReminders);
            L.i("XXX", "reminder: " + mHabitLite.reminder);

            mReminders.add(0, "0");
        }
    }

    /**
     * Delivered on the main thread, so the view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSubscribeEvent(SubsSuccessEvent event) {
        // 订阅成功后隐藏会员标识
        getView().hideVipFlagView();
    }

    /**
     * Unregisters before the base teardown so no subscription event reaches this presenter
     * afterwards.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
