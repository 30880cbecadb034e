/*
 * Robolectric tests that drive MainActivity's Today tab through its real views. Each test starts
 * from three habits (Read and Drink water under Wake Up, Buy a gift under Anytime), with Read
 * backdated and punched in for yesterday. The tests tap, long-press, filter, search and pick days,
 * then read the list back as drawn through shown() and cell(). Every tap goes through gap(),
 * because taps are throttled by wall-clock time. Afterwards idle() or waitAndIdle() runs the main
 * looper so posted, delayed and background work lands before the asserts. Dialogs are found by tag
 * in the child fragment manager of the Today fragment, or of the long-press menu.
 */
package com.seldevo.daily.ui.main.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.Guide;
import com.google.android.material.tabs.TabLayout;
import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.calendarview.CalendarView;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.constants.Habits;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.event.UpdateCalendarEvent;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.ui.main.daily.edit.CustomHabitActivity;
import com.seldevo.daily.ui.main.daily.report.HabitReportActivity;
import com.seldevo.daily.ui.subscribe.BannerSubsActivity;
import com.seldevo.daily.ui.subscribe.DiscountSubsActivity;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.SubscribeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

/**
 * Jobs 5, 6 and 7: the Today tab of Main, its punch-in and its long-press operations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class TodayTabTest {

    /**
     * Built in setUp only after the habits exist, so Main loads them on its first layout;
     * destroyed in tearDown.
     */
    private ActivityController<MainActivity> mController;
    /**
     * Read, the first habit added; later asserts read its status, streak and importance after UI
     * actions.
     */
    private HabitLite mRead;

    @Before
    public void setUp() {
        HabitHelper.recycler();
        PunchInHelper.recycler();
        ContextHelper.recycler();
        HabitHelper.obtainHabits();
        // Added in this order, so get(0) below is Read.
        for (Habits h : new Habits[]{Habits.READ, Habits.DRINK_WATER, Habits.GIFT}) {
            HabitHelper.addHabit(HabitHelper.createSimpleHabit(h));
        }
        // Read was started three days ago and done yesterday.
        mRead = HabitHelper.obtainHabits().get(0);
        // Three days of milliseconds (3 × 86,400,000). Without this, Read would not exist on
        // yesterday's date, and neither the yesterday punch-in nor the calendar check for
        // yesterday would count it.
        mRead.createTime -= 3 * 86400000L;
        // Saved so the activity built below reads the backdated time.
        mRead.save();
        // 256 is the status a confirmed tap gives in the tests below. Done yesterday, Read's
        // streak becomes 2 when it is punched in today.
        HabitHelper.punchIn(mRead, 256, day(-1));
        // setup() runs create, start and resume in order.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets posted first-run work, such as the punch-in guide, reach the window.
        idle();
    }

    @After
    public void tearDown() {
        // One test turns the subscription on; it is reset so later tests start unsubscribed.
        SubscribeUtil.setSubsStatus(false);
        mController.destroy();
    }

    @Test
    public void listsTheDayByContextWithGuidePickedDayFilterAndSearch() {
        // Format from shown(): each group's title, a colon, its habit names in order, then " | ".
        assertEquals("Wake Up: Read Drink water | Anytime: Buy a gift | ", shown());
        // First run: the punch-in guide, its tip under the first habit; step 0 is then done and
        // a tap closes it.
        ViewGroup decor = (ViewGroup) mController.get().getWindow().getDecorView();
        // The guide's mask is the view added last to the decor view.
        ViewGroup mask = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        // The mask class is private and nested in Guide, so its enclosing class is what identifies
        // it.
        assertEquals(Guide.class, mask.getClass().getEnclosingClass());
        int[] loc = new int[2];
        cell("Read").getLocationInWindow(loc);
        float d = mask.getResources().getDisplayMetrics().density;
        // The mask fills the decor view from its origin, so window coordinates compare directly.
        // The tip's top must sit one dp, truncated to whole pixels, below the bottom of Read's
        // cell; at density 2 that is 2 px under it.
        assertEquals(loc[1] + cell("Read").getHeight() + (int) d, mask.getChildAt(0).getTop());
        assertEquals("1|0|0", ConfigUtil.getGuideStep());
        mask.performClick();
        // After the tap only the decor view's own content child is left.
        assertEquals(1, decor.getChildCount());

        // Punched in through the helper rather than the UI, so only the filter's effect is being
        // tested.
        HabitHelper.punchIn(mRead, 256, day(0));
        // With the filter on, done habits are hidden; the second click turns it off again.
        click(R.id.mImageFilter);
        assertEquals("Wake Up: Drink water | Anytime: Buy a gift | ", shown());
        click(R.id.mImageFilter);

        click(R.id.mImageSearch);
        ((TextView) find(R.id.mEditSearchKey)).setText("GI");
        // "GI" still finds "Buy a gift", so matching ignores case. Wake Up has no match and is
        // dropped as a whole group.
        assertEquals("Anytime: Buy a gift | ", shown());
        click(R.id.mTvCancelSearch);
        assertEquals("Wake Up: Read Drink water | Anytime: Buy a gift | ", shown());

        // Yesterday picked in the calendar: only Read existed, and it was done.
        click(R.id.mCalendarLayout);
        // Yesterday may fall in the previous month when the test runs on the 1st; the calendar is
        // then paged back once.
        LocalDate y = LocalDate.now().minusDays(1);
        CalendarView calendar = find(R.id.mCustomCalendar);
        if (y.getMonthValue() != calendar.getCurMonth()) {
            find(R.id.mCustomImageToPre).performClick();
        }
        tapDay(calendar, y.getDayOfMonth());
        click(R.id.mCalendarLayout);
        assertEquals(TimeUtils.formatDate2(y.getYear(), y.getMonthValue(), y.getDayOfMonth()),
                ((TextView) find(R.id.mTvCurrentDate)).getText().toString());
        // Drink water and Buy a gift were created today, so only the backdated Read existed
        // yesterday.
        assertEquals("Wake Up: Read | ", shown());
        // A new day, as Main posts it on resume, brings the list back to today.
        UpdateCalendarEvent.post();
        assertEquals(TimeUtils.obtainCurrentDate(), ((TextView) find(R.id.mTvCurrentDate)).getText().toString());
        assertEquals("Wake Up: Read Drink water | Anytime: Buy a gift | ", shown());
    }

    @Test
    public void tapPunchesInWithNoteAndRedrawsTheRow() {
        // The tap flips the cell for 400 ms, then opens the dialog.
        gap();
        // Taps the cell's inner frame, the view that carries the click handler.
        cell("Read").findViewById(R.id.mFrameLayout).performClick();
        // One second of looper time covers the 400 ms flip.
        idle();
        DialogFragment dialog = dialog(today(), "PunchIn");
        ((TextView) dialog.getView().findViewById(R.id.mEditPunchInLog)).setText("ten pages");
        dialog.getView().findViewById(R.id.mTvConfirm).performClick();
        idle();

        assertEquals(256, mRead.obtainStatus(day(0)));
        // Yesterday's punch-in plus today's gives a streak of 2.
        assertEquals(2, mRead.sequential);
        assertEquals(2, ConfigUtil.obtainBestStreak());
        // false is passed as the second argument; the note is read back from today's first
        // punch-in record.
        assertEquals("ten pages", PunchInHelper.obtainPisByDate(day(0), false).get(0).log);
        assertEquals("Sequential 2 D", ((TextView) cell("Read").findViewById(R.id.mTvSequential)).getText().toString());
        // Each cell keeps its own colour: Read done in its colour, Drink water still white.
        assertEquals(mRead.habitColor, color(cell("Read")));
        assertEquals(Color.WHITE, color(cell("Drink water")));
        // The first punch-in offers the subscription.
        assertEquals(DiscountSubsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void longPressOffersReportEditAndDeleteRemovesTheRow() {
        // Each longPress opens a fresh menu; every option is tried from its own menu.
        DialogFragment menu = longPress("Read");
        menu.getView().findViewById(R.id.mEditHabitsLayout).performClick();
        assertEquals(CustomHabitActivity.class.getName(), nextStarted().getComponent().getClassName());

        menu = longPress("Read");
        menu.getView().findViewById(R.id.mViewHabitLayout).performClick();
        Intent report = nextStarted();
        assertEquals(HabitReportActivity.class.getName(), report.getComponent().getClassName());
        // Important is for subscribers: the report offers the subscription instead.
        ActivityController<HabitReportActivity> rc = Robolectric.buildActivity(HabitReportActivity.class, report).setup();
        HabitReportActivity activity = rc.get();
        // The report's tap is throttled by the same wall-clock gap.
        gap();
        activity.findViewById(R.id.mImageImportant).performClick();
        assertEquals(BannerSubsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Without a subscription the tap leaves Read unmarked.
        assertEquals(false, mRead.important);
        // Paid: Read is marked, and its row on Today shows the mark.
        SubscribeUtil.setSubsStatus(true);
        gap();
        activity.findViewById(R.id.mImageImportant).performClick();
        // The mark is checked only after the report is destroyed and the looper has run, so Today
        // has redrawn.
        rc.destroy();
        idle();
        assertEquals(View.VISIBLE, cell("Read").findViewById(R.id.mImportant).getVisibility());

        menu = longPress("Read");
        menu.getView().findViewById(R.id.mDeleteHabitsLayout).performClick();
        idle();
        // The delete tip is a child of the menu's fragment manager, not Today's.
        dialog(menu, "DeleteTip").getView().findViewById(R.id.mTvTipContinue).performClick();
        // The delete works on a background thread, so real time has to pass before the list
        // updates.
        waitAndIdle();
        assertEquals("Wake Up: Drink water | Anytime: Buy a gift | ", shown());
        // LitePal's false here loads the records without their associated models; two of the three
        // habits remain.
        assertEquals(2, LitePal.findAll(HabitLite.class, false).size());

        // The only habit of its group shown today takes the group with it, though the group
        // keeps a habit due another day.
        HabitHelper.addHabit(HabitHelper.createHabit("Swim", 0, "", true, "", 500, 0,
                String.valueOf(LocalDate.now().plusDays(1).getDayOfWeek().getValue()), true, "", 0));
        menu = longPress("Buy a gift");
        menu.getView().findViewById(R.id.mDeleteHabitsLayout).performClick();
        idle();
        dialog(menu, "DeleteTip").getView().findViewById(R.id.mTvTipContinue).performClick();
        waitAndIdle();
        // Anytime disappears even though Swim still belongs to it.
        assertEquals("Wake Up: Drink water | ", shown());
    }

    @Test
    public void dontShowAgainPunchesInOnTapWithoutTheDialog() {
        gap();
        cell("Read").findViewById(R.id.mFrameLayout).performClick();
        idle();
        DialogFragment dialog = dialog(today(), "PunchIn");
        ((TabLayout) dialog.getView().findViewById(R.id.mTabLayout)).getTabAt(2).select();
        dialog.getView().findViewById(R.id.mTvNotShow).performClick();
        idle();
        // Don't-show-again still punches in, with the chosen tab's status.
        assertEquals(768, mRead.obtainStatus(day(0)));

        gap();
        cell("Read").findViewById(R.id.mFrameLayout).performClick();
        idle();
        // The second tap opens no dialog; it leaves status 256 rather than the 768 chosen earlier.
        assertNull(today().getChildFragmentManager().findFragmentByTag("PunchIn"));
        assertEquals(256, mRead.obtainStatus(day(0)));
    }

    @Test
    public void filterPunchInOfAGroupsLastHabitTakesTheGroup() {
        click(R.id.mImageFilter);
        gap();
        cell("Buy a gift").findViewById(R.id.mFrameLayout).performClick();
        idle();
        // shown() idles the looper itself before reading the list.
        dialog(today(), "PunchIn").getView().findViewById(R.id.mTvConfirm).performClick();
        // Buy a gift was the only habit left under Anytime, so with the filter on, its punch-in
        // removes the whole group.
        assertEquals("Wake Up: Read Drink water | ", shown());
    }

    @Test
    public void habitDeletedWhileTodayIsHiddenLeavesIt() {
        ((TabLayout) find(R.id.mMainTabLayout)).getTabAt(1).select();
        idle();
        // While hidden, Today's list gains Draw under Anytime and a new Evening group.
        HabitHelper.addHabit(HabitHelper.createSimpleHabit(Habits.DRAW));
        for (Habits h : new Habits[]{Habits.RUN, Habits.COOK}) {
            HabitLite evening = HabitHelper.createSimpleHabit(h);
            // Reminder context 600 puts these habits in the Evening group, as the final list
            // shows.
            evening.reminderContext = 600;
            HabitHelper.addHabit(evening);
        }
        // Deleted as Daily+ deletes them.
        for (HabitLite hl : new ArrayList<>(HabitHelper.obtainHabits())) {
            // "Running" is how RUN's habit is named; Evening keeps only Cook.
            if (hl.habit.equals("Buy a gift") || hl.habit.equals("Running")) {
                HabitHelper.deleteHabit(hl, 1);
                // Waits after each delete, because each one finishes on a background thread.
                waitAndIdle();
            }
        }
        ((TabLayout) find(R.id.mMainTabLayout)).getTabAt(0).select();
        // Back on Today, both additions and both deletes made while hidden are shown.
        assertEquals("Wake Up: Read Drink water | Anytime: Draw | Evening: Cook | ", shown());
    }

    // ------------------------------------------------------------------

    private static long day(int offset) {
        // The date as the number yyyyMMdd, so later days give larger values. LocalDate carries
        // offsets across month and year ends.
        return Long.parseLong(LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    private static void idle() {
        // Advances the paused main looper's clock by one second, running everything due by then;
        // this covers the 400 ms flip and other delays under a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Work on the io thread (the delete) runs for real.
    private static void waitAndIdle() {
        // Ten rounds of a real 50 ms sleep, each followed by draining the main looper: about half
        // a second for background work to post its results back. A final idle() then runs anything
        // those results delayed.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
    }

    // ClickUtil drops taps that come within 500 ms of the last one, by the wall clock.
    private static void gap() {
        try {
            // 510 ms clears the 500 ms window with a 10 ms margin. It must be a real sleep,
            // because advancing the looper clock does not move the wall clock.
            Thread.sleep(510);
        } catch (InterruptedException ignored) {
        }
    }

    private <T extends View> T find(int id) {
        return mController.get().findViewById(id);
    }

    private void click(int id) {
        // gap() comes before the tap and idle() after it, so every click counts and its effects
        // have landed.
        gap();
        find(id).performClick();
        idle();
    }

    private Fragment today() {
        // The Today tab is the first fragment in Main's support fragment manager.
        return mController.get().getSupportFragmentManager().getFragments().get(0);
    }

    private static DialogFragment dialog(Fragment host, String tag) {
        // Fails with a cast or null error if no fragment has the tag, and asserts the dialog is
        // actually showing.
        DialogFragment dialog = (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    /**
     * Held past the long-press time, then lifted: the lift taps nothing.
     */
    private DialogFragment longPress(String habit) {
        gap();
        View frame = cell(habit).findViewById(R.id.mFrameLayout);
        // Down at (10, 10); idling one second passes the long-press timeout while the finger is
        // still down.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        // Lifted at event time 1000 at the same spot; the check below requires that this release
        // does not also act as a tap.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertNull(today().getChildFragmentManager().findFragmentByTag("PunchIn"));
        return dialog(today(), "LongClick");
    }

    private static int color(View cell) {
        // The cell's frame background must be a GradientDrawable; its colour state list gives the
        // plain colour as its default.
        return ((GradientDrawable) cell.findViewById(R.id.mFrameLayout).getBackground()).getColor().getDefaultColor();
    }

    private Intent nextStarted() {
        // Each call consumes one recorded start, so successive calls see successive activities;
        // null comes back when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The list as drawn: each group's title and its habits' names.
     */
    private String shown() {
        // Idles first, so pending adapter changes are laid out before the rows are read.
        idle();
        StringBuilder sb = new StringBuilder();
        RecyclerView rv = find(R.id.mHabitRv);
        // Only attached child views are read; the h900dp screen keeps every row on screen so none
        // is missed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View card = rv.getChildAt(i);
            sb.append(((TextView) card.findViewById(R.id.mTvHabitDesc)).getText()).append(':');
            RecyclerView items = card.findViewById(R.id.mHabitItemRv);
            for (int j = 0; j < items.getChildCount(); j++) {
                sb.append(' ').append(((TextView) items.getChildAt(j).findViewById(R.id.mTvHabitName)).getText());
            }
            sb.append(" | ");
        }
        return sb.toString();
    }

    private View cell(String habit) {
        RecyclerView rv = find(R.id.mHabitRv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView items = rv.getChildAt(i).findViewById(R.id.mHabitItemRv);
            for (int j = 0; j < items.getChildCount(); j++) {
                View cell = items.getChildAt(j);
                // Matches the whole name, so "Read" does not match a longer name.
                if (habit.equals(((TextView) cell.findViewById(R.id.mTvHabitName)).getText().toString())) {
                    return cell;
                }
            }
        }
        throw new AssertionError(habit + " not shown");
    }

    /**
     * Taps the day's cell of the shown month: 32dp week bar over rows 48dp high.
     */
    private static void tapDay(CalendarView calendar, int day) {
        // The calendar's first child is taken as the shown month's page.
        View page = calendar.getChildAt(0);
        int i = 0;
        // The month's list also holds days of neighbouring months, so both month and day must
        // match. If nothing matches, i ends past the grid.
        for (Calendar c : calendar.getCurrentMonthCalendars()) {
            if (c.getMonth() == calendar.getCurMonth() && c.getDay() == day) break;
            i++;
        }
        // Column width in pixels; the division truncates.
        int w = page.getWidth() / 7;
        float d = page.getResources().getDisplayMetrics().density;
        // The centre of the cell: column i % 7 at half a column in, row i / 7 at 32 dp plus 48 dp
        // per row plus half a row (24 dp). For example, i = 9 gives column 2, x = 2.5w, and row 1,
        // y = 104 dp.
        float x = i % 7 * w + w / 2f, y = (56 + i / 7 * 48) * d;
        // Down and up at the same point and time make a tap, not a drag or long press.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
