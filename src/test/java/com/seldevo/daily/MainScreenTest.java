/*
 * Robolectric tests that build the real MainActivity through an ActivityController. They check its
 * tab titles, the calendar event sent when a resume falls on a new date, and that the retain offer
 * appears only once. setUp clears the shared caches and sets the subscription status to false.
 * Every test must assign mController, because tearDown pauses, stops and destroys it.
 */
package com.seldevo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.seldevo.common.googlesubs.BillingUtil;
import com.seldevo.daily.event.UpdateCalendarEvent;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.utils.SubscribeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Job 4, the frame: five tabs, a new day reaches the calendar, the retain offer after a lapse (a
 * new theme recreating Main: MoreTabTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() {
        HabitHelper.recycler();
        PunchInHelper.recycler();
        ContextHelper.recycler();
        SubscribeUtil.setSubsStatus(false);
        SubscribeUtil.showRetainDialog();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
    }

    @Test
    public void fiveTabs() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = mController.get().findViewById(R.id.mMainTabLayout);
        String[] names = {"Today", "Daily+", "My Day", "Timer", "More"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
    }

    public static class DayListener {
        final List<UpdateCalendarEvent> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(UpdateCalendarEvent event) {
            posted.add(event);
        }
    }

    @Test
    public void aNewDayIsPostedOnResume() {
        TimeZone zone = TimeZone.getDefault();
        DayListener subscriber = new DayListener();
        List<UpdateCalendarEvent> posted = subscriber.posted;
        EventBus.getDefault().register(subscriber);
        try {
            // With UTC−12 at setup and UTC+12 later, the same instant reads 24 hours apart
            // locally. At 06:00 UTC it is 18:00 the day before in W and 18:00 that day in E, so
            // the date differs whatever the clock shows.
            TimeZone.setDefault(new SimpleTimeZone(-12 * 3_600_000, "W"));
            mController = Robolectric.buildActivity(MainActivity.class).setup();
            mController.pause().resume();
            // Resuming on the date seen at setup posts nothing.
            assertTrue(posted.isEmpty());
            // A day later on the same clock: the screen comes back on another date.
            TimeZone.setDefault(new SimpleTimeZone(12 * 3_600_000, "E"));
            mController.pause().resume();
            assertEquals(1, posted.size());
        } finally {
            EventBus.getDefault().unregister(subscriber);
            // The default zone and the bus registration are process-wide, so both are restored
            // even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void retainOfferShowsOnceAfterALapse() {
        // The subscription check found the saved subscription lapsed.
        BillingUtil.saveToken("token");
        SubscribeUtil.setSubsStatus(false);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        DialogFragment retain = (DialogFragment) mController.get().getSupportFragmentManager().findFragmentByTag("retain");
        assertTrue(retain.getDialog().isShowing());

        retain.dismiss();
        mController.pause().resume();
        // Drains the main looper so the dismissal and the second resume's work have run before the
        // tag is looked up; null means the second resume showed no new offer.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(mController.get().getSupportFragmentManager().findFragmentByTag("retain"));
    }
}
