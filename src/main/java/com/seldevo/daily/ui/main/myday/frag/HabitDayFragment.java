/*
 * Shows one day's habit check-ins under a calendar that marks each day with how many check-ins it
 * holds. Selecting a day reloads the list for that date. Paging to a month loads that month's
 * markers once, and mSchemeMonth records which months are already loaded. EventBus events for a
 * check-in, a habit edit, a habit delete or a subscription refresh the list, the markers or the
 * unlock banner; registration lasts from setViewData to onDetach. Non-subscribers whose day holds
 * more than three habits see the unlock banner.
 */
package com.seldevo.daily.ui.main.myday.frag;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.common.googlesubs.SubsSuccessEvent;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.DayHabitAdapter;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.event.DeleteHabitEvent;
import com.seldevo.daily.event.EditHabitEvent;
import com.seldevo.daily.event.PunchInEvent;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;
import com.seldevo.daily.utils.SubscribeUtil;
import com.seldevo.daily.widget.calendar.CustomCalendarView;
import com.seldevo.daily.widget.calendar.SimpleCalendarCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ViewInJect(bindLayoutId = R.layout.fragment_habit_day)
public class HabitDayFragment extends BaseFragment{
    /**
     * Selected day as a year-month-day number such as 20240315, the same layout that event.pld and
     * obtainDay parse.
     */
    private long mSelectDate;
    private RecyclerView mRvStreamline;
    private CustomCalendarView mCalendarView;
    private DayHabitAdapter mAdapter;

    private View mUnlockLayout;
    /**
     * Tags of months whose markers are already on the calendar; obtainTag builds each tag.
     */
    private List<Integer> mSchemeMonth;
    // The month the calendar shows
    private int mShowYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mShowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

    public static HabitDayFragment newInstance(){
        return new HabitDayFragment();
    }
    @Override
    public void setViewData(View view) {
        // EventBus throws when the same subscriber registers twice, so this check keeps a second
        // run of setViewData from failing.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        mCalendarView  = view.findViewById(R.id.mCalendarView);
        mRvStreamline  = view.findViewById(R.id.mRvStreamline);
        mUnlockLayout  = view.findViewById(R.id.mUnlockLayout);
        initCalendar();
        long selectDate = TimeUtils.getCurrentDate();
        List<PunchInLite> pils = PunchInHelper.obtainPisByDate(selectDate,false);
        mSelectDate = selectDate;
        initHabitList(pils);
        // Only the current month is marked here; other months load through onMonthChange.
        addScheme(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);//初始化当前月的标记




    }

