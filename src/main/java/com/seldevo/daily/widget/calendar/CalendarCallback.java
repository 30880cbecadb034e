/*
 * Listener for the calendar widgets, reporting single-day picks, range endpoints, the chosen range
 * as start and end date strings, and month changes.
 */
package com.seldevo.daily.widget.calendar;

import com.seldevo.common.calendarview.Calendar;

public interface CalendarCallback {

    void onSelectCalendar(Calendar calendar);

    // 选中时间区间的calendar范围
    void onRangeSelectCalendar(Calendar calendar, boolean isEnd);

    // 选中时间区间
    void onRangeSelectDate(String startDate, String endDate);

    void onMonthChange(int year, int month);
}
