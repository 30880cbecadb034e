/*
 * Holds the today screen's state: the date whose habits are listed (mPld), a picked date not yet
 * applied (mSelectDate), the filter toggle, the calendar-open flag and the last list loaded
 * (mHls). It turns view actions and EventBus events into HabitHelper queries and view updates.
 * Most changes reload the whole list through obtainHabits, while punch-ins, pauses and deletes
 * drop a single row by group and child index when that group keeps other rows. initPage must run
 * first to set the date, register for events and load the list, and onDestroy unregisters from
 * events.
 */
package com.seldevo.daily.ui.main.today;

import android.os.Handler;
import android.os.Looper;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.SPUtils;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.R;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.event.AddHabitEvent;
import com.seldevo.daily.event.BtnFrameEvent;
import com.seldevo.daily.event.DeleteHabitEvent;
import com.seldevo.daily.event.EditHabitEvent;
import com.seldevo.daily.event.FocusedHabitEvent;
import com.seldevo.daily.event.PauseHabitEvent;
import com.seldevo.daily.event.RemoveContextEvent;
import com.seldevo.daily.event.SortContextEvent;
import com.seldevo.daily.event.UpdateCalendarEvent;
import com.seldevo.daily.event.UpdateHabitEvent;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.utils.ConfigUtil;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayPresenter extends BaseMvpPresenter<ITodayControl.IView> implements ITodayControl.IPresenter {
    /**
     * Tied to the main looper, so the delayed guide check runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mFilter;
    /**
     * The date key used for every habit query; it starts as TimeUtils.getCurrentDate and changes
     * only through the calendar or a calendar-update event.
     */
    private long mPld;
    /**
     * Stays 0 until a day is picked; it is copied into mPld only when the calendar closes and
     * differs from it.
     */
    private long mSelectDate;
    private boolean mShowCalendar;
    /**
     * The list last pushed to the view, made of top-level groups each with a child list.
     * getHabitIndex reads it, so it must match what the adapter shows.
     */
    private List<HabitLite> mHls;

    public TodayPresenter(ITodayControl.IView view) {
        super(view);
    }

    @Override
    protected ITodayControl.IView getEmptyView() {
        return ITodayControl.emptyView;
    }

    @Override
    public void initPage() {
        mPld = TimeUtils.getCurrentDate();
        registerEvent();
        setSelectDate();
        obtainHabits();
        // The guide check is posted 200 ms later instead of run now, because the fragment's guide
        // anchors on the first row of a list that setHabitRv has only just received.
        mHandler.postDelayed(() -> {
            showNoviceGuide();
        }, 200);
    }

    @Override
    public void obtainHabits() {
        // mHls is replaced in step with the view, so later index lookups see the same rows the
        // adapter has.
        List<HabitLite> list = HabitHelper.obtainFilterHabits(0, mFilter, mPld);
        mHls = list;
        getView().setHabitRv(list, mPld);
    }

    @Override
    public void filterHabit() {
        // Closing the calendar first applies any pending picked date, so the reload after the
        // toggle uses it.
        hideCalendarView();
        mFilter ^= true;
        obtainHabits();
        int res = mFilter ? R.mipmap.icon_filter_habit_white : R.mipmap.icon_shaixuan;
        getView().setFilterIcon(res);
    }

    @Override
    public void onHabitItemClick(HabitLite hl) {
        if (hl == null) {
            return;
        }
        // A habit set not to pop the log input is punched in as done, with no note.
        if (!hl.popsLog) {
            punchIn(hl, 256, "");
            return;
        }
        getView().showPunchInDialog(hl, mPld);
    }

    @Override
    public void onHabitItemLongClick(HabitLite hl, int[] loc) {
        // HabitHelper holds the pressed habit so the long-click dialog can act on it.
        HabitHelper.setEditHabit(hl);
        getView().showLongClickDialog(loc, mPld);
    }

    @Override
    public void punchIn(HabitLite hl, int num, String msg) {
        HabitHelper.punchIn(hl, num, mPld, msg);
        L.i("XXX", "Habit: " + hl.habit + ", 总打卡次数: " + hl.persisted + ", 连续打卡次数: " + hl.sequential);
        // 刷新列表
        getView().updateHabitItem(hl);
        // 筛选模式下从列表中移除已打卡的习惯
        try {
            if (mFilter) {
                if (mHls == null || mHls.size() <= 0) {
                    return;
                }
                // The habit is looked up by its id in the cached list; if it is not found (-1),
                // the list is left as it is.
                int[] result = getHabitIndex(hl.getBaseObjId());
                int pIndex = result[0];
                int cIndex = result[1];
                if (pIndex != -1 && cIndex != -1) {
                    // As on pause, a group's last habit takes the group with it through a reload.
                    if (mHls.get(pIndex).child.size() != 1) {
                        getView().removeHabitItem(pIndex, cIndex);
                    } else {
                        obtainHabits();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 首次打卡后跳转至订阅页
        punchIn2Subscribe();
    }

    @Override
    public void clickSearch() {
        // An open calendar is closed before the search bar appears, which also applies any picked
        // date.
        hideCalendarView();
        getView().showSearchView();
    }

    @Override
    public void cancelSearch() {
        getView().cancelSearch();
    }

    @Override
    public void searchHabit(String key) {
        // This is the same query as obtainHabits plus the key, and its result also becomes mHls,
        // so the index lookups follow the searched list.
        List<HabitLite> list = HabitHelper.obtainFilterHabits(0, mFilter, mPld, key);
        mHls = list;
        getView().setHabitRv(list, mPld);
    }

    @Override
    public void clickCalendar() {
        // Each call flips the flag. On close, a picked day that differs from mPld replaces it and
        // reloads the list. If no day was picked (0) or the same day was picked, the list is kept.
        mShowCalendar ^= true;
        if (mShowCalendar) {
            getView().showCalendar();
        } else {
            if (mSelectDate != 0 && mSelectDate != mPld) {
                mPld = mSelectDate;
                obtainHabits();
            }
            getView().hideCalendar();
        }
    }

    @Override
    public void hideCalendarView() {
        // This only ever closes the calendar, by routing through the toggle so a pending pick is
        // applied.
        if (mShowCalendar) {
            clickCalendar();
        }
    }

    @Override
    public void selectPld(int year, int month, int day) {
        // The picked day is parsed into the same long form as mPld so clickCalendar can compare
        // the two. Only the header text changes here.
        String dateStr = TimeUtils.formatDate(year, month, day);
        mSelectDate = Long.parseLong(dateStr);
        String dateText = TimeUtils.formatDate2(year, month, day);
        getView().setSelectDate(dateText);
    }

    /**
     * 监听事件
     */
    private void registerEvent() {
        // The guard keeps a repeated initPage from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setSelectDate() {
        // The header shows today's date text from TimeUtils.
        String date = TimeUtils.obtainCurrentDate();
        getView().setSelectDate(date);
    }

    /**
     * Subscribers run on the main thread, so they can touch the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerBtnFrameEvent(BtnFrameEvent event) {
        int btnFrame = event.frameId;
        getView().updateBtnFrame(btnFrame);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAddHabitEvent(AddHabitEvent event) {
        // Adding, editing, removing or sorting a group each triggers a full reload with the
        // current filter and date.
        obtainHabits();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEditHabitEvent(EditHabitEvent event) {
        obtainHabits();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRemoveContextEvent(RemoveContextEvent event) {
        obtainHabits();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSortContextEvent(SortContextEvent event) {
        obtainHabits();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteHabitEvent(DeleteHabitEvent event) {
        if (mHls == null || mHls.size() <= 0) {
            return;
        }
        // Events with pageType 0 are ignored here, and removeParent always triggers a full reload.
        if (event.pageType == 0) {
            return;
        }

        if (event.removeParent) {
            obtainHabits();
        } else {
            int[] result = getHabitIndex(0);
            int pIndex = result[0];
            int cIndex = result[1];
            if (pIndex == -1 || cIndex == -1) {
                return;
            }
            // As on pause, a group's last habit shown takes the group with it through a reload.
            if (mHls.get(pIndex).child.size() != 1) {
                getView().removeHabitItem(pIndex, cIndex);
            } else {
                obtainHabits();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerUpdateHabitEvent(UpdateHabitEvent event) {
        if (event.hl == null) {
            return;
        }
        getView().updateHabitItem(event.hl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPauseHabitEvent(PauseHabitEvent event) {
        long habitId = event.habitId;
        // Non-positive ids are ignored. Resuming a habit always reloads, because its row has to
        // come back in place.
        if (habitId <= 0) {
            return;
        }
        boolean isPause = event.pause;
        if (isPause) {
            // 暂停习惯
            int[] result = getHabitIndex(habitId);
            int pIndex = result[0];
            int cIndex = result[1];
            if (pIndex == -1 || cIndex == -1) {
                return;
            }
            HabitLite hl = mHls.get(pIndex);
            // A group with no child list or with several children loses one row; a group whose
            // only child is paused is reloaded so that the group disappears too.
            if (hl.child == null || hl.child.size() != 1) {
                getView().removeHabitItem(pIndex, cIndex);
            } else {
                obtainHabits();
            }
        } else {
            // 暂停状态变成启用状态
            obtainHabits();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerFocusedHabitEvent(FocusedHabitEvent event) {
        // The focused habit is read back from HabitHelper; if there is none, nothing changes.
        HabitLite hl = HabitHelper.obtainFocusedHabit();
        if (hl == null) {
            return;
        }
        getView().updateHabitItem(hl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerUpdateCalendarEvent(UpdateCalendarEvent event) {
        setSelectDate();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // java.util.Calendar months start at 0, so adding 1 gives 1 to 12 for the calendar view.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        getView().setSelectCalendar(year, month, day);
        // Both dates reset to today, so closing the calendar later does not reapply an old pick.
        mPld = TimeUtils.getCurrentDate();
        mSelectDate = mPld;
        obtainHabits();
    }

    // ----------------------------------------- 其它辅助方法 -----------------------------------------

    private int[] getHabitIndex(long id) {
        // The method scans groups in order, then their children, and returns {group, child} for
        // the first habit whose id matches, or {-1, -1} if none matches. For example, with mHls =
        // [G0{a, b}, G1{c}], c's id gives {1, 0}. It reads mHls without a null check.
        int pIndex = -1;
        int cIndex = -1;
        outer:
        for (int p = 0; p < mHls.size(); p++) {
            List<HabitLite> cHls = mHls.get(p).child;
            if (cHls == null || cHls.size() <= 0) {
                continue;
            }
            for (int c = 0; c < cHls.size(); c++) {
                long lId = cHls.get(c).getBaseObjId();
                if (lId == id) {
                    pIndex = p;
                    cIndex = c;
                    break outer;
                }
            }
        }
        L.d("XXX", "getHabitIndex --- >>> pIndex: " + pIndex + ", cIndex: " + cIndex);
        return new int[]{pIndex, cIndex};
    }

    private void punchIn2Subscribe() {
        // The flag defaults to true and is stored as false before the view call, so only the first
        // punch-in ever opens the subscribe page.
        boolean first = (boolean) SPUtils.get(GlobalApp.mContext, "FIRST_PUNCH_IN", true);
        if (first) {
            SPUtils.put(GlobalApp.mContext, "FIRST_PUNCH_IN", false);
            getView().start2Subscribe();
        }
    }

    private void showNoviceGuide() {
        try {
            // The guide is shown only if the global flag is on, the step string is non-empty and
            // its first entry is "0"; the step is then set through ConfigUtil.setGuideStep(0).
            boolean isShow = GlobalApp.mShowGuide;
            if (!isShow) {
                return;
            }
            String guideStep = GlobalApp.mGuideStep;
            if (StringUtil.isEmpty(guideStep)) {
                return;
            }

            List<String> list = StringUtil.str2List(guideStep);
            if (list.get(0).equals("0")) {
                getView().showNoviceGuide();
                ConfigUtil.setGuideStep(0);
            }
        } catch (Exception e) {
            // Any failure while reading the step also sets it with setGuideStep(0).
            ConfigUtil.setGuideStep(0);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter unregisters from events before the base teardown so no handler reaches a
        // view that is going away.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler = null;
        super.onDestroy();
    }
}
