/*
 * Computes the figures on a habit report screen and pushes them to the view: streak and total
 * counts, creation date, per-month calendar marks, a completion ring and a log count. loadPage
 * sets the displayed month to today and reads the habit from HabitHelper. It then takes one of two
 * paths: repeating habits go through analysis, display and addScheme for the selected month, and
 * one-time habits go through handlerOnetimeHabit. The shared state is mHabit, the month fields,
 * the per-month punch-in cache and the log list. changeMonth and the edit event update this state
 * and rerun the matching path.
 */
package com.seldevo.daily.ui.main.daily.report;

import android.graphics.Color;

import com.seldevo.common.calendarview.CalendarUtil;
import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.event.EditHabitEvent;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.model.LogModel;
import com.seldevo.daily.utils.SubscribeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HabitReportPresenter extends BaseMvpPresenter<IHabitReportControl.IView> implements IHabitReportControl.IPresenter {
    private HabitLite mHabit;
    /**
     * Cache of filtered punch-ins for each month already shown, keyed by obtainKey(year, month);
     * it is emptied when the habit is edited so that stale lists are not reused.
     */
    private Map<Integer, List<PunchInLite>> mPlsMap;
    /**
     * Year and 1-based month currently shown; setDefaultDate sets them to today and changeMonth
     * replaces them.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private final int mPunchInColor = Color.parseColor("#FFE45B");//已打卡底色
    /**
     * Same colour as mPunchInColor but with alpha 0x40, roughly 25% opacity, so due but missed
     * days look faded.
     */
    private final int mUnPunchInColor = Color.parseColor("#40FFE45B");//未打卡底色
    private final int mScheme = 1;

    public HabitReportPresenter(IHabitReportControl.IView view) {
        super(view);
    }

    @Override
    protected IHabitReportControl.IView getEmptyView() {
        return IHabitReportControl.emptyView;
    }

    @Override
    public void loadPage() {
        // EventBus rejects a second registration of the same subscriber, so a repeated loadPage
        // call checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initView loads mHabit and sets the month that analysis reads. analysis
        // and handlerOnetimeHabit each return early unless the habit's repeat flag matches their
        // path.
        initView();
        analysis();
        handlerOnetimeHabit();//单次习惯处理
    }

    private void initView() {
        // The default month must be set before anything reads mCurrentYear and mCurrentMonth.
        setDefaultDate();
        getView().initView();
        getView().setViewListener();
        mHabit = HabitHelper.obtainEditHabit();
        // With no habit to show, views and listeners are still wired, but every field keeps its
        // layout text.
        if (mHabit == null) {
            return;
        }
        String name = mHabit.habit;
        getView().setHabitName(name);
        setHabitImportant();
        String sequential = mHabit.sequential + "D";// 连续
        getView().setSequential(sequential);
        String persisted = mHabit.persisted + "D";// 总计
        getView().setTotalDone(persisted);
        String focused = TimeUtils.formatSec2Hour2(mHabit.focused) + "H";// 专注
        getView().setFocused(focused);
        String createDate = TimeUtils.formatDate(mHabit.createTime);
        getView().setCreateHabitTime(createDate);
        // One is added to the day difference so the creation day itself counts: a difference of 0
        // shows as "1 d".
        String diffDays = (TimeUtils.calDateDiff1(mHabit.createTime) + 1) + " d";
        getView().setTotalJoinDays(diffDays);
    }

    private void analysis() {
        // The rate title is refreshed before the repeat check, so it follows month changes for
        // one-time habits as well.
        setCompleteRateText();
        if (mHabit == null || !mHabit.repeat) {
            return;//非重复性目标
        }
        L.d("XXX", "current year: " + mCurrentYear + ", month: " + mCurrentMonth);
        List<PunchInLite> pls = null;
        // The selected month's list comes from the cache when present. Otherwise it is built below
        // and stored, so paging back to a month skips rescanning every punch-in.
        if (mPlsMap != null) {
            int key = obtainKey(mCurrentYear, mCurrentMonth);
            pls = mPlsMap.get(key);
        }
        if (pls == null) {
            pls = new ArrayList<>();
            if (mHabit.pls != null) {
                for (int i = 0; i < mHabit.pls.size(); i++) {
                    long timeMillis = mHabit.pls.get(i).timeStamp;
                    int year = TimeUtils.getYearByTimeStamp(timeMillis);
                    int month = TimeUtils.getMonthByTimeStamp(timeMillis);
                    // A punch-in is kept only if its timeStamp falls in the selected year and
                    // month and its status is 256. All others are ignored for that month's marks,
                    // progress and logs.
                    if (mCurrentYear == year && mCurrentMonth == month && mHabit.pls.get(i).status == 256) {
                        pls.add(mHabit.pls.get(i));
                    }
                }
            }
            if (mPlsMap == null) {
                mPlsMap = new HashMap<>();
            }
            int key = obtainKey(mCurrentYear, mCurrentMonth);
            mPlsMap.put(key, pls);
        }
        // An empty list still runs display, so the log count and progress are redrawn for the
        // month.
        display(pls);
    }

    private void display(List<PunchInLite> pls) {
        if (pls == null) {
            return;
        }
        // mLogs is cleared and reused rather than replaced, so it always holds the entries of
        // whatever month or one-time habit was drawn last.
        if (mLogs == null) {
            mLogs = new ArrayList<>();
        } else {
            mLogs.clear();
        }
        for (int i = 0; i < pls.size(); i++) {
            if (!StringUtil.isEmpty(pls.get(i).log)) {//这里记录日志
                LogModel logModel = new LogModel();
                logModel.time = pls.get(i).timeStamp;
                logModel.log = pls.get(i).log;
                mLogs.add(logModel);
            }
        }
        // The count covers only punch-ins with a non-empty log; for example, five punch-ins of
        // which two carry a log show "2 logs".
        String log = mLogs.size() + " logs";//日志
        getView().setLogsText(log);
        addScheme(pls);
    }

    private void addScheme(List<PunchInLite> pls) {
        if (mHabit == null || !mHabit.repeat || pls == null) {
            return;
        }
        try {
            L.i("XXX", "addScheme : start ------------- ");
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Months after the current one, and months before the creation month (checked below),
            // get an empty ring and no marks.
            if (mCurrentYear > currentYear ||
                    (mCurrentYear == currentYear && mCurrentMonth > currentMonth)) {
                L.i("XXX", "addScheme : 选中月份比当前时间大");
                getView().setRoundProgress(0, 0, 0);
                return;
            }
            // The same Calendar instance is reused for the creation time, after today's fields
            // have already been read out of it.
            calendar.setTimeInMillis(mHabit.createTime);
            int createYear = calendar.get(Calendar.YEAR);
            int createMonth = calendar.get(Calendar.MONTH) + 1;
            int createDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (mCurrentYear < createYear || (mCurrentYear == createYear && mCurrentMonth < createMonth)) {
                L.i("XXX", "addScheme : 选中月份比创建时间小");
                getView().setRoundProgress(0, 0, 0);
                return;
            }
            String frequency = mHabit.frequency;//频率
            if (StringUtil.isEmpty(frequency)) {
                return;
            }
            int frequencyType = mHabit.frequencyType;
            // frequencyType 0 reads frequency as a set of dayOfWeek digits; any other type reads
            // it as a number of punch-ins.
            if (frequencyType == 0) {//周重复
                List<Integer> dueDays = new ArrayList<>();
                int daysCount = CalendarUtil.getMonthDaysCount(mCurrentYear, mCurrentMonth);//当前月份的天数
                // Collects the month's due days: each day whose dayOfWeek digit appears in
                // frequency, skipping days before the creation day in the creation month. With
                // frequency "135" and creation on the 10th, only matching days from the 10th on
                // are kept.
                for (int i = 1; i <= daysCount; i++) {//遍历
                    if (!(mCurrentYear == createYear && mCurrentMonth == createMonth && i < createDay)) {//剔除首月前部分时间
                        long formatTime = TimeUtils.formatDate4(mCurrentYear, mCurrentMonth, i);
                        int dayOfWeek = TimeUtils.dayOfWeek(formatTime);
                        if (frequency.contains(String.valueOf(dayOfWeek))) {//该天属于需打卡的
                            dueDays.add(i);
                        }
                    }
                }
                long startTimeStamp = TimeUtils.formatDate4(mCurrentYear, mCurrentMonth, 1);
                long endTimeStamp = TimeUtils.formatDate4(mCurrentYear, mCurrentMonth, daysCount);
                int needPushInTimes = dueDays.size();
                List<Integer> alreadyPushInTimes = new ArrayList<>();//已打卡
                // Each punch-in inside the month whose day is still due moves that day from
                // dueDays to alreadyPushInTimes. A second punch-in on the same day finds the day
                // already removed and is not counted again. The Integer cast makes remove match by
                // value, not by index.
                for (int l = 0; l < pls.size(); l++) {
                    long pushInTimeStamp = pls.get(l).date;
                    if (pushInTimeStamp < startTimeStamp || pushInTimeStamp > endTimeStamp) {
                        continue;
                    }
                    int day = obtainDay(pushInTimeStamp);
                    if (day > 0 && dueDays.contains(day)) {
                        dueDays.remove((Integer) day);
                        alreadyPushInTimes.add(day);
                    }
                }
                L.i("XXX", "addScheme : 开始添加标记  --- >> need: " + dueDays.size() + ", already: " + alreadyPushInTimes.size());

                // Walks backwards so that remove(i) does not shift entries not yet visited. In the
                // current month, due days after today are dropped instead of marked, so they do
                // not count as failures.
                for (int i = dueDays.size() - 1; i >= 0; i--) {
                    if (mCurrentYear == currentYear && mCurrentMonth == currentMonth && dueDays.get(i) > currentDay) {
                        dueDays.remove(i);
                    } else {
                        getView().addScheme(mCurrentYear, mCurrentMonth, dueDays.get(i), mUnPunchInColor, mScheme);//未打卡添加标记
                    }
                }
                for (int i = 0; i < alreadyPushInTimes.size(); i++) {
                    getView().addScheme(mCurrentYear, mCurrentMonth, alreadyPushInTimes.get(i), mPunchInColor, mScheme);//已打卡添加标记
                }
                int finishTimes = alreadyPushInTimes.size();
                // needPushInTimes was taken before any removal, so future due days stay in the
                // denominator: 13 due days with 4 done gives (int)(400 / 13f) = 30.
                int progress = (int) (finishTimes * 100.0f / needPushInTimes);
                int failTimes = dueDays.size();
                // Clamped to 0–100 for the ring; the view picks its emoji from this value.
                progress = progress < 0 ? 0 : (progress > 100 ? 100 : progress);
                getView().setRoundProgress(progress, finishTimes, failTimes);
            } else {//月重复
                List<Integer> punchedDays = new ArrayList<>();
                for (int i = 0; i < pls.size(); i++) {
                    // The day comes from the 7th and 8th digits of date; a punch-in whose date
                    // yields no day above 0 is skipped.
                    int day = obtainDay(pls.get(i).date);
                    if (day > 0) {
                        punchedDays.add(day);
                    }
                }
                for (int i = 0; i < punchedDays.size(); i++) {
                    getView().addScheme(mCurrentYear, mCurrentMonth, punchedDays.get(i), mPunchInColor, mScheme);//已打卡添加标记
                }
                int finishTimes = punchedDays.size();
                int monthDays = CalendarUtil.getMonthDaysCount(mCurrentYear, mCurrentMonth);//当前月份的天数
                int progress = 0;
                // A non-numeric frequency makes parseInt throw; the outer catch absorbs this, and
                // the ring is not updated.
                int freq = Integer.parseInt(frequency);
                int failTimes = 0;
                if (frequencyType == 1) {//月均
                    // Converts a weekly count into a monthly target by the month's weeks: 30 days
                    // with freq 3 gives (int)(30 / 7f * 3) = 12.
                    freq = (int) (monthDays / 7f * freq);//周转月
                }
                progress = (int) (finishTimes * 100f / freq);
                // In the current month, failures are measured against the share of the target
                // already due. For example, freq 12 on day 15 of 30 with 6 done gives (int)(12 *
                // 15 / 30f - 6) = 0. Past months count every missing punch-in.
                if (mCurrentYear == currentYear && mCurrentMonth == currentMonth) {
                    failTimes = (int) (freq * currentDay * 1f / monthDays - finishTimes);
                } else {
                    failTimes = freq - finishTimes;
                }
                progress = progress < 0 ? 0 : (progress > 100 ? 100 : progress);
                getView().setRoundProgress(progress, finishTimes, failTimes);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Log entries of the month or one-time habit drawn last; clickLogs hands this list to the logs
     * screen unchanged.
     */
    private List<LogModel> mLogs;


    /**
     * 单次习惯（不重复）处理邏輯
     */
    private void handlerOnetimeHabit() {
        if (mHabit == null || mHabit.repeat) {
            return;
        }
        try {
            List<PunchInLite> pls = mHabit.pls;
            int progress = 0;
            int finishTimes = 0;
            // A one-time habit with no punch-ins counts as one failure at 0%. Any punch-in makes
            // it 100%, with finishTimes equal to the number of punch-ins.
            int failTimes = 1;
            if (pls != null && pls.size() > 0) {
                progress = 100;
                finishTimes = pls.size();
                failTimes = 0;
            }
            getView().setRoundProgress(progress, finishTimes, failTimes);
            if (mLogs == null) {
                mLogs = new ArrayList<>();
            } else {
                mLogs.clear();
            }
            if (pls == null || pls.size() <= 0) {
                // The planned date is parsed from frequency as four year digits, two month digits
                // and two day digits; "20240315" marks 2024-03-15 as not done. A shorter or
                // non-numeric string throws and is caught below.
                String frequency = mHabit.frequency;
                int year = Integer.parseInt(frequency.substring(0, 4));
                int month = Integer.parseInt(frequency.substring(4, 6));
                int day = Integer.parseInt(frequency.substring(6, 8));
                getView().addScheme(year, month, day, mUnPunchInColor, mScheme);//未完成
            } else {
                Calendar calendar = Calendar.getInstance();
                for (int i = 0; i < pls.size(); i++) {
                    long time = pls.get(i).timeStamp;
                    // A punch-in without a positive timeStamp gets neither a mark nor a log entry.
                    if (time > 0) {
                        calendar.setTimeInMillis(time);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        getView().addScheme(year, month, day, mPunchInColor, mScheme);//已完成
                        if (!StringUtil.isEmpty(pls.get(i).log)) {//这里记录日志
                            LogModel logModel = new LogModel();
                            logModel.time = pls.get(i).timeStamp;
                            logModel.log = pls.get(i).log;
                            mLogs.add(logModel);
                        }
                    }
                }
            }
            String log = mLogs.size() + " logs";//日志
            getView().setLogsText(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void important() {
        if (mHabit == null) {
            return;
        }
        // Only turning importance on needs a subscription; an important habit can be switched off
        // without one.
        if (!mHabit.important && !SubscribeUtil.isSubscribe()) {//重要习惯，未订阅
            getView().startToSubs();
            return;
        }
        // The icon is redrawn from the habit's important flag after HabitHelper.importantHabit has
        // run.
        HabitHelper.importantHabit(mHabit);
        setHabitImportant();
    }

    private void setHabitImportant() {
        int res;
        if (mHabit.important) {
            res = R.mipmap.icon_important_habit;
        } else {
            res = R.mipmap.icon_unimportant_habit;
        }
        getView().setImportant(res);
    }

    @Override
    public void clickLogs() {
        // Passes the list built by the last display or handlerOnetimeHabit run; it is still null
        // if neither has built one, for example when no habit was loaded.
        getView().startToLogs(mLogs);
    }

    @Override
    public void editHabit() {
        getView().startEditHabit();
    }

    @Override
    public void clickDelete() {
        getView().showDeleteDialog();
    }

    @Override
    public void deleteHabit() {
        // The habit is removed through HabitHelper before the view finishes, so the screen closes
        // only after that call returns.
        HabitHelper.deleteHabit(mHabit, 4);
        getView().finishThis();
    }

    @Override
    public void changeMonth(int mCurrentYear, int mCurrentMonth) {
        // The parameters shadow the fields, hence the this qualifiers. analysis then reads the new
        // month and reuses the cached list if that month was shown before.
        this.mCurrentYear = mCurrentYear;
        this.mCurrentMonth = mCurrentMonth;

        analysis();
    }

    private void setCompleteRateText() {
        String text = "Current Completion Rate · " + TimeUtils.formatMonth(mCurrentMonth);
        getView().setCompleteRateText(text);
    }

    private void setDefaultDate() {
        Calendar calendar = Calendar.getInstance();
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
    }

    private int obtainKey(int y, int m) {
        try {
            // Concatenates the digits: 2024 and 3 give 20243, and 2024 and 12 give 202412. A parse
            // failure yields key 0.
            String md = "" + y + m;
            return Integer.parseInt(md);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 根据日期数字得到 单独的日（第7、8位）
     */
    private int obtainDay(long date) {
        try {
            String time = String.valueOf(date);
            // Expects an 8-digit date: 20240315 gives "15" and then 15. Shorter values throw and
            // return -1, which callers skip because they accept only days above 0.
            String substring = time.substring(6, 8);
            return Integer.parseInt(substring);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Runs on the main thread because it updates views. Old marks and the months' punch-ins are
     * cleared before the habit is reloaded and redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEditHabitEvent(EditHabitEvent event) {
        getView().clearScheme();
        mPlsMap = null;
        mHabit = HabitHelper.obtainEditHabit();
        if (mHabit == null) {
            return;
        }
        String name = mHabit.habit;
        getView().setHabitName(name);
        // Only one drawing path runs here, chosen by the edited habit's repeat flag.
        if (mHabit.repeat) {
            analysis();
        } else {
            handlerOnetimeHabit();//单次习惯处理
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops edit events from reaching this presenter once the screen is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
