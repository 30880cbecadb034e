/*
 * Gives empty bodies to onMonthChange, onSelectCalendar, onRangeSelectCalendar and
 * onRangeSelectDate, so a subclass overrides only the events it needs.
 */
package com.seldevo.daily.widget.calendar;

import com.seldevo.common.calendarview.Calendar;

public class SimpleCalendarCallback implements CalendarCallback {

    @Override
    public void onMonthChange(int year, int month) {

    }

    @Override
    public void onSelectCalendar(Calendar calendar) {

    }

    @Override
    public void onRangeSelectCalendar(Calendar calendar, boolean isEnd) {

    }

    @Override
    public void onRangeSelectDate(String startDate, String endDate) {

    }
}
