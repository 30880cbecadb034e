/*
 * The Daily+ screen is a passive view for DailyPresenter: it forwards tab choices, row actions and
 * the add button to the presenter. The presenter calls back through IDailyControl.IView to rebuild
 * the tabs, replace or refresh the list, open other screens or start the novice guide. loadPage
 * runs only after the tab listener is attached, so tabs the presenter adds with a selection reach
 * setSelectTab. The adapter is created with the first list and reused after that. The guide is a
 * chain of overlays, each started when the one before is dismissed.
 */
package com.seldevo.daily.ui.main.daily;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.Component;
import com.binioter.guideview.GuideBuilder;
import com.google.android.material.tabs.TabLayout;
import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.DailyHabitAdapter;
import com.seldevo.daily.callback.DailyHabitItemCallback;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.guidecomponent.GuideAddHabitComponent;
import com.seldevo.daily.guidecomponent.GuideHabitItemComponent;
import com.seldevo.daily.guidecomponent.GuideHabitOperationComponent;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.ui.main.daily.add.AddHabitActivity;
import com.seldevo.daily.ui.main.daily.edit.CustomHabitActivity;
import com.seldevo.daily.ui.main.daily.report.HabitReportActivity;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Daily+ tab: context tabs ("All" first) over the habits, each row with a swipe menu.
 */
@ViewInJect(bindLayoutId = R.layout.fragment_daily)
public class DailyFragment extends BaseFragment implements IDailyControl.IView {
    /**
     * Created with this view at construction, so it exists before setViewData calls loadPage.
     */
    private final DailyPresenter mPresenter = new DailyPresenter(this);
    private TabLayout mDailyTabLayout;
    private RecyclerView mRvDailyHabit;
    private View mAddHabit;
    private DailyHabitAdapter mAdapter;

    public static DailyFragment newInstance() {
        return new DailyFragment();
    }

    @Override
    protected void setViewData(View rootView) {
        mDailyTabLayout = rootView.findViewById(R.id.mDailyTabLayout);
        mRvDailyHabit = rootView.findViewById(R.id.mRvDailyHabit);
        mAddHabit = rootView.findViewById(R.id.mAddHabit);
        mDailyTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPresenter.setSelectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mPresenter.loadPage();
    }

    @Override
    protected void setClickEvent(View rootView) {
        mAddHabit.setOnClickListener(v -> {
            // Only a tap that ClickUtil.isTooFast lets through starts AddHabitActivity.
            if (!ClickUtil.isTooFast()) {
                startActivity(new Intent(mActivity, AddHabitActivity.class));
            }
        });
    }

    @Override
    public void showTab(List<String> tabs) {
        // The tab shown before the rebuild stays selected (the first one when it is gone, as in
        // the presenter); selecting it loads its list.
        int current = mDailyTabLayout.getSelectedTabPosition();
        // Example: with the fourth of four tabs selected (position 3) and a rebuild to three tabs,
        // 3 is not below 3, so the first tab is chosen.
        if (current < 0 || current >= tabs.size()) {
            current = 0;
        }
        mDailyTabLayout.setVisibility(View.VISIBLE);
        mDailyTabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            // Passing true for the chosen index selects that tab as it is added, which fires
            // onTabSelected and so reaches the presenter's setSelectTab.
            mDailyTabLayout.addTab(mDailyTabLayout.newTab().setText(tabs.get(i)), i == current);
        }
    }

    @Override
    public void hideTab() {
        mDailyTabLayout.setVisibility(View.GONE);
        // An empty list clears the rows; if no list has been shown yet, this call also creates the
        // adapter.
        updateHabitList(new ArrayList<>());
    }

    @Override
    public void updateHabitList(List<HabitLite> habits) {
        // The adapter, layout manager and row callbacks are set up once, and each callback passes
        // its habit to the presenter unchanged.
        if (mAdapter == null) {
            mAdapter = new DailyHabitAdapter(habits);
            mRvDailyHabit.setLayoutManager(new LinearLayoutManager(mActivity));
            mRvDailyHabit.setAdapter(mAdapter);
            mAdapter.setCallback(new DailyHabitItemCallback() {
                @Override
                public void onItemClick(HabitLite habit) {
                    mPresenter.clickHabitItem(habit);
                }

                @Override
                public void important(HabitLite habit) {
                    mPresenter.important(habit);
                }

                @Override
                public void pause(HabitLite habit) {
                    mPresenter.pause(habit);
                }

                @Override
                public void edit(HabitLite habit) {
                    mPresenter.edit(habit);
                }

                @Override
                public void delete(HabitLite habit) {
                    mPresenter.delete(habit);
                }
            });
        } else {
            // Later lists replace the adapter's data, and the same adapter and callbacks are kept.
            mAdapter.setNewInstance(habits);
        }
    }

    @Override
    public void updateHabitItem(int index) {
        // Redraws the row at the given adapter position without replacing the list.
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void startToEditHabit() {
        CustomHabitActivity.start(mActivity, false);
    }

    @Override
    public void startToReport() {
        startActivity(new Intent(mActivity, HabitReportActivity.class));
    }

    @Override
    public void startToSubs() {
        BaseSubsActivity.start(mActivity, 259, 9);
    }

    @Override
    public void showNoviceGuide() {
        // A MainActivity in theme preview shows no guide.
        if (((MainActivity) mActivity).isPreview()) {
            return;
        }
        // Add button, then the first row and its swipe menu, one guide after the other.
        View row = mRvDailyHabit.getChildAt(0);
        // When the list has no row yet, rowGuides is null and the chain stops after the add-button
        // guide.
        Runnable rowGuides = row == null ? null : () -> showGuide(row.findViewById(R.id.mCardFrameLayout),
                new GuideHabitItemComponent(), () -> showGuide(row, new GuideHabitOperationComponent(), null));
        showGuide(mAddHabit, new GuideAddHabitComponent(), rowGuides);
    }

    /**
     * Shows one highlight overlay on target with the given component; when it is dismissed, next
     * runs if it is set, which is how showNoviceGuide chains its steps.
     */
    private void showGuide(View target, Component component, Runnable next) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(target).setAlpha(176).setHighTargetCorner(8).setHighTargetPadding(0);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                if (next != null) {
                    next.run();
                }
            }
        });
        builder.addComponent(component);
        builder.createGuide().show(mActivity);
    }
}
