/*
 * Lists paused habits in tabs, with a leading "All" tab that merges the children of every group.
 * init wires the views and the back button, then loads the groups from
 * HabitHelper.obtainPauseHabits and builds one ArchivedHabitsFragment per entry of mAllHabits.
 * Each fragment later calls obtainHabits(int) with its own page index, so fragment index i and
 * list position i must always refer to the same entry. initViews must run before the load, because
 * initViewPager uses both views.
 */
package com.seldevo.daily.ui.main.more.archived;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.AHVPAdapter;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_archived_habits)
public class ArchivedHabitsActivity extends BaseActivity {
    private ViewPager mAHViewPage;
    private TabLayout mTabLayout;
    /**
     * Page-indexed entries: index 0 is the merged entry and indices 1..n are the groups in the
     * order obtainPauseHabits returned them.
     */
    private List<HabitLite> mAllHabits;

    @Override
    protected void init() {
        initViews();
        setViewListener();
        obtainHabits();
    }

    private void initViews() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mAHViewPage = findViewById(R.id.mAHViewPage);
    }

    private void setViewListener() {
        findViewById(R.id.mImageBack).setOnClickListener(v -> finish());
    }


    private void obtainHabits() {
        // The list is reused and cleared rather than replaced, so repeated loads never stack old
        // groups.
        if (mAllHabits == null) {
            mAllHabits = new ArrayList<>();
        } else {
            mAllHabits.clear();
        }


        List<HabitLite> pauseHabits = HabitHelper.obtainPauseHabits();
        // With no paused groups the method returns before initViewPager, so the pager gets no
        // adapter and no tabs appear.
        if (pauseHabits.size() <= 0) {
            return;
        }

        mAllHabits.addAll(pauseHabits);

        // First page collects the habits of every group
        HabitLite habitLite = new HabitLite();
        List<HabitLite> child = new ArrayList<>();
        // Groups with a null or empty child list add nothing. For example, groups holding 2, 0 and
        // 3 habits give a merged page of 5.
        for (HabitLite item : pauseHabits
        ) {
            List<HabitLite> groupChild = item.child;
            if (groupChild != null && groupChild.size() > 0) {
                child.addAll(groupChild);
            }
        }
        // The fixed values 700 and 200 go on the merged entry; its tab title does not use
        // reminderContext, because index 0 is always titled "All".
        habitLite.reminderContext = 700;
        habitLite.mViewType = 200;
        habitLite.child = child;
        // Inserting at 0 shifts the groups to positions 1..n, which matches the fragment indices
        // built in initViewPager.
        mAllHabits.add(0, habitLite);
        initViewPager();
    }

    private void initViewPager() {
        if (mAllHabits != null && mAllHabits.size() > 0) {
            Fragment[] fragments = new Fragment[mAllHabits.size()];
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < mAllHabits.size(); i++) {
                fragments[i] = ArchivedHabitsFragment.newInstance(i);
                if (i == 0) {
                    titles.add("All");
                } else {
                    // Tabs after the first take their title from the group's reminderContext.
                    titles.add(ContextHelper.obtainDescByContext(mAllHabits.get(i).reminderContext));
                }
            }
            AHVPAdapter vpAdapter = new AHVPAdapter(getSupportFragmentManager(), fragments, titles);
            mAHViewPage.setAdapter(vpAdapter);
            mAHViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }
            });
            mTabLayout.setupWithViewPager(mAHViewPage);
            // The limit equals the page count, so every page's fragment stays created and keeps
            // its event subscription while it is off screen.
            mAHViewPage.setOffscreenPageLimit(mAllHabits.size());
        }
    }


    /**
     * Returns the child list of the entry at page index type, or null when there are no entries or
     * the index is out of range.
     */
    public List<HabitLite> obtainHabits(int type) {
        if (mAllHabits != null && mAllHabits.size() > 0 && type >= 0 && type < mAllHabits.size()) {
            return mAllHabits.get(type).child;
        }
        return null;
    }

}
