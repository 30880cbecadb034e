/*
 * Shows habit check-in summaries either for a selected date range (page type 276, the week view)
 * or for one calendar month, beside a calendar marked with per-day check-in counts. setViewData
 * seeds a default range and month, wires calendar callbacks that store the chosen range or month
 * and reload the list through PunchInHelper, and fills three totals from the loaded records.
 * Markers are added one month at a time, and mSchemeMonth remembers which months are already
 * marked so a month is not queried again until an event clears its tag. EventBus handlers,
 * registered in setViewData and dropped in onDetach, keep the list, totals and markers in step
 * with check-ins, habit edits, deletions and subscription changes.
 */
package com.seldevo.daily.ui.main.myday.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.common.googlesubs.SubsSuccessEvent;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.WeekMonthAdapter;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.event.DeleteHabitEvent;
import com.seldevo.daily.event.EditHabitEvent;
import com.seldevo.daily.event.PunchInEvent;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.main.daily.report.logs.LogsActivity;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;
import com.seldevo.daily.utils.SubscribeUtil;
import com.seldevo.daily.widget.calendar.CustomCalendarView;
import com.seldevo.daily.widget.calendar.SimpleCalendarCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ViewInJect(bindLayoutId = R.layout.fragment_week_month)
public class WeekMonthFragment extends BaseFragment {

    private RecyclerView mRvHabits;
    private WeekMonthAdapter mAdapter;
    private int mPageType;
    private CustomCalendarView mCalendarView;
    /**
     * mStart and mEnd bound the week view's range and come from TimeUtils.formatDate;
     * handlerPunchInEvent parses both as longs, so they must stay all-digit strings.
     */
    private String mStart;
    private String mEnd;
    private List<Integer> mSchemeMonth;  // 已添加标记的月份
    private TextView mTvHabitNum;
    private TextView mTvTotalDone;
    private TextView mTvHabitLogNum;
    /**
     * mYear and mMonth hold the month the calendar shows, with mMonth 1-based (March is 3),
     * matching what addScheme and PunchInHelper.obtainMonthPls receive.
     */
    private int mYear;
    private int mMonth;
    private View mUnlockLayout;

    /**
     * The page type is passed through the arguments bundle and read back in setViewData, so it
     * survives the fragment being recreated.
     */
    public static WeekMonthFragment newInstance(int pageType) {
        WeekMonthFragment fragment = new WeekMonthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PAGE_TYPE", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setViewData(View view) {
        //注册Event
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            mPageType = getArguments().getInt("PAGE_TYPE");
        }

        mTvHabitNum = view.findViewById(R.id.mTvHabitNum);
        mTvTotalDone = view.findViewById(R.id.mTvTotalDone);
        mTvHabitLogNum = view.findViewById(R.id.mTvHabitLogNum);
        mUnlockLayout = view.findViewById(R.id.mUnlockLayout);
        // Both default-date setters must run before initCalendar and setRvHabits, which read
        // mStart, mEnd, mYear and mMonth.
        setWeekDefaultDate();
        setMonthDefaultDate();
        mCalendarView = view.findViewById(R.id.mCalendarView);
        initCalendar();
        mRvHabits = view.findViewById(R.id.mRvHabits);
        setRvHabits();


