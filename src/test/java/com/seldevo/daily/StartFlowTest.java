/*
 * Drives the app's start-up path under Robolectric: the launcher route on a first and a later
 * start, the guide pages, and the starter-habit picker. RunApp.launch() gives the launched
 * Activity, and RunApp.next() gives the Intent it started next, or null when nothing started. Each
 * step is then read back as a class name through screen(). Later starts are simulated by writing
 * stored preferences and LitePal rows before launch. setUp clears the habit, punch-in and context
 * helpers and marks the user unpaid, so no test sees another's habits or paid state.
 */
package com.seldevo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seldevo.common.utils.SPUtils;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.guide.GuideActivity;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.ui.pickhabit.PickHabitActivity;
import com.seldevo.daily.ui.splash.SplashActivity;
import com.seldevo.daily.ui.subscribe.CountdownSubsActivity;
import com.seldevo.daily.ui.subscribe.FreeTrialSubsActivity;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.SubscribeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 1-3: the launcher routes, the guide, picking the starter habits.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Runs before each test, so every launch starts with empty helper caches and an unpaid user; a
     * paid user would change which offer pages are expected.
     */
    @Before
    public void setUp() {
        HabitHelper.recycler();
        PunchInHelper.recycler();
        ContextHelper.recycler();
        SubscribeUtil.setSubsStatus(false);
    }

    @Test
    public void firstInstallOpensGuideThenPickHabitsUntilPicked() throws Exception {
        // The two launches differ only in stored state: the first launch routes to the guide, and
        // the second still lands on the picker because no habit has been picked yet.
        assertEquals(GuideActivity.class.getName(), screen(RunApp.next(RunApp.launch())));
        assertEquals(PickHabitActivity.class.getName(), screen(RunApp.next(RunApp.launch())));
    }

    @Test
    public void laterStartUpgradesAndOpensMainWithOfferOnce() throws Exception {
        // Marks the app as already installed at an older version code, so the launch takes the
        // upgrade path instead of the guide.
        SPUtils.put(RuntimeEnvironment.getApplication(), "FIRST_INSTALL", false);
        SPUtils.put(RuntimeEnvironment.getApplication(), "VERSION_CODE", 8);
        ConfigUtil.setPickHabit();
        // One punch-in stored with status 512 gives the upgrade a row to rewrite; the assertion
        // below expects 256 afterwards.
        PunchInLite pl = new PunchInLite();
        pl.status = 512;
        pl.save();

        // The offer opens over Main (the latest start comes first).
        Activity splash = RunApp.launch();
        // RunApp.next() yields the countdown offer, and the splash's next recorded start after
        // that is Main, so this launch starts two screens.
        assertEquals(CountdownSubsActivity.class.getName(), screen(RunApp.next(splash)));
        assertEquals(MainActivity.class.getName(), screen(shadowOf(splash).getNextStartedActivity()));
        // The upgrade marks every punch-in done.
        assertEquals(256, LitePal.findAll(PunchInLite.class).get(0).status);

        // A second launch with the same stored state shows the offer is not repeated: Main is the
        // only screen started, and nothing follows it.
        splash = RunApp.launch();
        assertEquals(MainActivity.class.getName(), screen(RunApp.next(splash)));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashClosedWhileLoadingOpensNothing() throws Exception {
        // setup() runs the splash through resume, and destroy() follows before its loading
        // finishes.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.destroy();
        // Once the splash is destroyed, RunApp.next() finds no started screen and returns null.
        assertNull(RunApp.next(splash.get()));
    }

    @Test
    public void guideNextTurnsThePagesThenOpensPickHabits() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.mViewPage);
        TextView text = guide.findViewById(R.id.mTvBomText);
        View next = guide.findViewById(R.id.mContinueLayout);
        // The guide has three pages, and the bottom text follows the current page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(guide.getString(R.string.GuideText1), text.getText().toString());

        // Each continue tap moves one page while pages remain: tap 1 goes to page index 1, tap 2
        // goes to the last page and starts nothing, and tap 3 on the last page opens the picker.
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(guide.getString(R.string.GuideText2), text.getText().toString());
        next.performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
        next.performClick();
        assertEquals(PickHabitActivity.class.getName(), screen(shadowOf(guide).getNextStartedActivity()));
    }

    @Test
    public void pickedHabitsAreSavedWithoutRemindersAndMainOpensWithTrialOffer() {
        // With nothing picked, the continue button starts disabled; it is enabled after the two
        // picks below.
        PickHabitActivity pick = Robolectric.buildActivity(PickHabitActivity.class).setup().get();
        View button = pick.findViewById(R.id.mBtnContinue);
        assertFalse(button.isEnabled());
        click(pick, "Drink water");
        click(pick, "Take out the trash");
        assertTrue(button.isEnabled());
        // Continuing saves the picks to LitePal and leaves the picker, as checked next.
        button.performClick();

        List<HabitLite> saved = LitePal.findAll(HabitLite.class);
        assertEquals(2, saved.size());
        for (HabitLite habit : saved) {
            // The habit name is the assertion message, so a failing row names which picked habit
            // kept a reminder.
            assertEquals(habit.habit, "", habit.reminder);
        }
        assertFalse(ConfigUtil.isPickHabit());
        // Two screens start in this order: the free-trial offer first, then Main.
        assertEquals(FreeTrialSubsActivity.class.getName(), screen(shadowOf(pick).getNextStartedActivity()));
        assertEquals(MainActivity.class.getName(), screen(shadowOf(pick).getNextStartedActivity()));
    }

    /**
     * Reduces a started Intent to its target class name; the callers pass only Intents they expect
     * to be non-null.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Clicks the first view whose text matches, climbing to the nearest ancestor with a click
     * listener, because the matched text view itself may carry none.
     */
    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches displayed text, not content descriptions, and found.get(0)
        // takes the first match in the decor view's traversal.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
