/*
 * Drives the More tab of MainActivity and the screens reached from it: the profile header, the
 * operation grid, themes, settings and help. Activities are started through start, which records
 * each controller so tearDown destroys them all. follow first asserts that an intent names the
 * expected screen, then starts it. click and tap advance the main looper a virtual second and zero
 * ClickUtil's static last-click time, so consecutive taps are not dropped. Tests that make the
 * user paid rely on tearDown to set the status back to unpaid.
 */
package com.seldevo.daily.ui.main.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.web.LoadWebContentActivity;
import com.seldevo.daily.R;
import com.seldevo.daily.constants.Habits;
import com.seldevo.daily.db.ContextLite;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.ui.main.daily.add.AddHabitActivity;
import com.seldevo.daily.ui.main.more.archived.ArchivedHabitsActivity;
import com.seldevo.daily.ui.main.more.help.AnswerActivity;
import com.seldevo.daily.ui.main.more.help.HelpActivity;
import com.seldevo.daily.ui.main.more.mydiary.MyDiaryActivity;
import com.seldevo.daily.ui.main.more.setting.SettingActivity;
import com.seldevo.daily.ui.main.more.theme.ThemeActivity;
import com.seldevo.daily.ui.subscribe.BannerSubsActivity;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.SubscribeUtil;
import com.seldevo.daily.utils.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 15 to 21: the More tab, its grid and the screens behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    /**
     * Controllers in start order; tests read index 0 as MainActivity and index 1 as the first
     * screen opened after it.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();
    private MainActivity mMain;

    @Before
    public void setUp() {
        HabitHelper.recycler();
        ContextHelper.recycler();
        PunchInHelper.recycler();
        // Makes the header's best streak start from zero, which profileAvatarAndNick expects.
        ConfigUtil.resetBestStreak(0);
        // Loaded at start, as the splash screen does.
        HabitHelper.obtainHabits();
    }

    @After
    public void tearDown() {
        // Resetting the paid status here keeps a paid test from changing what an unpaid test sees.
        SubscribeUtil.setSubsStatus(false);
        for (ActivityController<?> controller : mControllers) {
            controller.destroy();
        }
    }

    /**
     * Runs setup so the activity is resumed and laid out, and keeps the controller for tearDown
     * and for later lifecycle calls.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /**
     * Starts the screen an intent names, checking that the intent names it.
     */
    private <T extends Activity> T follow(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    private static void click(View view) {
        wait1s();
        view.performClick();
        // Idling after the click runs posted work and fragment transactions, so dialogs and
        // started intents are in place when the caller looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user waits between taps (ClickUtil drops a tap within 500 ms of the last one, by the
     * wall clock).
     */
    private static void wait1s() {
        // The looper's virtual clock moves forward but the wall clock does not, so the stored
        // last-click time is zeroed to let the next tap through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ReflectionHelpers.setStaticField(ClickUtil.class, "mLastClickTime", 0L);
    }

    /**
     * A tap as the finger gives it (the switch toggles on touch, not on click).
     */
    private static void tap(View view) {
        wait1s();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // ACTION_DOWN at time 0 and ACTION_UP at 10 ms, both at the view's centre, form one short
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertOffer(Intent intent, int slide) {
        assertEquals(BannerSubsActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra reads as 0, so the slide index is compared with that default in mind.
        assertEquals(slide, intent.getIntExtra("BANNER_INDEX", 0));
    }

    private static View row(View list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, in which
        // case this throws instead of returning a view.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    private MoreFragment openMore() {
        mMain = start(MainActivity.class, null);
        // The tab at index 4 is the one expected to host MoreFragment.
        click(((TabLayout) mMain.findViewById(R.id.mMainTabLayout)).getTabAt(4).view);
        // Scans the activity's fragments for the More page and throws an AssertionError if it is
        // absent.
        for (Fragment fragment : mMain.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MoreFragment) return (MoreFragment) fragment;
        }
        throw new AssertionError("More tab not shown");
    }

    private Intent clickGrid(int position) {
        click(row(mMain.findViewById(R.id.mOperateRv), position));
        // Returns null when the tap started nothing, which the Rate App case relies on.
        return shadowOf(mMain).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileAvatarAndNick() throws Exception {
        MoreFragment more = openMore();
        assertEquals("Nick name", text(mMain, R.id.mTvNickName));
        // The expected text matches the activity's label exactly as it is written.
        assertEquals("Base streak: 0Day", text(mMain, R.id.mTvBestStreak));
        click(mMain.findViewById(R.id.mSubscribeLayout));
        // On an unpaid user, the subscribe header opens the offer screen at slide 6.
        assertOffer(shadowOf(mMain).getNextStartedActivity(), 6);

        // A three-byte file in the cache directory stands in for the image the user picks.
        File picked = new File(mMain.getCacheDir(), "picked.png");
        byte[] image = {1, 2, 3};
        Files.write(picked.toPath(), image);
        click(mMain.findViewById(R.id.mImageHead));
        Intent pick = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's result is fed back as a file Uri; the head image stored by ConfigUtil must
        // then hold the same bytes.
        shadowOf(mMain).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertArrayEquals(image, Files.readAllBytes(new File(ConfigUtil.obtainUserHead()).toPath()));

        click(mMain.findViewById(R.id.mTvNickName));
        DialogFragment dialog = (DialogFragment) more.getChildFragmentManager().findFragmentByTag("SetNick");
        View view = dialog.getView();
        // With an empty nickname field, confirm leaves the dialog open and the header unchanged.
        click(view.findViewById(R.id.mTvConfirm));
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Nick name", text(mMain, R.id.mTvNickName));
        ((EditText) view.findViewById(R.id.mEditNickname)).setText("Ann");
        click(view.findViewById(R.id.mTvConfirm));
        // getDialog returns null once the dialog fragment has been dismissed.
        assertNull(dialog.getDialog());
        assertEquals("Ann", text(mMain, R.id.mTvNickName));
        assertEquals("Ann", ConfigUtil.obtainUserNick());
    }

    @Test
    public void gridLeadsToItsScreens() {
        // One habit with three punch-ins, paused so it appears among the archived habits.
        HabitLite read = HabitHelper.createSimpleHabit(Habits.READ);
        HabitHelper.addHabit(read);
        HabitHelper.punchIn(read, 256, 20240101, "first");
        HabitHelper.punchIn(read, 768, 20240102, "failed");
        HabitHelper.punchIn(read, 256, 20240103, "last");
        HabitHelper.pauseHabit(read);
        openMore();
        List<String> names = new ArrayList<>();
        RecyclerView grid = mMain.findViewById(R.id.mOperateRv);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(grid, i).findViewById(R.id.mTvOperateText)).getText().toString());
        }
        // Grid positions 0 to 5 follow this order, and clickGrid uses them below.
        assertEquals("[Theme, My Diary, Habit Gallery, Archived Habit, Contact Us, Rate App]", names.toString());

        assertEquals(ThemeActivity.class.getName(), clickGrid(0).getComponent().getClassName());
        // For an unpaid user, My Diary leads to offer slide 1 and Archived Habit to slide 5.
        assertOffer(clickGrid(1), 1);
        assertEquals(AddHabitActivity.class.getName(), clickGrid(2).getComponent().getClassName());
        assertOffer(clickGrid(3), 5);

        // Contact Us starts a chooser whose EXTRA_INTENT holds the mail intent; the body carries
        // the device model and Android release.
        Intent mail = clickGrid(4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@support-mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE));

        // With no store app on the device, Rate App starts nothing and shows a toast.
        assertNull(clickGrid(5));
        assertTrue(ShadowToast.showedToast("Google App store is not installed"));

        // Paid: the diary shows the done punch-ins' notes, newest first; a paused habit resumes.
        SubscribeUtil.setSubsStatus(true);
        MyDiaryActivity diary = follow(clickGrid(1), MyDiaryActivity.class);
        List<String> notes = new ArrayList<>();
        for (Object pi : ((BaseQuickAdapter<?, ?>) ((RecyclerView) diary.findViewById(R.id.mRvMyDiary)).getAdapter()).getData()) {
            notes.add(((PunchInLite) pi).log);
        }
        // Only the notes of the 256 punch-ins appear, newest first; the 768 punch-in's note is
        // absent.
        assertEquals("[last, first]", notes.toString());

        ArchivedHabitsActivity archived = follow(clickGrid(3), ArchivedHabitsActivity.class);
        TabLayout tabs = archived.findViewById(R.id.mTabLayout);
        assertEquals("All", tabs.getTabAt(0).getText());
        // The second tab is titled with the description of the paused habit's reminder context.
        assertEquals(ContextHelper.obtainDescByContext(read.reminderContext), tabs.getTabAt(1).getText());
        RecyclerView list = archived.findViewById(R.id.mRvHabitList);
        click(row(list, 0).findViewById(R.id.mBtnResume));
        // Resuming clears pause in the database, and the row leaves the archived list.
        assertFalse(LitePal.findAll(HabitLite.class).get(0).pause);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void themeAppliedRestylesMainAndPreviewOpensMain() {
        openMore();
        // The MainActivity controller is kept so the recreated activity can be read from it after
        // the theme is applied.
        ActivityController<?> main = mControllers.get(0);
        ThemeActivity theme = follow(clickGrid(0), ThemeActivity.class);
        List<Fragment> pages = theme.getSupportFragmentManager().getFragments();
        // The theme screen's first two fragments each hold a list under the same id: style cards
        // in the first and frame cards in the second.
        RecyclerView styles = pages.get(0).getView().findViewById(R.id.mRvTheme);
        RecyclerView frames = pages.get(1).getView().findViewById(R.id.mRvTheme);
        // Each card's swatches show its own theme's colours.
        assertEquals(Color.parseColor("#FFEBEB"), ((GradientDrawable) row(styles, 0).findViewById(R.id.mColorView1).getBackground()).getColor().getDefaultColor());
        assertEquals(Color.parseColor("#9DC3F1"), ((GradientDrawable) row(styles, 1).findViewById(R.id.mColorView3).getBackground()).getColor().getDefaultColor());

        click(row(styles, 1).findViewById(R.id.mImageStyle));
        Intent preview = shadowOf(theme).getNextStartedActivity();
        // Tapping the second style's image starts a preview with THEME_STYLE 7.
        assertEquals(7, preview.getIntExtra("THEME_STYLE", -1));
        MainActivity previewed = follow(preview, MainActivity.class);
        assertTrue(previewed.isPreview());
        // getThemeResId is called by reflection; the preview must use the resource ThemeUtils maps
        // to style 7.
        assertEquals(ThemeUtils.obtainTheme(7), (int) ReflectionHelpers.callInstanceMethod(previewed, "getThemeResId"));

        // A theme for subscribers offers the subscription to an unpaid user.
        click(row(styles, 2).findViewById(R.id.mTvApply));
        // Style row 2 is for subscribers only, so Apply opens offer slide 3.
        assertOffer(shadowOf(theme).getNextStartedActivity(), 3);

        // Frame row 0 is chosen first; applying style 1 then stores style 7 and frame 256
        // together.
        click(row(frames, 0));
        click(row(styles, 1).findViewById(R.id.mTvApply));
        assertTrue(theme.isFinishing());
        assertEquals(7, ThemeUtils.obtainThemeType());
        assertEquals(256, ThemeUtils.obtainFrameType());
        // Idling lets the recreate run, after which the controller holds a new MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get() != mMain);
        // Built anew: only the first tab, no old tab laid over it.
        assertEquals(1, ((MainActivity) main.get()).getSupportFragmentManager().getFragments().size());
        assertEquals(ThemeUtils.obtainTheme(7), (int) ReflectionHelpers.callInstanceMethod(main.get(), "getThemeResId"));
    }

    @Test
    public void settingsSwitchContextsAndPages() {
        openMore();
        click(mMain.findViewById(R.id.mImageSetting));
        SettingActivity setting = follow(shadowOf(mMain).getNextStartedActivity(), SettingActivity.class);

        // Unpaid: turning reminders on opens the offer, and coming back turns the switch off.
        View reminder = setting.findViewById(R.id.mSwitchReminder);
        tap(reminder);
        assertOffer(shadowOf(setting).getNextStartedActivity(), 4);
        // Index 1 is the settings screen; pausing and resuming it simulates the user coming back
        // from the offer.
        mControllers.get(1).pause().resume();
        assertFalse(ConfigUtil.obtainHabitReminderStatus());
        SubscribeUtil.setSubsStatus(true);
        tap(reminder);
        assertTrue(ConfigUtil.obtainHabitReminderStatus());

        // Contexts dragged into another order keep it after the dialog closes.
        List<String> expected = contextOrder(setting, true);
        expected.add(0, expected.remove(1));
        DialogFragment dialog = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("HabitContext");
        click(dialog.getView().findViewById(R.id.mTvBack));
        // A restart: the splash screen loads the contexts again.
        ContextHelper.recycler();
        ContextHelper.initReminderContext();
        assertEquals(expected, contextOrder(setting, false));
        // An added context shows at once in the open list.
        dialog = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("HabitContext");
        click(dialog.getView().findViewById(R.id.mImageAddContext));
        View add = ((DialogFragment) dialog.getChildFragmentManager().findFragmentByTag("AddContext")).getView();
        ((EditText) add.findViewById(R.id.mEditContext)).setText("Gym");
        click(add.findViewById(R.id.mTvFinished));
        RecyclerView list = dialog.getView().findViewById(R.id.mRvHabitContext);
        // The new context is expected as the seventh child, after the rows already present; this
        // reads laid-out children only.
        assertEquals("Gym", ((TextView) list.getChildAt(6).findViewById(R.id.mTvHabitContext)).getText().toString());

        click(setting.findViewById(R.id.mPrivacyPolicyLayout));
        // The privacy row opens the web screen, which loads the privacy page into its WebView.
        LoadWebContentActivity page = follow(shadowOf(setting).getNextStartedActivity(), LoadWebContentActivity.class);
        assertEquals("https://app.example/privacy-policy", shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
        click(setting.findViewById(R.id.mTermsOfUseLayout));
        // The terms row passes its page through the URL extra, and the cancel row opens the
        // store's subscriptions page.
        assertEquals("https://app.example/terms", shadowOf(setting).getNextStartedActivity().getStringExtra("URL"));
        click(setting.findViewById(R.id.mCancelSubscriptionLayout));
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(setting).getNextStartedActivity().getDataString());
    }

    /**
     * Opens the contexts dialog and reads its rows; then a drag moves the first row below the second.
     */
    private static List<String> contextOrder(SettingActivity setting, boolean drag) {
        // Tapping the context row opens the HabitContext dialog; idling then binds its list before
        // the rows are read.
        click(setting.findViewById(R.id.mContextLayout));
        DialogFragment dialog = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("HabitContext");
        RecyclerView list = dialog.getView().findViewById(R.id.mRvHabitContext);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> order = new ArrayList<>();
        for (Object context : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            order.add(((ContextLite) context).desc);
        }
        if (drag) {
            // The list's ItemTouchHelper is attached as item decoration 0. Its private mCallback
            // is read so onMove can be called directly, without simulating a drag gesture.
            ItemTouchHelper.Callback callback = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
            callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        }
        // The returned order is the one captured before any drag.
        return order;
    }

    @Test
    public void helpQuestionOpensAnswer() {
        HelpActivity help = start(HelpActivity.class, null);
        RecyclerView questions = help.findViewById(R.id.mRvQuestion);
        String question = ((TextView) row(questions, 1).findViewById(R.id.mTvQuestion)).getText().toString();
        // The answer screen is expected to repeat the tapped question and begin with a fixed
        // answer text.
        click(row(questions, 1).findViewById(R.id.mItemLayout));
        AnswerActivity answer = follow(shadowOf(help).getNextStartedActivity(), AnswerActivity.class);
        assertEquals(question, text(answer, R.id.mTvQuestion));
        assertTrue(text(answer, R.id.mTvAnswer).startsWith("Click the bottom “Daily+” icon."));
    }
}
