/*
 * Hosts the app's five main tabs in one container and switches them by hiding and showing
 * fragments rather than replacing them. init clears fragments left from an earlier instance,
 * builds the tab strip and the fragment array in matching order, and shows the first tab. Each
 * resume checks whether the date has changed since it was last seen and whether the retain offer
 * is due. A MainStyleEvent recreates the activity, so init runs again; preview instances neither
 * receive that event nor clear the shared caches when finishing.
 */
package com.seldevo.daily.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.dialog.RetainSubsDialog;
import com.seldevo.daily.event.MainStyleEvent;
import com.seldevo.daily.event.UpdateCalendarEvent;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.helper.PunchInHelper;
import com.seldevo.daily.ui.main.daily.DailyFragment;
import com.seldevo.daily.ui.main.more.MoreFragment;
import com.seldevo.daily.ui.main.myday.MyDayFragment;
import com.seldevo.daily.ui.main.timer.TimerFragment;
import com.seldevo.daily.ui.main.today.TodayFragment;
import com.seldevo.daily.utils.NotifyUtil;
import com.seldevo.daily.utils.SubscribeUtil;
import com.seldevo.daily.utils.ThemeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: five tabs over one container. Started with the "THEME_STYLE" extra it only
 * previews that theme.
 */
@ViewInJect(bindLayoutId = R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /**
     * Titles are matched to mFragments by index, so both arrays must keep the same order.
     */
    private static final String[] TABS = {"Today", "Daily+", "My Day", "Timer", "More"};
    private Fragment[] mFragments;
    /**
     * -1 means nothing is shown yet, so the first showTab has nothing to hide.
     */
    private int mCurrentTab = -1;
    private int mPreviewStyle = -1;
    private long mShowDate;

    @Override
    protected void setAppTheme() {
        mPreviewStyle = getIntent().getIntExtra("THEME_STYLE", -1);
        setTheme(isPreview() ? ThemeUtils.obtainTheme(mPreviewStyle) : ThemeUtils.obtainTheme());
    }

    public boolean isPreview() {
        return mPreviewStyle >= 0;
    }

    @Override
    protected void init() {
        mShowDate = TimeUtils.getCurrentDate();
        // A recreate (new theme) brings back the old tabs' fragments; the tabs are built anew.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // commitNow removes each fragment at once, before the fresh ones are added to the same
            // container.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        if (!isPreview()) {
            EventBus.getDefault().register(this);
        }
        mFragments = new Fragment[]{
                TodayFragment.newInstance(),
                DailyFragment.newInstance(),
                MyDayFragment.newInstance(),
                TimerFragment.newInstance(),
                MoreFragment.newInstance()
        };
        TabLayout tabLayout = findViewById(R.id.mMainTabLayout);
        for (String tab : TABS) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        // The listener is attached after the tabs are added, so TabLayout's automatic selection of
        // the first added tab never reaches showTab; the showTab(0) call at the end of init shows
        // that tab instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
    }

    /**
     * Shows the tab's fragment and hides the current one, so no tab view is built twice.
     */
    private void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            transaction.hide(mFragments[mCurrentTab]);
        }
        Fragment fragment = mFragments[index];
        // A fragment is added to the container on its first visit and only shown afterwards, so it
        // keeps its view and state across tab switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.mMainContainer, fragment);
        }
        // Committed synchronously, so the hide and show have taken effect before mCurrentTab
        // records the new index.
        transaction.commitNow();
        mCurrentTab = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        long today = TimeUtils.getCurrentDate();
        // When the screen comes back on a date other than the one stored at init or at the last
        // resume, UpdateCalendarEvent is posted once and the new date is kept.
        if (today != mShowDate) {
            mShowDate = today;
            UpdateCalendarEvent.post();
        }
        if (!isPreview() && SubscribeUtil.showRetainDialog()) {
            RetainSubsDialog.newInstance().show(getSupportFragmentManager(), "retain");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerMainStyleEvent(MainStyleEvent event) {
        recreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isPreview()) {
            EventBus.getDefault().unregister(this);
        }
        // Leaving the app (not a recreate): the badge shows the habits left, the caches go.
        if (!isPreview() && isFinishing()) {
            NotifyUtil.showShortcutBadger();
            HabitHelper.recycler();
            ContextHelper.recycler();
            PunchInHelper.recycler();
        }
    }
}
