/*
 * Runs the Timer tab on MainActivity for two habits, READ and RUN. The test sets the wheel to 20
 * minutes, checks that starting with no habit chosen is refused, then focuses RUN. It advances the
 * main looper to count up, pause, resume and finish a punch-in, then stops and checks what was
 * saved. Last it deletes the focused habit and checks that a start asks for a habit again. Time
 * moves only through idle, which advances the looper's virtual clock. click sleeps real time so
 * ClickUtil, which reads the wall clock, accepts each tap.
 */
package com.seldevo.daily.ui.main.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.seldevo.daily.R;
import com.seldevo.daily.constants.Habits;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Job 14: the Timer tab. The presenter counts with Handler.postDelayed on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusTimerTest {
    /**
     * Set by the test body and destroyed in tearDown.
     */
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() {
        HabitHelper.recycler();
        PunchInHelper.recycler();
    }

    @After
    public void tearDown() {
        mController.destroy();
    }

    @Test
    public void focusOnHabitFromWheelMinutes() throws Exception {
        // After the start, the test expects row 1 of the habit list to be RUN.
        HabitHelper.addHabit(HabitHelper.createSimpleHabit(Habits.READ));
        HabitLite run = HabitHelper.createSimpleHabit(Habits.RUN);
        HabitHelper.addHabit(run);

        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mController.get();
        ((TabLayout) activity.findViewById(R.id.mMainTabLayout)).getTabAt(3).view.performClick();
        idle(1);
        assertEquals("Timer", ((TextView) activity.findViewById(R.id.mTvTimerTitle)).getText().toString());
        RecyclerView habits = activity.findViewById(R.id.mRvHabit);
        assertEquals(2, habits.getAdapter().getItemCount());

        // One row up the wheel: 20 minutes instead of the preset 25.
        RecyclerView wheel = activity.findViewById(R.id.mFocusedWheelView);
        // A negative dy of one row's height scrolls the wheel up by exactly one entry; idling one
        // second lets the smooth scroll settle.
        wheel.smoothScrollBy(0, -wheel.getChildAt(0).getHeight());
        idle(1);
        // From here no animation runs; each redraw would otherwise move the clock on by a frame.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);

        click(activity, R.id.mBtnStartFocused);
        assertEquals("Please choose the habit of focused", ShadowToast.getTextOfLatestToast());
        // With no habit chosen, the start is refused with a toast and the focus layout stays
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.mStartFocusedLayout).getVisibility());

        habits.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(activity, R.id.mBtnStartFocused);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mStartFocusedLayout).getVisibility());
        assertEquals(Habits.RUN.desc, text(activity, R.id.mTvFocusedHabit));
        // Six hundred seconds of looper time read as "10:00".
        idle(600);
        assertEquals("10:00", text(activity, R.id.mTvFocusedTime));

        click(activity, R.id.mBtnPause);
        Dialog praise = ShadowDialog.getLatestDialog();
        assertEquals("You have been focused for 10 minutes", text(praise.findViewById(R.id.mTvFocusedText)));
        praise.findViewById(R.id.mTvGotIt).performClick();
        // Sixty seconds idled while paused leave the display at "10:00".
        idle(60);
        assertEquals("10:00", text(activity, R.id.mTvFocusedTime));

        // The ring fills after the wheel's 20 minutes: the habit is done today.
        click(activity, R.id.mBtnPlay);
        // 600 + 601 = 1201 running seconds, one past the wheel's 1200, so the ring completes and
        // today's punch-in is written.
        idle(601);
        // Today's key in the same eight-digit form used elsewhere; exactly one punch-in is
        // expected, and it belongs to RUN.
        List<PunchInLite> done = PunchInHelper.obtainPisByDate(Long.parseLong(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)), true);
        assertEquals(1, done.size());
        assertEquals(run.getBaseObjId(), done.get(0).habitId);

        click(activity, R.id.mBtnStop);
        for (HabitLite saved : LitePal.findAll(HabitLite.class)) {
            // RUN is expected to store 1201, the same number as the running seconds above; the
            // other habit stores 0.
            assertEquals(saved.getBaseObjId() == run.getBaseObjId() ? 1201 : 0, saved.focused);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mBtnStartFocused).getVisibility());
        assertEquals("00:00", text(activity, R.id.mTvFocusedTime));

        // The focused habit deleted: nothing is focused, so a start asks for a habit again.
        habits.findViewHolderForAdapterPosition(1).itemView.performClick();
        HabitLite focused = HabitHelper.obtainFocusedHabit();
        HabitHelper.deleteHabit(focused, 3);
        // Polls up to 100 times at 20 ms, idling each round, until the habit leaves the cache.
        for (int i = 0; i < 100 && HabitHelper.obtainHabits().contains(focused); i++) {
            Thread.sleep(20);
            idle(0);
        }
        click(activity, R.id.mBtnStartFocused);
        // With the focused habit gone, a start is refused again and the focus layout stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.mStartFocusedLayout).getVisibility());
    }

    private static void idle(long seconds) {
        // Advances the main looper's virtual clock, running the presenter's delayed posts due in
        // that span; idle(0) runs only work already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * ClickUtil drops taps less than half a second apart in real time.
     */
    private static void click(MainActivity activity, int id) throws InterruptedException {
        // 501 ms is one millisecond past the 500 ms window.
        Thread.sleep(501);
        activity.findViewById(id).performClick();
        // Idling after the tap runs the work the tap posted before the caller checks the views.
        idle(0);
    }

    private static String text(MainActivity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
