/*
 * Tests HabitReportActivity against one saved habit and its punch-ins. The first test seeds four
 * punch-ins across this month and last and sets the habit as the edited habit. It then checks the
 * header counts and both months' calendar marks, ring and totals, follows the logs and edit links,
 * and deletes through the confirm dialog. The second test opens the report with no edited habit.
 * mDays is filled by the test body and read by assertMonth and notes, which derive every expected
 * value from it. tearDown destroys mController, so each test must assign it.
 */
package com.seldevo.daily.ui.main.daily.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.calendarview.CalendarView;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.main.daily.edit.CustomHabitActivity;
import com.seldevo.daily.ui.main.daily.report.logs.LogsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Job 12: the habit report of a daily habit punched in on days of this month and the last.
 */
@RunWith(RobolectricTestRunner.class)
public class HabitReportTest {
    /**
     * Set by each test and destroyed in tearDown; a test that never assigns it would fail there
     * with a NullPointerException.
     */
    private ActivityController<HabitReportActivity> mController;
    /**
     * Days punched in by the first test, kept so the helpers can rebuild the expected marks,
     * counts and notes for a month.
     */
    private final List<LocalDate> mDays = new ArrayList<>();

    @Before
    public void setUp() {
        // Each helper's recycler runs before obtainHabits, so habits and punch-ins from an earlier
        // test do not carry over.
        HabitHelper.recycler();
        PunchInHelper.recycler();
        ContextHelper.recycler();
        HabitHelper.obtainHabits();
    }

    @After
    public void tearDown() {
        // Clearing the edited habit keeps one test's habit from reaching the report opened by the
        // next, which reportOpensWithNoHabitBeingEdited depends on.
        mController.destroy();
        HabitHelper.setEditHabit(null);
    }

    @Test
    public void reportMonthsLogsAndDelete() throws InterruptedException {
        // Every date is taken from the real clock, so the expected values are derived at run time
        // rather than written as fixed numbers.
        LocalDate today = LocalDate.now();
        // The first day of last month is used as the creation day, so both shown months lie fully
        // inside the habit's life.
        LocalDate last = today.minusMonths(1).withDayOfMonth(1);
        // The weekday string lists all seven days, which is why assertMonth treats every day of a
        // month as due.
        HabitLite habit = HabitHelper.createHabit("Run", 0, "icon_habit_running", true, "", 500,
                0, "1|2|3|4|5|6|7", true, "", 0);
        HabitHelper.addHabit(habit);
        // Created on the first of last month.
        habit.createTime = TimeUtils.getCurrentTimeStamp(key(last));
        habit.save();
        // Days 10 and 20 exist in every month, so these two always fall in last month. Yesterday
        // lands in last month too when today is the 1st; the month filters in assertMonth and
        // notes follow that case, because they read mDays.
        mDays.add(last.withDayOfMonth(10));
        mDays.add(last.withDayOfMonth(20));
        mDays.add(today.minusDays(1));
        mDays.add(today);
        for (LocalDate d : mDays) {
            // Each punch-in gets a note built from its date, so the logs screen's rows can be
            // matched exactly by notes(month).
            HabitHelper.punchIn(habit, 256, key(d), "note " + d);
        }

        // As Daily+ and the dialogs start it.
        HabitHelper.setEditHabit(habit);
        // setup drives the activity through create, start and resume, so the views hold their
        // bound values before the first assertion.
        mController = Robolectric.buildActivity(HabitReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HabitReportActivity.class)).setup();
        HabitReportActivity activity = mController.get();
        assertEquals("Run", text(activity, R.id.mTvHabitName));
        // Yesterday and today are consecutive punched days, giving a streak of 2. The two days in
        // last month are not adjacent to yesterday unless today is the 1st, where the streak still
        // ends at 2 because day 20 is not last month's final day.
        assertEquals("2D", text(activity, R.id.mTvSequential));
        // All four entries in mDays are counted, across both months.
        assertEquals("4D", text(activity, R.id.mTvTotalDone));
        assertMonth(activity, today);

        // The arrow moves the calendar back one month, and the ring, counts and month label follow
        // it.
        click(activity, R.id.mCustomImageToPre);
        assertMonth(activity, last);

