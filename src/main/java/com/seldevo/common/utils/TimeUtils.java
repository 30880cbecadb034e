/*
 * Date and time helpers built on the default-zone Calendar and on SimpleDateFormat with English
 * names. They convert between timestamps and yyyyMMdd day keys, format text and compute weekdays.
 * Day keys are compared as plain numbers and turned back into calendar days by splitting their
 * digits. Day differences go through epochDay, which reads a key as midnight UTC, so a
 * daylight-saving change cannot shift the count.
 */
package com.seldevo.common.utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A day key is a long in yyyyMMdd form (20240315). Months are 1-based, day of week is
 * 1 = Monday ... 7 = Sunday.
 */
public class TimeUtils {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * A timestamp inside the given day: that date with the current time of day.
     */
    public static long getCurrentTimeStamp(long date) {
        // The key is split by its digits: 20240315 gives 2024, 3 and 15.
        return obtainTimeMillis((int) (date / 10000), (int) (date / 100 % 100), (int) (date % 100));
    }

    public static long getCurrentDate() {
        return formatDate3(System.currentTimeMillis());
    }

    /**
     * Now as HHmm, so 09:30 gives 930.
     */
    public static long getCurrentTime() {
        Calendar c = Calendar.getInstance();
        // As a number, 00:05 is 5 and 23:59 is 2359, so numeric order matches time order.
        return c.get(Calendar.HOUR_OF_DAY) * 100L + c.get(Calendar.MINUTE);
    }

    public static String formatDate(int year, int month, int day) {
        return String.valueOf(formatDate4(year, month, day));
    }

    public static long formatDate4(int year, int month, int day) {
        // Month and day each take two digits, so keys sort in calendar order: 2024, 3, 15 gives
        // 20240315.
        return year * 10000L + month * 100L + day;
    }

    public static long formatDate3(long timeMillis) {
        Calendar c = obtainCalendar(timeMillis);
        // Calendar months are 0-based, so 1 is added.
        return formatDate4(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Month header, "March 2024".
     */
    public static String formatDate(int year, int month) {
        return formatMonth(month) + " " + year;
    }

    public static String formatDate(long timeMillis) {
        return format("yyyy-MM-dd HH:mm", timeMillis);
    }

    public static String formatDate1(int year, int month, int day) {
        return format("yyyy-MM-dd", obtainTimeMillis(year, month, day));
    }

    public static String formatDate2(int year, int month, int day) {
        // Gives a short weekday, a short month and a two-digit day, such as "Fri, Mar 15".
        return format("EEE, MMM dd", obtainTimeMillis(year, month, day));
    }

    /**
     * Time of day, "HH:mm".
     */
    public static String formatDate2(long timeMillis) {
        return format("HH:mm", timeMillis);
    }

    public static String obtainCurrentDate() {
        return format("EEE, MMM dd", System.currentTimeMillis());
    }

    /**
     * Days from the given day to today: 0 for today, 1 for yesterday.
     */
    public static int calDateDiff(long date) {
        // Positive for past days and negative for future ones.
        return calDateDiff(getCurrentDate(), date);
    }

    /**
     * Days from the second day to the first.
     */
    public static int calDateDiff(long date1, long date2) {
        // Both keys become whole days since the epoch, so month and year borders count correctly:
        // 20240301 minus 20240228 gives 2, because 2024 has a February 29.
        return (int) (epochDay(date1) - epochDay(date2));
    }

    public static int calDateDiff1(long timeMillis) {
        // The timestamp is first turned into its local day key, so any time today gives 0.
        return calDateDiff(formatDate3(timeMillis));
    }

    /**
     * The key is placed at the current time of day, and the weekday is then shifted: Sunday
     * (1+5)%7+1 = 7, Monday (2+5)%7+1 = 1, Saturday (7+5)%7+1 = 6.
     */
    public static int dayOfWeek(long date) {
        // Calendar counts Sunday as 1 and Saturday as 7.
        return (obtainCalendar(getCurrentTimeStamp(date)).get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    public static boolean isDayOfFuture(int year, int month, int day) {
        // Comparing keys numerically gives calendar order because of the yyyyMMdd layout.
        return formatDate4(year, month, day) > getCurrentDate();
    }

    public static boolean isDayOfPast(int year, int month, int day) {
        return formatDate4(year, month, day) < getCurrentDate();
    }

    public static int getYearByTimeStamp(long timeMillis) {
        return obtainCalendar(timeMillis).get(Calendar.YEAR);
    }

    public static int getMonthByTimeStamp(long timeMillis) {
        return obtainCalendar(timeMillis).get(Calendar.MONTH) + 1;
    }

    /**
     * "HH:mm", zero-padded.
     */
    public static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * Seconds as "mm:ss".
     */
    public static String formatLong2Str(long seconds) {
        // Minutes are not capped at 59: 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds as hours with two decimals.
     */
    public static String formatSec2Hour2(long seconds) {
        // Float division, so 5400 seconds gives "1.50".
        return String.format(Locale.US, "%.2f", seconds / 3600F);
    }

    public static String formatMonth(int month) {
        // month is 1-based, so 1 reads index 0, which is January, and 0 or less throws
        // ArrayIndexOutOfBoundsException.
        return DateFormatSymbols.getInstance(Locale.ENGLISH).getMonths()[month - 1];
    }

    public static String formatMonthSimple(int month) {
        return DateFormatSymbols.getInstance(Locale.ENGLISH).getShortMonths()[month - 1];
    }

    private static Calendar obtainCalendar(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return c;
    }

    /**
     * The given day at the current time of day.
     */
    private static long obtainTimeMillis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // set keeps the hour, minute, second and millisecond of now, so the result varies with
        // when it is called. A lenient Calendar rolls overflow forward, so day 32 of month 1
        // becomes day 1 of month 2.
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    private static String format(String pattern, long timeMillis) {
        // A new formatter is made for each call, with English day and month names whatever the
        // device locale.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(timeMillis);
    }

    private static long epochDay(long date) {
        // UTC has no daylight saving, so every day is exactly DAY_MILLIS long and the division
        // below is exact.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear zeroes the time fields, so the key lands at midnight instead of the current time.
        c.clear();
        c.set((int) (date / 10000), (int) (date / 100 % 100) - 1, (int) (date % 100));
        // Key 19700101 gives 0, and each later day adds 1.
        return c.getTimeInMillis() / DAY_MILLIS;
    }
}
