package com.seldevo.common.calendarview;

/**
 * One day of the calendar; the month is 1-based. toString() is the yyyyMMdd key of the scheme map.
 */
public class Calendar {

    private int mYear;
    private int mMonth;
    private int mDay;
    private String mScheme;
    private int mSchemeColor;
    boolean mCurrentDay;
    boolean mCurrentMonth;

    public Calendar() {
    }

    Calendar(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        mYear = year;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public String getScheme() {
        return mScheme;
    }

    public void setScheme(String scheme) {
        mScheme = scheme;
    }

    public int getSchemeColor() {
        return mSchemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        mSchemeColor = schemeColor;
    }

    /**
     * True for today, on the page that shows it.
     */
    public boolean isCurrentDay() {
        return mCurrentDay;
    }

    /**
     * True when the day belongs to the month of its page, not to a neighbouring month.
     */
    public boolean isCurrentMonth() {
        return mCurrentMonth;
    }

    boolean hasScheme() {
        return mScheme != null && !mScheme.isEmpty();
    }

    /**
     * yyyyMMdd as a number, so days compare in date order.
     */
    int key() {
        return mYear * 10000 + mMonth * 100 + mDay;
    }

    @Override
    public String toString() {
        return String.valueOf(key());
    }
}
