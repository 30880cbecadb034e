/*
 * Holds the calendar state and drives a single month-view child, which reads that state back on
 * each draw. showMonth rebuilds the 44-day list for a month and notifies the month listener.
 * select and selectRange update the single or range selection and notify their listeners.
 * onDayClick is called by the month view on a tap and routes the day through the intercept
 * listener, then the year range, then the selection mode. Every visible change ends by
 * invalidating the month view, so setMonthView must have run first, which the constructor ensures.
 */
package com.seldevo.common.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.seldevo.common.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * A month calendar with single or range selection and marked (scheme) days. It shows one month
 * page at a time, drawn by the month view class named by cv_month_view or set by setMonthView.
 * Months are 1-based.
 */
public class CalendarView extends FrameLayout {

    /**
     * Colours are read from the cv_* attributes once, in the constructor; the month view's setup
     * turns them into paints.
     */
    final int mSelectedThemeColor;
    final int mSelectedTextColor;
    final int mCurDayTextColor;
    final int mCurMonthTextColor;
    final int mOtherMonthTextColor;
    final int mInterceptTextColor;

    /**
     * The 42 days of the page, plus the day before and the day after it.
     */
    final List<Calendar> mDays = new ArrayList<>();
    /**
     * Null means no marked days. The map itself is kept and read on every draw, so later changes
     * to it show on the next redraw.
     */
    Map<String, Calendar> mSchemes;
    OnCalendarInterceptListener mInterceptListener;
    private OnCalendarSelectListener mSelectListener;
    private OnCalendarRangeSelectListener mRangeSelectListener;
    private OnMonthChangeListener mMonthChangeListener;
    private BaseMonthView mMonthView;
    /**
     * These start at 0, so the first showMonth call never takes the same-month early return.
     */
    private int mYear;
    private int mMonth;
    private boolean mRangeMode;
    /**
     * mSelected serves single mode. mRangeStart and mRangeEnd serve range mode, where a null end
     * means an open range holding only its start day.
     */
    private Calendar mSelected;
    private Calendar mRangeStart;
    private Calendar mRangeEnd;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        mSelectedThemeColor = a.getColor(R.styleable.CalendarView_cv_selected_theme_color, 0xFF2196F3);
        mSelectedTextColor = a.getColor(R.styleable.CalendarView_cv_selected_text_color, 0xFFFFFFFF);
        mCurDayTextColor = a.getColor(R.styleable.CalendarView_cv_current_day_text_color, 0xFFF44336);
        mCurMonthTextColor = a.getColor(R.styleable.CalendarView_cv_current_month_text_color, 0xFF333333);
        mOtherMonthTextColor = a.getColor(R.styleable.CalendarView_cv_other_month_text_color, 0xFFAAAAAA);
        mInterceptTextColor = a.getColor(R.styleable.CalendarView_cv_intercept_text_color, 0xFFDDDDDD);
        String monthView = a.getString(R.styleable.CalendarView_cv_month_view);
        a.recycle();
        setMonthView(monthView);
        showMonth(getCurYear(), getCurMonth());
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        /**
         * True disables the day: it can't be selected and is drawn with the intercept paint.
         */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
        mMonthView.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        mRangeSelectListener = listener;
    }

    /**
     * The class must extend MonthView or RangeMonthView and have a (Context) constructor.
     */
    public void setMonthView(Class<?> cls) {
        setMonthView(cls.getName());
    }

    private void setMonthView(String className) {
        try {
            // A reflective failure, such as a missing public (Context) constructor, becomes an
            // IllegalArgumentException. A class that is not a BaseMonthView fails the cast.
            mMonthView = (BaseMonthView) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        mMonthView.setup(this);
        removeAllViews();
        addView(mMonthView);
    }

    public int getCurYear() {
        return new GregorianCalendar().get(GregorianCalendar.YEAR);
    }

    public int getCurMonth() {
        return new GregorianCalendar().get(GregorianCalendar.MONTH) + 1;
    }

    public Calendar getCurrentDay() {
        return of(new GregorianCalendar());
    }

    private static Calendar of(GregorianCalendar date) {
        return new Calendar(date.get(GregorianCalendar.YEAR), date.get(GregorianCalendar.MONTH) + 1,
                date.get(GregorianCalendar.DATE));
    }

    /**
     * The 42 days of the shown page, neighbouring months' days included.
     */
    public List<Calendar> getCurrentMonthCalendars() {
        // Returns a new list without the extra day at each end; its Calendar objects are the same
        // ones the page draws.
        return new ArrayList<>(mDays.subList(1, 43));
    }

    public void scrollToPre() {
        moveMonth(-1);
    }

    public void scrollToNext() {
        moveMonth(1);
    }

    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month);
    }

    public void scrollToCurrent() {
        showMonth(getCurYear(), getCurMonth());
    }

    private void moveMonth(int months) {
        // Counts months from year 0 so the year carry falls out of division. Stepping +1 from
        // month 12 gives year * 12 + 12, so index / 12 is year + 1 and index % 12 + 1 is 1.
        int index = mYear * 12 + mMonth - 1 + months;
        showMonth(index / 12, index % 12 + 1);
    }

    /**
     * Builds the page of the month, starting on the Sunday on or before the 1st.
     */
    private void showMonth(int year, int month) {
        // Asking for the month already on screen does nothing, so the month listener fires only on
        // a real change.
        if (year == mYear && month == mMonth) {
            return;
        }
        mYear = year;
        mMonth = month;
        int today = getCurrentDay().key();
        GregorianCalendar date = new GregorianCalendar(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so stepping back that many days lands on the Saturday
        // before the first Sunday cell. That Saturday becomes the extra leading entry.
        date.add(GregorianCalendar.DATE, -date.get(GregorianCalendar.DAY_OF_WEEK));
        mDays.clear();
        // 44 days: the leading extra day, six weeks of cells, and one trailing extra day, so every
        // cell has a neighbour on both sides for range drawing.
        for (int i = 0; i < 44; i++) {
            Calendar calendar = of(date);
            calendar.mCurrentMonth = calendar.getMonth() == month;
            calendar.mCurrentDay = calendar.key() == today;
            mDays.add(calendar);
            date.add(GregorianCalendar.DATE, 1);
        }
        mMonthView.invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    /**
     * Keyed by Calendar.toString(); the map is read on every draw.
     */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes;
        mMonthView.invalidate();
    }

    public void clearSchemeDate() {
        mSchemes = null;
        mMonthView.invalidate();
    }

    /**
     * Selects the day in single mode, shows its month and reports it to the select listener.
     */
    public void setSelectCalendar(Calendar calendar) {
        select(calendar, false);
    }

    public void clearSingleSelect() {
        mSelected = null;
        mMonthView.invalidate();
    }

    public void setSelectRangeMode() {
        mRangeMode = true;
        mMonthView.invalidate();
    }

    public void setSelectStartCalendar(int year, int month, int day) {
        selectRange(new Calendar(year, month, day), false);
    }

    /**
     * Ends the range begun by a start day.
     */
    public void setSelectEndCalendar(int year, int month, int day) {
        selectRange(new Calendar(year, month, day), true);
    }

    private void select(Calendar calendar, boolean isClick) {
        mSelected = calendar;
        // Turns to the selected day's month first, so tapping a neighbouring month's day changes
        // the page.
        showMonth(calendar.getYear(), calendar.getMonth());
        mMonthView.invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void selectRange(Calendar calendar, boolean isEnd) {
        if (!isEnd) {
            mRangeStart = calendar;
        }
        // A start clears the end, leaving an open range of one day; an end keeps the existing
        // start.
        mRangeEnd = isEnd ? calendar : null;
        mMonthView.invalidate();
        if (mRangeSelectListener != null) {
            mRangeSelectListener.onCalendarRangeSelect(calendar, isEnd);
        }
    }

    boolean isSelected(Calendar calendar) {
        int key = calendar.key();
        if (!mRangeMode) {
            return mSelected != null && key == mSelected.key();
        }
        // Days compare by their yyyyMMdd key. With no end, the upper bound is the start key, so
        // only the start day matches.
        return mRangeStart != null && key >= mRangeStart.key() && key <= (mRangeEnd == null ? mRangeStart : mRangeEnd).key();
    }

    /**
     * A tap on a day. In range mode it ends an open range unless it lies before the start;
     * otherwise it starts a new range.
     */
    void onDayClick(Calendar calendar) {
        // An intercepted day takes precedence over the range check and selection. The intercept
        // listener is non-null here because onCalendarIntercept returned true.
        if (mMonthView.onCalendarIntercept(calendar)) {
            mInterceptListener.onCalendarInterceptClick(calendar, true);
        } else if (!mMonthView.isInRange(calendar)) {
            if (mRangeMode && mRangeSelectListener != null) {
                mRangeSelectListener.onCalendarSelectOutOfRange(calendar);
            } else if (!mRangeMode && mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(calendar);
            }
        } else if (mRangeMode) {
            // A tap ends the range only when one is open and the day is not before its start. Any
            // other tap, including one after a closed range, starts a new range.
            selectRange(calendar, mRangeStart != null && mRangeEnd == null && calendar.key() >= mRangeStart.key());
        } else {
            select(calendar, true);
        }
    }
}