        // Opened after moving back, so the logs intent carries last month and the list is compared
        // with last month's notes.
        click(activity, R.id.mLogLayout);
        // getNextStartedActivity removes the intent it returns, so the later check for the edit
        // screen sees only the intent started after this one.
        Intent logs = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogsActivity.class.getName(), logs.getComponent().getClassName());
        Activity logsActivity = Robolectric.buildActivity(LogsActivity.class, logs).setup().get();
        RecyclerView list = logsActivity.findViewById(R.id.mRvLogs);
        TreeSet<String> notes = new TreeSet<>();
        // Only laid-out children are read; this is enough because at most three notes fall in one
        // month and all fit on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            notes.add(((TextView) list.getChildAt(i).findViewById(R.id.mTvLog)).getText().toString());
        }
        assertEquals(notes(last), notes);

        click(activity, R.id.mTvEditHabit);
        assertEquals(CustomHabitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Delete asks first; only its continue button deletes.
        click(activity, R.id.mTvDeleteHabit);
        // Idling runs the pending fragment transaction, so the DeleteTip dialog can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tip = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DeleteTip");
        // Still one habit after the delete tap, which shows the first tap only opens the dialog.
        assertEquals(1, LitePal.findAll(HabitLite.class).size());
        tip.getDialog().findViewById(R.id.mTvTipContinue).performClick();
        // The habit leaves the cache when the io thread's delete is done.
        for (int i = 0; i < 100 && HabitHelper.obtainHabits().contains(habit); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(HabitHelper.obtainHabits().contains(habit));
        // The report finishes itself once the habit is gone.
        assertTrue(activity.isFinishing());
        assertEquals(0, LitePal.findAll(HabitLite.class).size());
        // The punch-ins are expected to be removed along with their habit.
        assertEquals(0, LitePal.findAll(PunchInLite.class).size());
    }

    @Test
    public void reportOpensWithNoHabitBeingEdited() {
        // As when the app is started again on the report: the edited habit is gone.
        mController = Robolectric.buildActivity(HabitReportActivity.class).setup();
        // With no edited habit, the screen still opens and labels the current month.
        assertEquals("Current Completion Rate · " + TimeUtils.formatMonth(LocalDate.now().getMonthValue()),
                text(mController.get(), R.id.mTvCurrentCompleteMonthly));
    }

    /**
     * The month shown: punched days marked in the punched colour, ring, counts and logs of it.
     */
    private void assertMonth(HabitReportActivity activity, LocalDate month) {
        // assertMonth compares the calendar's marked days, ring percentage, finish count, log
        // count and month label against values derived from mDays for the given month.
        CalendarView calendar = activity.findViewById(R.id.mCustomCalendar);
        // Marks reach the days as the page is drawn.
        View page = calendar.getChildAt(0);
        // Drawing onto a bitmap the size of the page triggers the mark pass. The page must already
        // be laid out, because Bitmap.createBitmap throws on a zero width or height.
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        TreeSet<Integer> marked = new TreeSet<>();
        for (Calendar c : calendar.getCurrentMonthCalendars()) {
            // A day counts as marked only if it belongs to the shown month, carries a scheme, and
            // uses that exact colour; padding days from the neighbouring months are excluded.
            if (c.getMonth() == month.getMonthValue() && c.getScheme() != null
                    && c.getSchemeColor() == Color.parseColor("#FFE45B")) {
                marked.add(c.getDay());
            }
        }
        TreeSet<Integer> punched = new TreeSet<>();
        for (LocalDate d : mDays) {
            // Month enums are compared without the year; this is sound because only this month and
            // last are ever involved.
            if (d.getMonth() == month.getMonth()) {
                punched.add(d.getDayOfMonth());
            }
        }
        assertEquals(punched, marked);
        // Every day of the month is due.
        int rate = punched.size() * 100 / month.lengthOfMonth();
        assertEquals(rate + "%", text(activity, R.id.mTvRoundProgress));
        assertEquals(String.valueOf(punched.size()), text(activity, R.id.mTvFinishTimes));
        assertEquals(punched.size() + " logs", text(activity, R.id.mTvLogs));
        assertEquals("Current Completion Rate · " + TimeUtils.formatMonth(month.getMonthValue()),
                text(activity, R.id.mTvCurrentCompleteMonthly));
    }

    /**
     * Builds the expected log notes for a month using the same "note " + date text the test passed
     * to punchIn.
     */
    private TreeSet<String> notes(LocalDate month) {
        TreeSet<String> notes = new TreeSet<>();
        for (LocalDate d : mDays) {
            if (d.getMonth() == month.getMonth()) {
                notes.add("note " + d);
            }
        }
        return notes;
    }

    // Past the screen's tap throttle (500 ms of the real clock).
    private static void click(Activity activity, int id) throws InterruptedException {
        // Half a second of real sleep because the throttle reads the wall clock; idling the looper
        // afterwards runs anything posted by the previous tap.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static long key(LocalDate d) {
        // BASIC_ISO_DATE yields eight digits in year, month, day order, so the resulting long keys
        // sort in the same order as the dates.
        return Long.parseLong(d.format(DateTimeFormatter.BASIC_ISO_DATE));
    }
}
