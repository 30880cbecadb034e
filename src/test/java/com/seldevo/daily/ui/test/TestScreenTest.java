/*
 * Robolectric tests of TestActivity's calendars. open() builds the screen, pages the calendar back
 * to August 2022 and draws that page once into an off-screen bitmap. The two tap methods turn a
 * day into the centre of its cell in the month grid and send down and up there. One test reads the
 * day marks, the debug log of a range pick and the list's reaction to a row tap. The other
 * collects range callbacks from the screen's range calendar, then checks a programmatic pick on a
 * fresh calendar view. DEBUG is reset after each test, because one test turns it on.
 */
package com.seldevo.daily.ui.test;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldevo.common.BaseApplication;
import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.calendarview.CalendarView;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.widget.calendar.CustomCalendarView;
import com.seldevo.daily.widget.calendar.SimpleCalendarCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 25: the calendar test screen, and the calendar rules other screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class TestScreenTest {

    private ActivityController<TestActivity> mController;

    @After
    public void tearDown() {
        BaseApplication.DEBUG = false;
        mController.destroy();
    }

    /**
     * Opens the screen, draws its calendar as shown and pages back to August 2022.
     */
    private CalendarView open() {
        mController = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = mController.get();
        CalendarView calendar = activity.findViewById(R.id.mCustomCalendar);
        // Months from August 2022 to the month shown: year × 12 + month on both sides. A month two
        // years and three months later gives 27 clicks back.
        int back = calendar.getCurYear() * 12 + calendar.getCurMonth() - (2022 * 12 + 8);
        for (int i = 0; i < back; i++) {
            activity.findViewById(R.id.mCustomImageToPre).performClick();
        }
        assertEquals(TimeUtils.formatDate(2022, 8), ((android.widget.TextView) activity.findViewById(R.id.mCustomTvCurrentDate)).getText().toString());
        View page = calendar.getChildAt(0);
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        return calendar;
    }

    private static void tap(CalendarView calendar, int day) {
        // With no month given, the day is taken from August.
        tap(calendar, 8, day);
    }

    /**
     * Taps the shown month's day cell: 32dp week bar over rows 48dp high.
     */
    private static void tap(CalendarView calendar, int month, int day) {
        View page = calendar.getChildAt(0);
        List<Calendar> days = calendar.getCurrentMonthCalendars();
        int i = 0;
        while (days.get(i).getMonth() != month || days.get(i).getDay() != day) i++;
        int w = page.getWidth() / 7;
        float d = page.getResources().getDisplayMetrics().density;
        float x = i % 7 * w + w / 2f, y = (56 + i / 7 * 48) * d;
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void marksPicksRangeAndDropsTappedRow() {
        CalendarView calendar = open();
        StringBuilder marks = new StringBuilder();
        for (Calendar c : calendar.getCurrentMonthCalendars()) {
            // Grid days from July and September are skipped; only August's own marks count.
            if (c.getMonth() == 8 && c.getScheme() != null) {
                marks.append(c.getDay()).append(':').append(c.getScheme()).append(' ');
            }
        }
        assertEquals("5:2 10:3 11:1 16:2 ", marks.toString());

        BaseApplication.DEBUG = true;
        ShadowLog.clear();
        tap(calendar, 10);
        List<String> reported = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XXX")) {
            // Only the "date: " lines of tag XXX are kept, in the order they were logged.
            if (item.msg.startsWith("date: ")) reported.add(item.msg);
        }
        // One tap on the 10th reports both ends of a seven-day range: the end first (10 + 6 = 16,
        // marked isEnd true), then the start.
        assertEquals("[date: 2022 - 8 - 16, isEnd: true, date: 2022 - 8 - 10, isEnd: false]", reported.toString());

        RecyclerView list = mController.get().findViewById(R.id.mRecyclerView);
        // Taps the first row of the screen's list through its view holder.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(29, data.size());
        assertEquals(" ----- item -- >>> 1", data.get(0));
    }

    /**
     * Every range tap stretches to a week (My Day's week view), and a programmatic pick reaches
     * onSelectCalendar (the guide's demo calendar).
     */
    @Test
    public void everyRangeTapStretchesAndProgrammaticPickIsReported() {
        CalendarView calendar = open();
        List<String> got = new ArrayList<>();
        CustomCalendarView range = mController.get().findViewById(R.id.mCalendarView);
        range.setCalendarCallback(new SimpleCalendarCallback() {
            @Override
            public void onRangeSelectDate(String startDate, String endDate) {
                got.add(startDate + "-" + endDate);
            }
        });
        tap(calendar, 5);
        tap(calendar, 20);
        // Each tapped day starts a seven-day range, e.g. 5 → 5 to 11 and 20 → 20 to 26, written as
        // yyyyMMdd.
        assertEquals("[20220805-20220811, 20220820-20220826]", got.toString());
        // A start after today keeps its seven days.
        int ahead = calendar.getCurYear() * 12 + calendar.getCurMonth() - (2022 * 12 + 8);
        for (int i = 0; i <= ahead; i++) {
            mController.get().findViewById(R.id.mCustomImageToNext).performClick();
        }
        LocalDate next = LocalDate.now().plusMonths(1);
        // A day after today still gets the full seven days, 10 to 16.
        tap(calendar, next.getMonthValue(), 10);
        assertEquals(TimeUtils.formatDate(next.getYear(), next.getMonthValue(), 10) + "-"
                + TimeUtils.formatDate(next.getYear(), next.getMonthValue(), 16), got.get(2));

        // A view never added to a layout, so the pick needs no tap.
        CustomCalendarView single = new CustomCalendarView(mController.get());
        single.setCalendarCallback(new SimpleCalendarCallback() {
            @Override
            public void onSelectCalendar(Calendar c) {
                got.add(c.toString());
            }
        });
        single.setSelectCalendar(2022, 8, 10);
        // The callback's Calendar prints as yyyyMMdd.
        assertEquals("20220810", got.get(3));
    }
}
