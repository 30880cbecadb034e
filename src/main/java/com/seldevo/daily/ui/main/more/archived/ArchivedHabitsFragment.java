/*
 * Shows one page of paused habits in a RecyclerView and lets the user resume a habit by tapping
 * it. The page index arrives through the "PAGE_TYPE" argument, and the list comes from the host
 * ArchivedHabitsActivity, so the fragment only works inside that activity. It subscribes to the
 * default EventBus in setViewData and unsubscribes in onDestroy, and it drops a row when a
 * PauseHabitEvent names that habit.
 */
package com.seldevo.daily.ui.main.more.archived;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.ArchivedHabitsAdapter;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.event.PauseHabitEvent;
import com.seldevo.daily.helper.HabitHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ViewInJect(bindLayoutId = R.layout.fragment_archived_habits)
public class ArchivedHabitsFragment extends BaseFragment {
    private RecyclerView mRvHabitList;
    private ArchivedHabitsAdapter mAdapter;
    private int mViewPage;

    /**
     * The page index is stored in the arguments Bundle, so it survives when the system recreates
     * the fragment.
     */
    public static ArchivedHabitsFragment newInstance(int viewPage) {
        ArchivedHabitsFragment fragment = new ArchivedHabitsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PAGE_TYPE", viewPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setViewData(View rootView) {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Without arguments mViewPage stays 0, which selects the merged page.
        if (getArguments() != null) {
            mViewPage = getArguments().getInt("PAGE_TYPE");
        }
        mRvHabitList = rootView.findViewById(R.id.mRvHabitList);
        setRvHabitList();
    }


    private void setRvHabitList() {
        List<HabitLite> habits = obtainHabits();
        // The first call builds and attaches the adapter; later calls only swap in the new data.
        if (mAdapter == null) {
            mRvHabitList.setItemAnimator(null);
            mAdapter = new ArchivedHabitsAdapter(habits);
            mRvHabitList.setLayoutManager(new LinearLayoutManager(mActivity));
            mRvHabitList.setAdapter(mAdapter);
            mAdapter.setCallback(position -> {
                List<HabitLite> habitLites = mAdapter.getData();
                // A tapped position past the end of the current data is ignored rather than
                // resumed.
                if (habitLites.size() > position) {
                    HabitHelper.resumeHabit(habitLites.get(position));
                }
            });
        } else mAdapter.setNewInstance(habits);
    }


    private List<HabitLite> obtainHabits() {
        // The cast throws ClassCastException if any other activity hosts this fragment.
        ArchivedHabitsActivity habitsActivity = (ArchivedHabitsActivity) mActivity;

        List<HabitLite> result = habitsActivity.obtainHabits(mViewPage);
        // A null result becomes an empty list, so the adapter always receives a list.
        if (result == null) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    /**
     * Delivered on the main thread, so the list and the adapter are changed safely with respect to
     * the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPauseHabitEvent(PauseHabitEvent event) {
        if (mAdapter != null && mAdapter.getData().size() > 0) {
            List<HabitLite> habits = mAdapter.getData();
            // Linear scan by database id; only the first match is removed, and the loop stops
            // there because the indices after it have shifted.
            for (int i = 0; i < habits.size(); i++) {
                HabitLite habitLite = habits.get(i);
                if (habitLite.getBaseObjId() == event.habitId) {
                    // The row is removed from the adapter's own data list, then only that position
                    // is notified, so the other rows are not rebound.
                    habits.remove(habits.get(i));
                    mAdapter.notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a fragment that is being torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void setClickEvent(View rootView) {

    }
}
