/*
 * Wraps a library CalendarView in a card with a month title and previous/next buttons, and
 * forwards its events to a single CalendarCallback. Month changes rewrite the title and notify the
 * callback. Each tap first passes the intercept listener, which blocks future or past days
 * according to mUncheckType. In range mode, a range callback outside the default selection runs
 * rangeSelectWeek, which sets the end itself and reports the formatted start and end.
 * mSetRangeEndFlag and isSetDefault gate that listener, and setSelectRange must run first because
 * it switches mode and month view before preselecting the last seven days.
 */
package com.seldevo.daily.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.calendarview.CalendarView;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomCalendarView extends FrameLayout {

    private CardView mCalendarRootLayout;
    private TextView mTvCurrentDate;
    private CalendarView mCalendarView;

    //记录选中的是否为周范围,需要让用户选中非整周时,自动扩展为整周. 0-单选模式,1-不可再选择了
    private int mSetRangeEndFlag = 0;

    /**
     * Scheme days keyed by Calendar.toString(); two addScheme calls whose Calendar strings match
     * leave only the later entry. It is created on the first addScheme call, so it is null until
     * then.
     */
    private Map<String, Calendar> mSchemeMap;

    /**
     * One of the UncheckType codes, read on every intercept check; NONE lets every day through.
     */
    private int mUncheckType = UncheckType.NONE;

    private CalendarCallback mCallback;

    /**
     * True from selectDefaultRange until a range callback with isEnd true arrives; while it is
     * set, range callbacks only update this flag and are never expanded to a week.
     */
    private boolean isSetDefault;

    public CustomCalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CustomCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * With a null context nothing is inflated and the view fields stay null. removeAllViews drops
     * any existing children so the inflated layout is the only content. initViews must run before
     * setViewListener because the listeners use the fields it looks up.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.custom_calendar_view, this);
        initViews();
        setViewListener();
    }

    /**
     * Seeds the title from the calendar's current year and month with the same two-argument
     * formatDate the month listener uses, so the title reads the same before and after the first
     * scroll.
     */
    private void initViews() {
        mTvCurrentDate = findViewById(R.id.mCustomTvCurrentDate);
        mCalendarView = findViewById(R.id.mCustomCalendar);
        mCalendarRootLayout = findViewById(R.id.mCalendarRootLayout);

        int calendarYear = mCalendarView.getCurYear();
        int calendarMonth = mCalendarView.getCurMonth();

        mTvCurrentDate.setText(TimeUtils.formatDate(calendarYear, calendarMonth));
    }

    private void setViewListener() {
        //previous
        findViewById(R.id.mCustomImageToPre)
                .setOnClickListener(v -> {
                    mCalendarView.scrollToPre();
                });
        //next
        findViewById(R.id.mCustomImageToNext)
                .setOnClickListener(v -> {
                    mCalendarView.scrollToNext();
                });

        mCalendarView.setOnMonthChangeListener((year, month) -> {
            String formatDate = TimeUtils.formatDate(year, month);
            mTvCurrentDate.setText(formatDate);
            if (mCallback != null) {
                mCallback.onMonthChange(year, month);
            }
        });

        //默认选中当天
        mCalendarView.setSelectCalendar(mCalendarView.getCurrentDay());

        //点击拦截回调
        mCalendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                // Returning true blocks the day. FUTURE and PAST ask TimeUtils about the tapped
                // day; an unknown code falls through to false, the same as NONE.
                if (mUncheckType == UncheckType.NONE) {
                    return false;
                }
                if (mUncheckType == UncheckType.FUTURE) {
                    return TimeUtils.isDayOfFuture(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                } else if (mUncheckType == UncheckType.PAST) {
                    return TimeUtils.isDayOfPast(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                }
                return false;
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

            }
        });
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // A single tap resets the range guard so the next range selection starts
                // unblocked.
                mSetRangeEndFlag = 0;
                if (mCallback != null) {
                    mCallback.onSelectCalendar(calendar);
                }
            }
        });
        //范围选择回调
        mCalendarView.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onCalendarSelectOutOfRange(Calendar calendar) {
            }

            @Override
            public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {
            }

            @Override
            public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
                // An end is reported here before any other check, so an end set by
                // selectDefaultRange still reaches the callback.
                if (isEnd && mCallback != null) {
                    mCallback.onRangeSelectCalendar(calendar, true);
                }
                // With a start callback followed by an end callback, the flag stays set after the
                // start and clears at the end.
                if (isSetDefault) {
                    isSetDefault = !isEnd;
                    return;
                }
                // Set only while rangeSelectWeek runs: stops the end it sets from expanding again.
                if (mSetRangeEndFlag == 1) {
                    return;
                }
                mSetRangeEndFlag = 1;
                rangeSelectWeek(calendar);
                mSetRangeEndFlag = 0;

                // Reached only after rangeSelectWeek has run, so the callback sees the range
                // already expanded.
                if (mCallback != null) {
                    mCallback.onRangeSelectCalendar(calendar, isEnd);
                }
            }
        });
    }

    /**
     * Makes the tapped day the start and the sixth day after it the end, seven days inclusive. The
     * end is capped at today, unless the start itself is after today.
     */
    private void rangeSelectWeek(Calendar calendar) {
        int firstYear = calendar.getYear();
        int firstMonth = calendar.getMonth();
        int firstDay = calendar.getDay();

        L.i("XXX", "rangeSelectWeek select: " + firstYear + " - " + firstMonth + " - " + firstDay);

        //选中开始时间7天
        java.util.Calendar calendarForAdd = java.util.Calendar.getInstance();

        //开始时间之后第6天
        calendarForAdd.set(firstYear, firstMonth - 1, firstDay + 6);

        // Calendar months are zero-based, hence the -1 when setting and the +1 when reading. Day
        // overflow is normalized by the lenient calendar: tapping the 28th of a 31-day month sets
        // day 34, which reads back as the 3rd of the next month.
        int sevenDaysYear = calendarForAdd.get(java.util.Calendar.YEAR);
        int sevenDaysMonth = calendarForAdd.get(java.util.Calendar.MONTH) + 1;
        int sevenDaysDay = calendarForAdd.get(java.util.Calendar.DATE);

        // If the end would fall in the future, the range is cut short at today and can be fewer
        // than seven days. A start after today keeps its seven days, so the end never comes first.
        if (!TimeUtils.isDayOfFuture(firstYear, firstMonth, firstDay)
                && TimeUtils.isDayOfFuture(sevenDaysYear, sevenDaysMonth, sevenDaysDay)) {
            //未来日期, 直接取今天作为结束时间
            calendarForAdd.setTimeInMillis(TimeUtils.getCurrentTimeStamp());

            // Today's date replaces the computed end, so a tap three days before today yields a
            // four-day range.
            sevenDaysYear = calendarForAdd.get(java.util.Calendar.YEAR);
            sevenDaysMonth = calendarForAdd.get(java.util.Calendar.MONTH) + 1;
            sevenDaysDay = calendarForAdd.get(java.util.Calendar.DATE);
        }

        L.i("XXX", "rangeSelectWeek 7 days: " + sevenDaysYear + " - " + sevenDaysMonth + " - " + sevenDaysDay);

        mCalendarView.setSelectEndCalendar(sevenDaysYear, sevenDaysMonth, sevenDaysDay);

        // The reported start is always the tapped day, while the end is the possibly capped value
        // just passed to setSelectEndCalendar.
        String startTimeStr = TimeUtils.formatDate(firstYear, firstMonth, firstDay);
        String endTimeStr = TimeUtils.formatDate(sevenDaysYear, sevenDaysMonth, sevenDaysDay);

        if (mCallback != null) {
            mCallback.onRangeSelectDate(startTimeStr, endTimeStr);
        }
    }

    /**
     * Only stores the code; days are re-checked on the next intercept call, and nothing here
     * redraws the grid.
     */
    public void setUncheckType(int uncheckType) {
        mUncheckType = uncheckType;
    }

    //设置回调方法
    public void setCalendarCallback(CalendarCallback calendarCallback) {
        this.mCallback = calendarCallback;
    }

    /**
     * The count is stored as the scheme string, which UnselectScheme1MonthView parses back to
     * decide how many dots to draw. The whole map is handed to setSchemeDate on each call, so
     * adding many days calls it once per day.
     */
    public void addScheme(int year, int month, int day, int schemeColor, int schemeNum) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(String.valueOf(schemeNum));
        calendar.setSchemeColor(schemeColor);

        if (mSchemeMap == null) {
            mSchemeMap = new HashMap<>();
        }
        String key = calendar.toString();
        mSchemeMap.put(key, calendar);

        mCalendarView.setSchemeDate(mSchemeMap);
    }

    /**
     * Clears the library's schemes, then the local map, so later addScheme calls start from an
     * empty map rather than re-sending old days.
     */
    public void clearScheme() {
        mCalendarView.clearSchemeDate();
        if(mSchemeMap != null) {
            mSchemeMap.clear();
        }
    }

    /**
     * Drops any single selection, then picks the dot month view for type 1 and the circle month
     * view for any other value.
     */
    public void setDisabled(int type) {
        mCalendarView.clearSingleSelect();
        if (type == 1) {
            mCalendarView.setMonthView(UnselectScheme1MonthView.class);
        } else {
            mCalendarView.setMonthView(UnselectScheme2MonthView.class);
        }
    }

    /**
     * Mode and month view change before the default range is set, so the preselection happens in
     * range mode.
     */
    public void setSelectRange() {
        mCalendarView.setSelectRangeMode();
        mCalendarView.setMonthView(CalendarRangeMonthView.class);

        selectDefaultRange();
    }

    /**
     * Example: on the 3rd, currentDay - 6 is -3, which the lenient calendar rolls back to the 28th
     * of a 31-day previous month. That gives seven days inclusive, ending today.
     */
    private void selectDefaultRange() {
        isSetDefault = true;

        //选中开始时间7天
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int currentYear = calendar.get(java.util.Calendar.YEAR);
        int currentMonth = calendar.get(java.util.Calendar.MONTH) + 1;
        int currentDay = calendar.get(java.util.Calendar.DATE);

        //开始时间
        calendar.set(currentYear, currentMonth - 1, currentDay - 6);

        int firstYear = calendar.get(java.util.Calendar.YEAR);
        int firstMonth = calendar.get(java.util.Calendar.MONTH) + 1;
        int firstDay = calendar.get(java.util.Calendar.DATE);

        mCalendarView.setSelectStartCalendar(firstYear, firstMonth, firstDay);
        mCalendarView.setSelectEndCalendar(currentYear, currentMonth, currentDay);
    }

    /**
     * Scrolls first so the current month list holds the target month. The list is searched by
     * year, month and day; if nothing matches, no selection is made.
     */
    public void setSelectCalendar(int year, int month, int day) {
        mCalendarView.scrollToCalendar(year, month, day);

        List<Calendar> monthCalendarList = mCalendarView.getCurrentMonthCalendars();
        if (monthCalendarList == null) {
            return;
        }

        Calendar findCalendar = null;
        for (int i = 0; i < monthCalendarList.size(); i++) {
            Calendar calendar = monthCalendarList.get(i);
            if (calendar.getYear() == year && calendar.getMonth() == month && calendar.getDay() == day) {
                findCalendar = calendar;
                break;
            }
        }

        if (findCalendar != null) {
            mCalendarView.setSelectCalendar(findCalendar);
        }
    }

    public void scrollToToday() {
        mCalendarView.scrollToCurrent();
    }

    /**
     * Removes the card shadow by setting its elevation to zero.
     */
    public void setBackgroundNoShadow() {
        mCalendarRootLayout.setCardElevation(0);
    }


    /**
     * Tints the card instead of this FrameLayout's own background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        mCalendarRootLayout.setCardBackgroundColor(backgroundColor);
    }
}