        if (SubscribeUtil.isSubscribe()) {
            mUnlockLayout.setVisibility(View.GONE);
        } else {
            mUnlockLayout.setVisibility(View.VISIBLE);
        }

    }


    private void initCalendar() {
        // 276: 周视图
        if (mPageType == 276) {
            mCalendarView.setUncheckType(2);
            // 设置多选
            mCalendarView.setSelectRange();
            mCalendarView.setCalendarCallback(new SimpleCalendarCallback() {
                @Override
                public void onRangeSelectDate(String start, String end) {

                    mStart = start;
                    L.i("XXX", "initCalendar onRangeSelectCalendar  --- >>> start: " + mStart);

                    mEnd = end;

                    L.i("XXX", "initCalendar onRangeSelectCalendar  --- >>> end: " + mEnd);

                    // Each new range reloads the list, replacing the default seven-day window.
                    updateHabitList();
                }

                @Override
                public void onMonthChange(int year, int month) {

                    addScheme(year, month);
                    mYear = year;
                    mMonth = month;
                }
            });
            mCalendarView.scrollToToday();

        } else {
            mCalendarView.setUncheckType(2);
            mCalendarView.setDisabled(1);
            mCalendarView.setCalendarCallback(new SimpleCalendarCallback() {
                @Override
                public void onMonthChange(int year, int month) {

                    addScheme(year, month);
                    mYear = year;
                    mMonth = month;
                    // In month view a page change is the only selection, so it reloads the list
                    // for the new month.
                    updateHabitList();
                }
            });
        }

        // Marks the default month from setMonthDefaultDate; if a callback has already marked it,
        // addScheme returns early.
        addScheme(mYear, mMonth);
    }


    /**
     * mAdapter is null only on the first call. updateHabitList needs it to exist; a view built
     * again gets the kept adapter.
     */
    private void setRvHabits() {
        if (mAdapter == null) {

            initHabitList();
        } else {
            mRvHabits.setLayoutManager(new LinearLayoutManager(mActivity));
            mRvHabits.setAdapter(mAdapter);
            updateHabitList();
        }
    }


    private void initHabitList() {
        List<PunchInLite> list;
        if (mPageType == 276) {
            list = PunchInHelper.obtainPlsByDate(mStart, mEnd);

        } else {
            list = PunchInHelper.obtainMonthPls(mYear, mMonth);
        }
        mAdapter = new WeekMonthAdapter(list);
        mRvHabits.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvHabits.setAdapter(mAdapter);
        // Totals are set here because the adapter is built with the list rather than through
        // updateHabitList.
        setHabitCumulative(list);

    }

    private void updateHabitList() {
        List<PunchInLite> list;
        if (mPageType == 276) {
            list = PunchInHelper.obtainPlsByDate(mStart, mEnd);

        } else {
            list = PunchInHelper.obtainMonthPls(mYear, mMonth);
        }

        // Needs mAdapter, so this path runs only after initHabitList or a rebuilt view in
        // setRvHabits has created it.
        mAdapter.setNewInstance(list);
        setHabitCumulative(list);
    }

    private void setHabitCumulative(List<PunchInLite> list) {
        // A null or empty list shows zero for all three totals instead of keeping the previous
        // period's numbers.
        if (list == null || list.size() <= 0) {
            mTvHabitNum.setText("0");
            mTvTotalDone.setText("0");
            mTvHabitLogNum.setText("0");
            return;
        }

        String habitNum = String.valueOf(list.size());
        mTvHabitNum.setText(habitNum);

        int totalDone = 0;
        int logTotal = 0;
        // Sums piNum as the done count and log list sizes as the log count; items 3 and 2 with
        // logs of size 1 and null give 2 habits, 5 done and 1 log.
        for (int i = 0; i < list.size(); i++) {
            totalDone += list.get(i).piNum;
            if (list.get(i).logs != null)
                logTotal += list.get(i).logs.size();
        }
        mTvTotalDone.setText(String.valueOf(totalDone));
        mTvHabitLogNum.setText(String.valueOf(logTotal));
    }


    private void addScheme(int year, int month) {
        if (mSchemeMonth == null) mSchemeMonth = new ArrayList<>();
        int tag = obtainTag(year, month);
        // Each month is queried and marked once; a caller that needs fresh markers must first
        // remove the month's tag, as handlerPunchInEvent does.
        if (mSchemeMonth.contains(tag)) {
            L.i("XXX", "addScheme 这个月份的标记已经添加过了");
            return;
        } else {
            mSchemeMonth.add(tag);
        }

        List<PunchInLite> list = PunchInHelper.obtainMonthPis(year, month);
        if (list == null) {
            return;
        }
        // Counts records per day of the month: three records dated the 15th become map entry 15 to
        // 3, later drawn as one marker with count 3.
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            int day = obtainDay(list.get(i).date);
            if (day > 0) {
                Integer value = map.get(day);
                if (value == null) {
                    value = 1;
                } else {
                    ++value;
                }
                map.put(day, value);
            }
        }

        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            int day = entry.getKey();
            int count = entry.getValue();
            mCalendarView.addScheme(year, month, day, 1, count);
        }
    }


    @Override
    public void setClickEvent(View rootView) {
        rootView.findViewById(R.id.mLogLayout).setOnClickListener(v -> {
            // With nothing listed, a tap does nothing rather than opening an empty log screen.
            if (mAdapter == null || mAdapter.getData().size() <= 0) return;
            List<PunchInLite> pis = mAdapter.getData();
            List logs = new ArrayList<>();
            for (int i = 0; i < pis.size(); i++) {
                if (pis.get(i).logs != null) {
                    logs.addAll(pis.get(i).logs);
                }
            }
            // Logs from every shown habit are merged and sorted by their natural ordering, so the
            // element type must be Comparable.
            Collections.sort(logs);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CLOCK_IN_LOG", (Serializable) logs);
            Intent intent = new Intent(mActivity, LogsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        mUnlockLayout.setOnClickListener(view -> BaseSubsActivity.start(mActivity, 259));

    }


    private void setWeekDefaultDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        mEnd = TimeUtils.formatDate(year, month, day);

        // Calendar is lenient, so a negative day rolls into the previous month: on 3 March of a
        // non-leap year day -3 becomes 25 February, giving a seven-day range that ends today.
        c.set(year, month - 1, day - 6);

        mStart = TimeUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));


    }

    private void setMonthDefaultDate() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
    }

    private int obtainTag(int y, int m) {
        // Joins the digits of year and month, so 2024 and 3 give 20243 and 2024 and 11 give
        // 202411.
        return Integer.parseInt(y + "" + m);
    }

    private int obtainDay(long date) {
        try {
            // Takes the seventh and eighth digits of a yyyyMMdd-style value, so 20240315 gives 15;
            // a non-numeric slice returns -1, which addScheme skips.
            return Integer.parseInt(String.valueOf(date).substring(6, 8));
        } catch (NumberFormatException e) {
            return -1;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPunchInEvent(PunchInEvent event) {
        try {

            String strPld = event.pld;
            // event.pld is read as yyyyMMdd: the first four digits are the year, the next two the
            // month.
            int pYear = Integer.parseInt(strPld.substring(0, 4));
            int pMonth = Integer.parseInt(strPld.substring(4, 6));
            if (mPageType == 276) {
                // 当选中的这周系列有标记
                long pDate = Long.parseLong(strPld);
                long weekStart = Long.parseLong(mStart);
                long weekEnd = Long.parseLong(mEnd);
                // The list reloads only when the check-in date falls inside the selected range,
                // both ends inclusive.
                if (pDate >= weekStart && pDate <= weekEnd) {
                    updateHabitList();
                }
            } else {
                if (pYear == mYear && pMonth == mMonth) {
                    updateHabitList();
                }
            }

            // 添加月份标记
            Integer tag = obtainTag(pYear, pMonth);
            mSchemeMonth.remove(tag);
            // Removing the tag first makes addScheme query this month again and redraw its counts.
            addScheme(pYear, pMonth);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEditHabitEvent(EditHabitEvent event) {
        long habitId = event.habitId;
        if (habitId <= 0) return;
        int selectPos = -1;
        if (mAdapter == null || mAdapter.getData().size() <= 0) return;
        List<PunchInLite> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            // Only the first row with the edited habit id is updated in place, and only that row
            // is redrawn.
            if (list.get(i).habitId == habitId) {
                list.get(i).habit = event.habit;
                list.get(i).resName = event.resName;
                list.get(i).habitColor = event.color;
                selectPos = i;
                break;
            }
        }
        if (selectPos != -1)
            mAdapter.notifyItemChanged(selectPos);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteHabitEvent(DeleteHabitEvent event) {
        // 清空标记
        if (mSchemeMonth != null) {

            // A deletion can change counts in any month, so every marker and every cached month
            // tag is dropped.
            mCalendarView.clearScheme();

            mSchemeMonth.clear();

            Calendar c = Calendar.getInstance();
            int y = c.get(Calendar.YEAR);
            int m = c.get(Calendar.MONTH) + 1;
            // Re-marks the current month; the next call marks the displayed month, and addScheme
            // skips it if both are the same.
            addScheme(y, m);
            // The month shown, when it is another one
            addScheme(mYear, mMonth);
        }

        // The list reloads even when no calendar markers have been set yet.
        updateHabitList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSubscribeEvent(SubsSuccessEvent event) {
        if (mUnlockLayout != null)
            mUnlockLayout.setVisibility(View.GONE);
    }


    @Override
    public void onDetach() {
        //解除event注册
        if (EventBus.getDefault().isRegistered(this)) {
            // Matches the registration in setViewData, so no events reach a detached fragment.
            EventBus.getDefault().unregister(this);
        }
        super.onDetach();
    }


}