    private void initCalendar() {
        mCalendarView.setUncheckType(2);
        mCalendarView.setCalendarCallback(new SimpleCalendarCallback(){
            @Override
            public void onSelectCalendar(com.seldevo.common.calendarview.Calendar calendar) {
                try {
                    // The formatted date is parsed as a number so it can be compared with
                    // mSelectDate; a parse failure is caught below and leaves the selection
                    // unchanged.
                    long selectDate = Long.parseLong(TimeUtils.formatDate(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
                    // Selecting the same day again skips the reload.
                    if(mSelectDate != selectDate){
                        mSelectDate = selectDate;
                        List<PunchInLite> pils = PunchInHelper.obtainPisByDate(mSelectDate,false);
                        initHabitList(pils);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onMonthChange(int year, int month) {
                addScheme(year, month);
                // Remembered so that a habit delete can redraw the month the user is looking at.
                mShowYear = year;
                mShowMonth = month;
            }

        });
    }

    private void initHabitList(List<PunchInLite> pils){
        // The banner shows only for non-subscribers whose day holds more than three entries: 4
        // entries show it and 3 hide it. A null list hides it and then leaves the list untouched.
        if(!SubscribeUtil.isSubscribe() && pils != null && pils.size() > 3){
            mUnlockLayout.setVisibility(View.VISIBLE);
        }else {
            mUnlockLayout.setVisibility(View.GONE);
        }
        if (pils == null) return;
        // Sorts the given list in place by timeStamp, earliest first.
        Collections.sort(pils, (o1, o2) -> Long.compare(o1.timeStamp, o2.timeStamp));
        // The adapter and layout manager are set up once; later loads swap the data into the same
        // adapter.
        if(mAdapter == null){
            mAdapter = new DayHabitAdapter(pils);
            mRvStreamline.setLayoutManager(new LinearLayoutManager(mActivity));
            mRvStreamline.setAdapter(mAdapter);
        }else {
            mAdapter.setNewInstance(pils);
        }

    }


    /**
     * 添加点
     * @param year
     * @param month
     */
    private void addScheme(int year, int month){
        try {
            if(mSchemeMonth == null){
                mSchemeMonth = new ArrayList<>();
            }
            int monthTag = obtainTag(year, month);

            // A month is loaded at most once until its tag is removed, so paging back to it does
            // not add the same markers again.
            if(mSchemeMonth.contains(monthTag)){
                L.i("XXX","addScheme 这个月份的标记已经添加过了" );
            }else {
                // The tag is recorded before the query, so a null result still counts as loaded.
                mSchemeMonth.add(monthTag);

                List<PunchInLite>  pils = PunchInHelper.obtainMonthPis(year, month);
                if(pils != null){
                    Map<Integer, Integer> countPilsMap = new HashMap<>();
                    for (int i = 0; i < pils.size(); i++) {
                        PunchInLite pil = pils.get(i);
                        int day = obtainDay(pil.date);
                        // Entries whose date yields no valid day (-1) are skipped.
                        if(day > 0 ){
                            Integer count = countPilsMap.get(day);
                            if(count== null){
                                count = 1;
                            }else {
                                count = count + 1;
                            }
                            // Builds a day-to-count map; for example, three entries on the 15th
                            // give 15 -> 3.
                            countPilsMap.put(day,count);
                        }
                    }
                    for (Map.Entry<Integer, Integer> entry : countPilsMap.entrySet()) {
                        int key = entry.getKey();
                        int value = entry.getValue();
                        // Adds one marker per day, carrying that day's count as its value.
                        mCalendarView.addScheme(year, month, key,1,value);
                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setClickEvent(View view) {
        mUnlockLayout.setOnClickListener(v -> {
            BaseSubsActivity.start(mActivity, 259);
        });
    }

    private int obtainDay(long date){
        try {
            // For 20240315 the characters at positions 6 and 7 are "15", which gives 15; a pair
            // that is not a number gives -1.
            return Integer.parseInt(String.valueOf(date).substring(6,8));
        }catch (NumberFormatException nfex){
            // 日期格式不对时返回 -1
        }
        return -1;
    }

    private int obtainTag(int y, int m){
        // The digits are joined without padding: 2024 and 3 give 20243, while 2024 and 12 give
        // 202412.
        return Integer.parseInt("" + y + m);
    }



    /********************************************Event Call Functions************************************************************************/

    /**
     * 完成打卡对应的处理
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPunchInEvent(PunchInEvent event){
        // pld is the checked-in date as text in the same year-month-day layout.
        if(StringUtil.isEmpty(event.pld)) return;
        long pld = Long.parseLong(event.pld);
        // The list reloads only when the check-in is for the day on screen.
        if (mSelectDate == pld){
            List<PunchInLite> pils = PunchInHelper.obtainPisByDate(mSelectDate,true);
            initHabitList(pils);
        }

        try {
            // The cached keys for that date are dropped before the markers are rebuilt.
            PunchInHelper.deletePlsKey(event.pld);
            PunchInHelper.deleteSchemeKey(event.pld);

            int year = Integer.parseInt(event.pld.substring(0, 4));
            int month = Integer.parseInt(event.pld.substring(4, 6));
            // Kept as an Integer so that List.remove removes this value instead of treating it as
            // an index; removing the tag makes addScheme reload the month.
            Integer monthTag = obtainTag(year, month);
            mSchemeMonth.remove(monthTag);
            addScheme(year, month);//上传完成重新更新当前日期的多点状态
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 习惯编辑的event处理
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEditHabitEvent(EditHabitEvent event){
        long habitId = event.habitId;
        if (habitId <= 0) return;
        // Nothing is updated when the list is empty or has not been built yet.
        if(mAdapter == null || mAdapter.getData().size() <= 0) return;
        List<PunchInLite> items = mAdapter.getData();
        int replaceIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            PunchInLite pil = items.get(i);
            // Only the first entry with this habit id is updated in place, and only that row is
            // redrawn.
            if(pil.habitId == habitId){
                replaceIndex = i;
                items.get(i).habit = event.habit;
                items.get(i).resName = event.resName;
                items.get(i).habitColor = event.color;
                break;
            }
        }
        if(replaceIndex != -1){
            mAdapter.notifyItemChanged(replaceIndex);
        }
    }

    /**
     * 删除习惯event处理
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteHabitEvent(DeleteHabitEvent event){
        // The selected day is reloaded from storage first, then every marker is rebuilt below.
        List<PunchInLite> pils = PunchInHelper.obtainPisByDate(mSelectDate,true);
        initHabitList(pils);
        try {
            // All markers and month tags are cleared, so the current month and the month shown are
            // redrawn here; other months reload when the calendar moves to them.
            removeKeys();
            Calendar calendar = Calendar.getInstance();
            addScheme(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);//重新添加当月的完成打卡标记点
            // When the shown month is the current month, this call finds the tag already present
            // and skips.
            addScheme(mShowYear, mShowMonth);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 订阅成功回调
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSubscribeEvent(SubsSuccessEvent event){
        // The banner field stays null until setViewData binds it.
        if(mUnlockLayout != null){
            mUnlockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 删除显示的角标和缓存的数据
     */
    private void removeKeys() {
        // Clears the drawn markers and the loaded-month tags together, so any month reloads when
        // it is shown next.
        mCalendarView.clearScheme();
        if(mSchemeMonth != null){
            mSchemeMonth.clear();
        }
        PunchInHelper.removeKeys();

    }


    @Override
    public void onDetach(){
        // Unregisters only when registered, matching the guard in setViewData.
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDetach();
    }

}
