/*
 * Covers adding and editing habits: the preset gallery, the custom editor with its icon picker,
 * day toggles, context dialog and reminder times, and editing a stored habit in place. start()
 * builds each screen from the Intent the previous one recorded and keeps its controller.
 * Screen-to-screen results are passed by hand with receiveResult. Background work that answers on
 * the main thread is awaited by polling with await(). setUp shifts the default time zone so local
 * time is 10:00, which makes the test's reminder times later today, and tearDown restores the zone
 * and the unpaid flag. Saved rows are then read back from LitePal.
 */
package com.seldevo.daily.ui.main.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.constants.Habits;
import com.seldevo.daily.db.ContextLite;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.model.CustomIcon;
import com.seldevo.daily.model.IconColor;
import com.seldevo.daily.ui.main.daily.add.AddHabitActivity;
import com.seldevo.daily.ui.main.daily.edit.CustomHabitActivity;
import com.seldevo.daily.ui.main.daily.edit.icon.CustomIconActivity;
import com.seldevo.daily.ui.subscribe.BannerSubsActivity;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.SubscribeUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 9, 10 and 11: the habit gallery, the habit editor and the icon picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class HabitEditorTest {

    /**
     * Every activity built through start() is recorded here so tearDown can destroy it, even after
     * a failed assertion.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();
    /**
     * Captured when the test instance is created, which is before setUp replaces the default zone;
     * tearDown puts it back.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    @Before
    public void setUp() {
        HabitHelper.recycler();
        PunchInHelper.recycler();
        ContextHelper.recycler();
        HabitHelper.obtainHabits();
        // Local time is 10:00 now, so reminders later today are due.
        long now = System.currentTimeMillis();
        // One day is 86,400,000 ms and 10 h is 36,000,000 ms, so the offset is 10:00 minus the
        // current UTC time of day; at 08:20 UTC (30,000,000 ms) it is +6,000,000 ms, giving 10:00
        // local. The offset can be negative, down to about minus 14 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (36_000_000L - now % 86_400_000L), "T"));
    }

    @After
    public void tearDown() {
        // Destroys screens in creation order, gallery before editor, with no dependence on which
        // test built them.
        for (ActivityController<?> c : mControllers) c.destroy();
        SubscribeUtil.setSubsStatus(false);
        TimeZone.setDefault(mZone);
    }

    /**
     * Builds and sets up the activity from the given Intent, or from none when it is null.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mControllers.add(c);
        return c.get();
    }

    private static void tap(View v) {
        // Idles only the main looper, so work handed to other threads may still be pending;
        // await() covers that case.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap later than ClickUtil's debounce (on the real clock) lets through. */
    private static void tapLater(View v) throws InterruptedException {
        Thread.sleep(500);
        tap(v);
    }

    private static View item(View list, int position) {
        // Only rows that have been laid out have a holder, so the position must be on screen; the
        // h900dp qualifier gives a tall screen for this.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View dialog(FragmentManager fm, String tag) {
        // Finds the dialog by the tag it was shown with, and fails with that tag as the message if
        // it is absent.
        DialogFragment d = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull(tag, d);
        return d.requireView();
    }

    /** Waits for work on the io threads and its answer on the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms of real time plus 20 ms of looper time each; on timeout it
        // just returns, and the caller's next assertion reports the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static int count(View list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
        // An unset adapter counts as empty, so await() can poll before the list is bound.
        return a == null ? 0 : a.getItemCount();
    }

    private static int shownRes(View root, int id) {
        // Reports the drawable resource the ImageView was inflated from, so icons can be compared
        // by resource id.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void galleryPresetIsSavedAndListed() throws InterruptedException {
        AddHabitActivity gallery = start(AddHabitActivity.class, null);
        RecyclerView grid = gallery.findViewById(R.id.mRvHabitLib);
        // The gallery lists 20 presets, and the set of their drawable ids shows that no two share
        // an icon.
        assertEquals(20, grid.getAdapter().getItemCount());
        Set<Integer> icons = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            icons.add(shownRes(item(grid, i), R.id.mImageIcon));
        }
        assertEquals(20, icons.size());
        assertTrue(icons.contains(R.mipmap.icon_habit_garbage));
        assertEquals(Habits.COOK.desc, ((TextView) item(grid, 0).findViewById(R.id.mTvHabitName)).getText().toString());

        // Take the trash (18) comes with no reminders.
        tap(item(grid, 18));
        // The tap only records the editor's Intent; start() builds the editor from it.
        Intent open = shadowOf(gallery).getNextStartedActivity();
        CustomHabitActivity editor = start(CustomHabitActivity.class, open);
        assertEquals(Habits.TAKE_TRASH.desc, ((EditText) editor.findViewById(R.id.mEditHabitName)).getText().toString());
        // With no reminders, the list holds a single row, the one used to add a time.
        assertEquals(1, ((RecyclerView) editor.findViewById(R.id.mRvReminder)).getAdapter().getItemCount());
        tapLater(editor.findViewById(R.id.mTvSave));

        assertTrue(editor.isFinishing());
        HabitLite saved = LitePal.findAll(HabitLite.class).get(0);
        assertEquals(Habits.TAKE_TRASH.desc, saved.habit);
        assertEquals("icon_habit_garbage", saved.resName);
        assertEquals("", saved.reminder);
        // The new habit's row id must equal the first child of the first group that
        // obtainFilterHabits(false) returns.
        assertEquals(saved.getBaseObjId(), HabitHelper.obtainFilterHabits(false).get(0).child.get(0).getBaseObjId());
        // The gallery closes when the editor saved.
        shadowOf(gallery).receiveResult(open, shadowOf(editor).getResultCode(), null);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void customHabitWithPickedIconContextAndReminders() throws InterruptedException {
        AddHabitActivity gallery = start(AddHabitActivity.class, null);
        tapLater(gallery.findViewById(R.id.mCustomizeHabit));
        CustomHabitActivity editor = start(CustomHabitActivity.class, shadowOf(gallery).getNextStartedActivity());

        tapLater(editor.findViewById(R.id.mTvSave));
        // Saving with an empty name only shows this toast and leaves the editor open.
        assertEquals("Please enter habit name", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.mEditHabitName)).setText("Yoga");

        // Icon and colour from the picker.
        tapLater(editor.findViewById(R.id.mEditIconLayout));
        Intent pick = shadowOf(editor).getNextStartedActivity();
        CustomIconActivity picker = start(CustomIconActivity.class, pick);
        TabLayout tabs = picker.findViewById(R.id.mCategoryTabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Sports", tabs.getTabAt(2).getText().toString());
        tap(tabs.getTabAt(2).view);
        ViewPager pager = picker.findViewById(R.id.mVPCategoryIcon);
        assertEquals(2, pager.getCurrentItem());
        // The expected icon is the second entry of category 2, the same position tapped in that
        // page's grid below.
        CustomIcon icon = CustomIcon.obtainCategoryIcons(2).get(1);
        // getItem(2) returns the fragment already shown for page 2, so its view holds the grid
        // that was laid out.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).requireView();
        tap(item(page.findViewById(R.id.mRvCategoryIcon), 1));
        assertEquals(icon.resId, shownRes(picker.findViewById(R.id.mCheckedLayout), R.id.mImageChecked));
        int color = IconColor.obtainIconColors().get(3).color;
        tap(item(picker.findViewById(R.id.mRvIconColor), 3));
        tapLater(picker.findViewById(R.id.mTvSave));
        assertTrue(picker.isFinishing());
        // Returns the picker's result Intent to the editor, which then shows the picked icon and
        // colour.
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(icon.resId, shownRes(editor.findViewById(R.id.mEditIconLayout), R.id.mImageIcon));
        assertEquals(color, ((GradientDrawable) editor.findViewById(R.id.mFrameLayout).getBackground()).getColor().getDefaultColor());

        // Every day but tomorrow.
        int today = TimeUtils.dayOfWeek(TimeUtils.getCurrentDate());
        int[] days = {R.id.mTvMon, R.id.mTvTue, R.id.mTvWed, R.id.mTvThu, R.id.mTvFri, R.id.mTvSat, R.id.mTvSun};
        // Days are stored one-based: with today = 3 the tap turns off days[3], mTvThu, and the
        // saved frequency must then lack "4", as checked below.
        tap(editor.findViewById(days[today % 7]));
        assertFalse(editor.findViewById(days[today % 7]).isSelected());

        // A new context, chosen.
        tapLater(editor.findViewById(R.id.mContextLayout));
        // The context dialog loads its list off the main thread, so the count is awaited before
        // use: 6 entries at first, then 7 after one is added.
        DialogFragment contextDialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("Reminder Context");
        View contexts = contextDialog.requireView();
        await(() -> count(contexts.findViewById(R.id.mRvContext)) == 6);
        tap(contexts.findViewById(R.id.mImageAddContext));
        View add = dialog(contextDialog.getChildFragmentManager(), "AddContext");
        ((EditText) add.findViewById(R.id.mEditContext)).setText("After lunch");
        tap(add.findViewById(R.id.mTvFinished));
        await(() -> count(contexts.findViewById(R.id.mRvContext)) == 7);
        // The context just added is at position 6, the last row, and cancelling the dialog keeps
        // the choice.
        tap(item(contexts.findViewById(R.id.mRvContext), 6));
        contextDialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("After lunch", ((TextView) editor.findViewById(R.id.mTvContext)).getText().toString());

        // Reminders: notifications off first, then the offer for the unpaid user.
        NotificationManager nm = (NotificationManager) editor.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled, tapping the add row shows the "notify" dialog instead of
        // the time picker.
        shadowOf(nm).setNotificationsEnabled(false);
        RecyclerView reminders = editor.findViewById(R.id.mRvReminder);
        tapLater(item(reminders, 0).findViewById(R.id.mItemContentLayout));
        dialog(editor.getSupportFragmentManager(), "notify");
        shadowOf(nm).setNotificationsEnabled(true);
        addReminder(editor, 12, 15);
        // An unpaid user confirming a time gets the banner offer; the time dialog stays open, so
        // the same confirm is tapped again once the user is paid.
        assertEquals(BannerSubsActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        SubscribeUtil.setSubsStatus(true);
        tap(dialog(editor.getSupportFragmentManager(), "ReminderTime").findViewById(R.id.mTvConfirm));
        addReminder(editor, 11, 30);
        // Three rows: the add row plus the 12:15 and 11:30 reminders.
        assertEquals(3, reminders.getAdapter().getItemCount());

        tapLater(editor.findViewById(R.id.mTvSave));
        assertTrue(editor.isFinishing());
        HabitLite saved = LitePal.findAll(HabitLite.class).get(0);
        assertEquals("Yoga", saved.habit);
        assertEquals(icon.resName, saved.resName);
        assertEquals(color, saved.habitColor);
        // Six of the seven days remain, joined by "|".
        assertFalse(saved.frequency.contains(String.valueOf(today % 7 + 1)));
        assertEquals(6, saved.frequency.split("\\|").length);
        ContextLite chosen = LitePal.where("desc = ?", "After lunch").find(ContextLite.class).get(0);
        assertEquals(chosen.getContext(), saved.reminderContext);
        // Reminders are saved in time order, so 11:30 comes before 12:15 although it was added
        // second.
        assertEquals("11:30|12:15", saved.reminder);
        // Both reminders are today's; the alarm is set for the earlier.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Alarms are scheduled off the main thread, so the first scheduled alarm is awaited before
        // reading the stored notify times.
        await(() -> alarms.peekNextScheduledAlarm() != null);
        assertEquals("Yoga:1130|Yoga:1215", ConfigUtil.obtainNotifyTime());
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 11);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        // Both sides are divided by 60,000 ms because the Calendar keeps the current milliseconds,
        // so only whole minutes are compared.
        assertEquals(at.getTimeInMillis() / 60000, alarms.getNextScheduledAlarm().getTriggerAtMs() / 60000);
    }

    private void addReminder(CustomHabitActivity editor, int hour, int minute) throws InterruptedException {
        // Row 0 of the reminder list is the add row, which opens the "ReminderTime" dialog.
        tapLater(item(editor.findViewById(R.id.mRvReminder), 0).findViewById(R.id.mItemContentLayout));
        View d = dialog(editor.getSupportFragmentManager(), "ReminderTime");
        ((NumberPicker) ((ViewGroup) d.findViewById(R.id.mHourView)).getChildAt(0)).setValue(hour);
        ((NumberPicker) ((ViewGroup) d.findViewById(R.id.mMinView)).getChildAt(0)).setValue(minute);
        // The picked hour and minute take effect only when confirm is tapped; the caller decides
        // what happens for an unpaid user.
        tap(d.findViewById(R.id.mTvConfirm));
    }

    @Test
    public void editingChangesTheHabitInPlace() throws InterruptedException {
        HabitLite habit = HabitHelper.createSimpleHabit(Habits.READ);
        habit.reminder = "08:00|21:30";
        HabitHelper.addHabit(habit);
        HabitHelper.setEditHabit(habit);
        // ADD_HABIT set to false makes the editor load HabitHelper's edit habit instead of
        // starting blank.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CustomHabitActivity.class).putExtra("ADD_HABIT", false);
        CustomHabitActivity editor = start(CustomHabitActivity.class, edit);
        ((EditText) editor.findViewById(R.id.mEditHabitName)).setText("Read more");
        // A deleted reminder is gone from the saved habit too.
        tapLater(item(editor.findViewById(R.id.mRvReminder), 1).findViewById(R.id.mImageReduce));
        tapLater(editor.findViewById(R.id.mTvSave));

        List<HabitLite> all = LitePal.findAll(HabitLite.class);
        assertEquals(1, all.size());
        // The same row id shows the save updated the stored habit instead of inserting a second
        // one.
        assertEquals(habit.getBaseObjId(), all.get(0).getBaseObjId());
        assertEquals("Read more", all.get(0).habit);
        assertEquals("21:30", all.get(0).reminder);
        // HabitHelper's habit list also shows the new name.
        assertEquals("Read more", HabitHelper.obtainHabits().get(0).habit);
    }
}
