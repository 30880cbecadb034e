/*
 * Robolectric tests that call HabitHelper, PunchInHelper, ContextHelper and ConfigUtil directly,
 * then check the habit fields, the stored punch-ins, the best streak and the day list that the
 * screens read. Each test starts from cleared static caches and a best streak of 0. restart()
 * reloads from the database to prove what was persisted. Dates are yyyyMMdd longs from
 * day(offset), so every test is relative to the real today.
 */
package com.seldevo.daily;

import static org.junit.Assert.assertEquals;

import com.seldevo.common.utils.SPUtils;
import com.seldevo.daily.constants.Habits;
import com.seldevo.daily.db.ContextLite;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.utils.ConfigUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The data layer as the screens use it: habits and punch-ins saved, streaks, the day's list.
 */
@RunWith(RobolectricTestRunner.class)
public class HabitDataTest {

    @Before
    public void setUp() {
        // The database is new for each test; the static caches are not.
        HabitHelper.recycler();
        PunchInHelper.recycler();
        ContextHelper.recycler();
        ConfigUtil.resetBestStreak(0);
        // Reads the habits once, so each test begins from what the empty database holds; restart()
        // makes the same call after clearing.
        HabitHelper.obtainHabits();
    }

    @Test
    public void punchInsSurviveRestart() {
        HabitLite habit = HabitHelper.createSimpleHabit(Habits.READ);
        HabitHelper.addHabit(habit);
        HabitHelper.punchIn(habit, 768, day(-1));
        HabitHelper.punchIn(habit, 256, day(0), "note");

        HabitLite read = restart();
        assertEquals(Habits.READ.desc, read.habit);
        assertEquals(768, read.obtainStatus(day(-1)));
        assertEquals(256, read.obtainStatus(day(0)));
        assertEquals("note", PunchInHelper.obtainPisByDate(day(0), false).get(0).log);

        // A second punch-in on the same day replaces the first.
        HabitHelper.punchIn(read, 768, day(0));
        read = restart();
        // Two entries, not three, because the same-day punch-in replaced the earlier one instead
        // of adding beside it. With both now 768, persisted is 0, while four 256 punch-ins give 4
        // in the streak test.
        assertEquals(2, read.pls.size());
        assertEquals(768, read.obtainStatus(day(0)));
        assertEquals(0, read.persisted);
    }

    @Test
    public void streakAndBestStreak() {
        HabitLite habit = add(true, 0, "1|2|3|4|5|6|7");
        HabitHelper.punchIn(habit, 256, day(-4));
        HabitHelper.punchIn(habit, 256, day(-2));
        // Neither today nor yesterday has been punched yet, so there is no current run.
        assertEquals(0, habit.sequential);
        HabitHelper.punchIn(habit, 256, day(-1));
        HabitHelper.punchIn(habit, 256, day(0));
        // The gap on day -3 ends the run.
        assertEquals(3, habit.sequential);
        assertEquals(4, habit.persisted);
        assertEquals(3, bestStreak());

        HabitHelper.punchIn(add(true, 0, "1|2|3|4|5|6|7"), 256, day(0));
        assertEquals(3, bestStreak());
        // Failed today: the run up to yesterday counts, the best is taken again from all habits.
        HabitHelper.punchIn(habit, 768, day(0));
        // 2 counts days -2 and -1, and the best falls to 2 rather than keeping the earlier 3,
        // because the other habit has only 1.
        assertEquals(2, habit.sequential);
        assertEquals(2, bestStreak());
    }

    @Test
    public void dayListFollowsFrequency() {
        long today = day(0);
        // java.time numbers Monday as 1 and Sunday as 7, so this habit falls on today and again on
        // day 7.
        HabitLite weekday = add(true, 0, String.valueOf(LocalDate.now().getDayOfWeek().getValue()));
        HabitLite weekly = add(true, 1, "3");
        // Type 1 with "3" is listed on every date asked below; the non-repeating habit has day 2's
        // yyyyMMdd as its frequency, so it shows only then.
        HabitLite once = add(false, 0, String.valueOf(day(2)));
        // Paused, this every-day habit is absent from every list below.
        HabitHelper.pauseHabit(add(true, 0, "1|2|3|4|5|6|7"));

        assertEquals(Arrays.asList(weekday, weekly), shown(today, false));
        assertEquals(Collections.singletonList(weekly), shown(day(1), false));
        assertEquals(Arrays.asList(weekly, once), shown(day(2), false));
        assertEquals(Arrays.asList(weekday, weekly), shown(day(7), false));
        // Before the habits were created.
        assertEquals(Collections.emptyList(), shown(day(-1), false));

        HabitHelper.punchIn(weekday, 256, today);
        // With the filter on, the habit already punched today drops out of today's list.
        assertEquals(Collections.singletonList(weekly), shown(today, true));
    }

    @Test
    public void groupsFollowTheStoredContextOrder() {
        // The six stored contexts stay when one is added while none is cached.
        ContextHelper.obtainReminderContext();
        ContextHelper.recycler();
        ContextHelper.addContext("After lunch");
        List<ContextLite> contexts = ContextHelper.obtainReminderContext();
        assertEquals(7, contexts.size());
        // Added on 2026-12-17: its sortNum, the time in ms, is past the int range.
        contexts.get(contexts.size() - 1).sortNum = 1797510579208L;
        HabitLite late = add(true, 0, "1|2|3|4|5|6|7");
        late.reminderContext = contexts.get(contexts.size() - 1).getContext();
        HabitLite anytime = add(true, 0, "1|2|3|4|5|6|7");
        HabitLite read = HabitHelper.createSimpleHabit(Habits.READ);
        HabitHelper.addHabit(read);
        assertEquals(Arrays.asList(read, anytime, late), shown(day(0), false));
    }

    private static HabitLite add(boolean repeat, int frequencyType, String frequency) {
        HabitLite habit = HabitHelper.createHabit("Run", 0, "icon_habit_running", repeat, "", 500,
                frequencyType, frequency, true, "", 0);
        HabitHelper.addHabit(habit);
        return habit;
    }

    /**
     * Clears only the habit and punch-in caches, so the reload comes from the database; exactly
     * one habit is expected because each caller adds one.
     */
    private static HabitLite restart() {
        HabitHelper.recycler();
        PunchInHelper.recycler();
        List<HabitLite> habits = HabitHelper.obtainHabits();
        assertEquals(1, habits.size());
        return habits.get(0);
    }

    // As the Today tab asks for the day's list (type 0), its groups flattened.
    private static List<HabitLite> shown(long date, boolean filter) {
        List<HabitLite> habits = new ArrayList<>();
        for (HabitLite group : HabitHelper.obtainFilterHabits(0, filter, date)) {
            habits.addAll(group.child);
        }
        return habits;
    }

    private static int bestStreak() {
        // ConfigUtil's value must equal the one stored through SPUtils under BEST_STREAK, so the
        // best streak is checked as persisted and not only in memory.
        assertEquals(ConfigUtil.obtainBestStreak(), (int) SPUtils.get(GlobalApp.mContext, "BEST_STREAK", 0));
        return ConfigUtil.obtainBestStreak();
    }

    private static long day(int offset) {
        return Long.parseLong(LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE));
    }
}
