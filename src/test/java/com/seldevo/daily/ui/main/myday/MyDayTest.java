/*
 * Seeds habits and punch-ins, opens My Day on MainActivity, and checks the day, week and month
 * pages against them. Four preset habits are punched in today with 256, and only READ gets a note.
 * READ also has a second punch-in seven days earlier, and a DINNER habit is punched in today with
 * 768. page taps an inner tab and returns that page's view from the ViewPager's adapter, and stats
 * joins three of its counters into one string.
 */
package com.seldevo.daily.ui.main.myday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.calendarview.CalendarView;
import com.seldevo.daily.R;
import com.seldevo.daily.constants.Habits;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.ui.subscribe.BannerSubsActivity;
import com.seldevo.daily.utils.SubscribeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Job 13: the My Day tab's day view and its week and month statistics from saved punch-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDayTest {
    /**
     * Set by the test body and destroyed in tearDown.
     */
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() {
        HabitHelper.recycler();
        PunchInHelper.recycler();
        // The unpaid state makes the unlock banners appear and lead to the offer.
        SubscribeUtil.setSubsStatus(false);
    }

    @After
    public void tearDown() {
        mController.destroy();
    }

    @Test
    public void dayWeekMonthFromPunchIns() {
        Habits[] presets = {Habits.READ, Habits.RUN, Habits.COOK, Habits.EXERCISE};
        HabitLite first = null;
        for (Habits preset : presets) {
            HabitLite habit = HabitHelper.createSimpleHabit(preset);
            HabitHelper.addHabit(habit);
            // Only READ's punch-in carries a note, which is why each page reports one log.
            HabitHelper.punchIn(habit, 256, day(0), preset == Habits.READ ? "note" : "");
            // The first habit created is READ, which receives the extra punch-in a week back.
            if (first == null) first = habit;
        }
        HabitHelper.punchIn(first, 256, day(-7));
        HabitLite failed = HabitHelper.createSimpleHabit(Habits.DINNER);
        HabitHelper.addHabit(failed);
        // The DINNER punch-in is the only one made with 768; the day list's count of 4 leaves it
        // out.
        HabitHelper.punchIn(failed, 768, day(0));

        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mController.get();
        TabLayout tabs = activity.findViewById(R.id.mMainTabLayout);
        // The main tab at index 2 is the one expected to host My Day.
        tabs.getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View dayPage = page(0);
        RecyclerView list = dayPage.findViewById(R.id.mRvStreamline);
        assertEquals(4, list.getAdapter().getItemCount());
        // The calendar marks today with its four punch-ins.
        CalendarView calendar = dayPage.findViewById(R.id.mCustomCalendar);
        View month = calendar.getChildAt(0);
        // Drawing the calendar page onto a bitmap applies the marks before they are read.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        String mark = null;
        for (Calendar c : calendar.getCurrentMonthCalendars()) {
            if (c.getMonth() == LocalDate.now().getMonthValue() && c.getDay() == LocalDate.now().getDayOfMonth()) mark = c.getScheme();
        }
        assertEquals("4", mark);
        // More than three for the unpaid user: the unlock banner opens the offer.
        View unlock = dayPage.findViewById(R.id.mUnlockLayout);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        unlock.performClick();
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerSubsActivity.class.getName(), offer.getComponent().getClassName());

        // The week holds today's punch-ins only; a week ago may fall in this month.
        int early = LocalDate.now().minusDays(7).getMonth() == LocalDate.now().getMonth() ? 1 : 0;
        // Habit count, total done and log count in that order; the week shows today's four only,
        // so the older punch-in is left out.
        assertEquals("4 4 1", stats(page(1)));
        assertEquals("4 " + (4 + early) + " 1", stats(page(2)));
        page(1).findViewById(R.id.mUnlockLayout).performClick();
        assertEquals(BannerSubsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Taps the page's tab in My Day and returns the page's view.
     */
    private View page(int index) {
        TabLayout tabs = mController.get().findViewById(R.id.mTabLayout);
        tabs.getTabAt(index).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = mController.get().findViewById(R.id.mMyDayViewPager);
        // getItem is asked for the page at the tapped index, and its view is read after the looper
        // has idled.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static String stats(View page) {
        // Joins the three counters with single spaces, such as "4 4 1".
        return text(page, R.id.mTvHabitNum) + " " + text(page, R.id.mTvTotalDone) + " " + text(page, R.id.mTvHabitLogNum);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static long day(int offset) {
        // Today shifted by offset days, written as eight digits in year, month, day order and
        // parsed as a long.
        return Long.parseLong(LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE));
    }
}
