/*
 * Exercises the Daily+ tab of MainActivity with two habits: Read, which lands under Wake Up, and
 * Cook, which lands under Anytime. setUp seeds them through HabitHelper before building
 * MainActivity, then taps main tab 1 to reach the list. The tests read the sub-tabs and rows
 * through shown(), open each row's swipe menu with swipeOpen(), and tap through click(). click()
 * waits out the real-clock debounce and idles the main looper after each tap. tearDown destroys
 * the activity and resets the paid flag, so no test sees another's paid state.
 */
package com.seldevo.daily.ui.main.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.seldevo.daily.R;
import com.seldevo.daily.constants.Habits;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.ui.main.daily.add.AddHabitActivity;
import com.seldevo.daily.ui.main.daily.report.HabitReportActivity;
import com.seldevo.daily.ui.subscribe.BannerSubsActivity;
import com.seldevo.daily.utils.SubscribeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Job 8: the Daily+ tab, with a Wake Up habit (Read) and an Anytime one (Cook).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyListTest {
    /**
     * The controller is kept so tearDown can destroy the same activity that setUp created.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    /**
     * The same HabitLite object that was added, so changes from the swipe menu show on it
     * directly.
     */
    private HabitLite mRead;

    @Before
    public void setUp() {
        // Clearing the helpers before seeding keeps each test's list at exactly the two habits
        // added here.
        HabitHelper.recycler();
        PunchInHelper.recycler();
        ContextHelper.recycler();
        HabitHelper.obtainHabits();
        mRead = HabitHelper.createSimpleHabit(Habits.READ);
        HabitHelper.addHabit(mRead);
        HabitHelper.addHabit(HabitHelper.createSimpleHabit(Habits.COOK));
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        // Tab index 1 of the main tab bar opens the Daily+ list, and click() settles the switch
        // before any test reads views.
        click(((TabLayout) mActivity.findViewById(R.id.mMainTabLayout)).getTabAt(1).view);
    }

    @After
    public void tearDown() {
        mController.destroy();
        SubscribeUtil.setSubsStatus(false);
    }

    @Test
    public void listAndSwipeMenu() {
        // The expected text is the sub-tab titles, a bar, then the row names in order, as built by
        // shown().
        assertEquals("All Wake Up Anytime|Read Cook", shown());
        TabLayout tabs = mActivity.findViewById(R.id.mDailyTabLayout);
        click(tabs.getTabAt(2).view);
        assertEquals("All Wake Up Anytime|Cook", shown());
        click(tabs.getTabAt(1).view);
        assertEquals("All Wake Up Anytime|Read", shown());

        // Tapping a row's card opens the report and also sets that row's habit as HabitHelper's
        // edit habit.
        click(list().getChildAt(0).findViewById(R.id.mCardFrameLayout));
        assertStarted(HabitReportActivity.class);
        assertEquals(mRead, HabitHelper.obtainEditHabit());

        // Important is for subscribers: the offer first, then the heart for a paid user.
        click(swipeOpen().findViewById(R.id.mImportantLayout));
        // An unpaid user gets the banner offer instead; the paid flag is set directly to try
        // again.
        assertStarted(BannerSubsActivity.class);
        SubscribeUtil.setSubsStatus(true);
        click(swipeOpen().findViewById(R.id.mImportantLayout));
        assertTrue(mRead.important);
        assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.mImportant).getVisibility());

        click(swipeOpen().findViewById(R.id.mPauseLayout));
        assertTrue(mRead.pause);
        assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.mPauseHabit).getVisibility());

        // Deleting the only Wake Up habit drops its tab; the second tab stays selected.
        click(swipeOpen().findViewById(R.id.mDeleteLayout));
        // Deletion finishes asynchronously, so the loop polls up to 100 times, 20 ms apart on the
        // real clock, until the Wake Up tab is gone.
        for (int i = 0; i < 100 && tabs.getTabCount() == 3; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("All Anytime|Cook", shown());

        // The add button opens the add-habit gallery.
        click(mActivity.findViewById(R.id.mAddHabit));
        assertStarted(AddHabitActivity.class);
    }

    @Test
    public void guidesOnFirstRun() {
        // Each guide is an overlay added as the decor view's last child, and a tap on it replaces
        // it with the next guide.
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        // The count is taken while the first guide is already showing.
        int layers = decor.getChildCount();
        String[] guides = {"Tap here to add a new habit", "Tap a habit to see its report",
                "Swipe a habit left to mark it important, pause, edit or delete it"};
        for (String text : guides) {
            View mask = decor.getChildAt(decor.getChildCount() - 1);
            assertEquals(text, ((TextView) ((ViewGroup) mask).getChildAt(0)).getText().toString());
            click(mask);
        }
        // After the third tap, the decor has one child fewer than when the count was taken, so no
        // guide is left.
        assertEquals(layers - 1, decor.getChildCount());
    }

    /**
     * Looked up again on each call, so it reflects the list after any rebind.
     */
    private RecyclerView list() {
        return mActivity.findViewById(R.id.mRvDailyHabit);
    }

    /**
     * The tab titles, then the names in the list's rows.
     */
    private String shown() {
        // Tabs and rows are joined with single spaces and split by a bar, e.g. "All Anytime|Cook"
        // once Read is deleted.
        TabLayout tabs = mActivity.findViewById(R.id.mDailyTabLayout);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            sb.append(i > 0 ? " " : "").append(tabs.getTabAt(i).getText());
        }
        sb.append("|");
        // Only attached child views are read, so this lists the rows that are laid out, not the
        // adapter's full contents.
        for (int i = 0; i < list().getChildCount(); i++) {
            sb.append(i > 0 ? " " : "").append(((TextView) list().getChildAt(i).findViewById(R.id.mTvHabitName)).getText());
        }
        return sb.toString();
    }

    /**
     * Drags the first row most of its width to the left and lets it settle.
     */
    private View swipeOpen() {
        View row = list().getChildAt(0);
        // The drag starts 10 px in from the right edge, halfway down the row.
        float y = row.getHeight() / 2f, x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves of a tenth of the width each cover 80% of the row; with a width of 1000
            // px, x goes from 990 to 190.
            x -= row.getWidth() / 10f;
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the swipe settle to its open position before the scroll is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Open by the menu's width: four items.
        assertEquals(4 * ((ViewGroup) row).getChildAt(1).getWidth(), row.getScrollX());
        return row;
    }

    /**
     * A tap after ClickUtil's half second of debounce (on the real clock).
     */
    private void click(View view) {
        // Waits on the real clock because the debounce uses real time, not the looper's clock.
        sleep(500);
        view.performClick();
        // Idling the looper for 300 ms lets the click's posted work and short animations run
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void assertStarted(Class<?> cls) {
        assertEquals(cls.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Turns InterruptedException into an unchecked exception so the helpers and test methods need
     * not declare it.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
