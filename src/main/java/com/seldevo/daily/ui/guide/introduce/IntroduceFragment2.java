/*
 * Shows the second intro page, a calendar demo that switches its selected date every 1.2 seconds
 * between today and five days before. The selection callback shows three habit rows when today is
 * picked and two other rows for any other day. Today's year, month and day are stored in
 * setViewData, and mSelectToday, set only in the callback, decides which date the next tick
 * selects. A main-looper Handler starts the loop in setViewData and onDetach stops it.
 */
package com.seldevo.daily.ui.guide.introduce;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.common.utils.L;
import com.seldevo.daily.R;
import com.seldevo.daily.widget.calendar.CustomCalendarView;
import com.seldevo.daily.widget.calendar.SimpleCalendarCallback;

import java.util.Calendar;

@ViewInJect(bindLayoutId = R.layout.fragment_introduce2)
public class IntroduceFragment2 extends BaseFragment {

    private CustomCalendarView mCalendarView;

    private View mDrinkWaterLayout;
    private View mTakeVitaminsLayout;
    private View mRunningLayout;
    private View mNoJunkFoodLayout;
    private View mCallLovedOnesLayout;

    /**当前日期：年*/
    private int mCY;
    /**当前日期：月*/
    private int mCM;
    /**当前日期：日*/
    private int mCD;
    /**
     * Starts false, so the first tick selects today.
     */
    private boolean mSelectToday;

    private Handler mHandler;
    private Runnable mDisplayRunnable;
    public static IntroduceFragment2 newInstance() {
        return new IntroduceFragment2();
    }

    public IntroduceFragment2() {
        // Created in the constructor and tied to the main looper, so the runnable touches views on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

        mDisplayRunnable = new Runnable() {
            @Override
            public void run() {
                changeSelectDate();
                // Reposts itself, so the loop runs until onDetach removes it.
                mHandler.postDelayed(this, 1200);
            }
        };
    }

    @Override
    public void setViewData(View rootView) {
        Calendar calendar = Calendar.getInstance();
        mCY = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0; adding 1 gives the 1 to 12 months that isToday compares
        // against.
        mCM = calendar.get(Calendar.MONTH) + 1;
        mCD = calendar.get(Calendar.DATE);

        mCalendarView = rootView.findViewById(R.id.mCalendarView);
        mCalendarView.setUncheckType(2);
        mCalendarView.setBackgroundNoShadow();
        mCalendarView.setBackgroundColor(Color.parseColor("#FFF3BF"));

        mDrinkWaterLayout = rootView.findViewById(R.id.mDrinkWaterLayout);
        mTakeVitaminsLayout = rootView.findViewById(R.id.mTakeVitaminsLayout);
        mRunningLayout = rootView.findViewById(R.id.mRunningLayout);
        mNoJunkFoodLayout = rootView.findViewById(R.id.mNoJunkFoodLayout);
        mCallLovedOnesLayout = rootView.findViewById(R.id.mCallLovedOnesLayout);

        // The first switch happens 1200 ms after the view is set up.
        mHandler.postDelayed(mDisplayRunnable, 1200);
    }

    @Override
    public void setClickEvent(View rootView) {
        // mCalendarView must already be bound by setViewData when this runs.
        mCalendarView.setCalendarCallback(new SimpleCalendarCallback() {
            @Override
            public void onSelectCalendar(com.seldevo.common.calendarview.Calendar calendar) {
                L.i("XXX","onCalendarSelect year: "
                        + calendar.getYear()
                        + ", month: "
                        + calendar.getMonth()
                        + ", day: "
                        + calendar.getDay());

                int year = calendar.getYear();
                int month = calendar.getMonth();
                int day = calendar.getDay();
                // Today means an exact match of year, month and day against the clock at the time
                // of the callback.
                if (isToday(year, month, day)) {
                    mSelectToday = true;
                    mDrinkWaterLayout.setVisibility(View.VISIBLE);
                    mTakeVitaminsLayout.setVisibility(View.VISIBLE);
                    mRunningLayout.setVisibility(View.VISIBLE);
                    mNoJunkFoodLayout.setVisibility(View.GONE);
                    mCallLovedOnesLayout.setVisibility(View.GONE);
                } else {
                    mSelectToday = false;
                    mDrinkWaterLayout.setVisibility(View.GONE);
                    mTakeVitaminsLayout.setVisibility(View.GONE);
                    mRunningLayout.setVisibility(View.GONE);
                    mNoJunkFoodLayout.setVisibility(View.VISIBLE);
                    mCallLovedOnesLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void changeSelectDate() {
        if (mSelectToday) {
            Calendar calendar = Calendar.getInstance();
            // The month goes back to 0-based; if today is the 3rd, mCD - 5 is -2, which the
            // lenient Calendar rolls back into the last days of the previous month.
            calendar.set(mCY, mCM - 1, mCD - 5);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            mCalendarView.setSelectCalendar(year, month, day);
        } else {
            // Uses the date stored in setViewData, with the month 1-based.
            mCalendarView.setSelectCalendar(mCY, mCM, mCD);
        }
    }

    private boolean isToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DATE);

        return year == currentYear && month == currentMonth && day == currentDay;
    }

    @Override
    public void onDetach() {
        // Removing the callback stops the repeating loop before the fragment leaves its activity.
        if (mHandler != null) {
            if (mDisplayRunnable != null) {
                mHandler.removeCallbacks(mDisplayRunnable);
                mDisplayRunnable = null;
            }
            mHandler = null;
        }
        super.onDetach();
    }
}
