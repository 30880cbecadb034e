/*
 * Fragment that draws the timer screen, sends clicks to TimerPresenter and carries out the view
 * callbacks the presenter makes. setViewData binds the views first and then calls loadPage,
 * because the presenter at once pushes the wheel data and the habit list into those views. The
 * duration wheel is a vertical RecyclerView with a snap helper. When a scroll settles, the row
 * below the first visible one becomes selected and its minutes go into mSelectTime. The start
 * button turns those minutes into seconds for the presenter. Visibility toggles switch between the
 * start button and a focus layout that shows either pause, or play and stop.
 */
package com.seldevo.daily.ui.main.timer;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.T;
import com.seldevo.common.widget.CircularProgressView;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.TimerHabitAdapter;
import com.seldevo.daily.adapter.WheelAdapter;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.dialog.PraiseDialog;
import com.seldevo.daily.model.WheelModel;
import com.seldevo.daily.ui.main.daily.add.AddHabitActivity;

import java.util.List;

@ViewInJect(
        bindLayoutId = R.layout.fragment_timer
)
public class TimerFragment extends BaseFragment implements ITimerControl.IView, View.OnClickListener {

    private TextView mTvTimerTitle;
    private LinearLayout mAddHabitLayout;
    private RecyclerView mRvHabit;
    private RecyclerView mFocusedWheelView;
    private Button mBtnStartFocused;
    private View mStartFocusedLayout;
    private View mStopLayout;
    private View mPlayLayout;
    private View mPauseLayout;
    private TextView mTvFocusedHabit;
    private TextView mTvFocusedTime;
    private CircularProgressView mCircularProgress;
    private TimerHabitAdapter mAdapter;
    private WheelAdapter mWheelAdapter;
    /**
     * Created when the fragment object is built, with this fragment as its view, so it already
     * exists when setViewData calls loadPage; onDetach sets it to null.
     */
    private TimerPresenter mPresenter = new TimerPresenter(this);
    /**
     * A pending second scroll step for smoothMoveToPosition: it is set when the target lies below
     * the visible rows, and the idle scroll listener clears it and moves to mToPosition.
     */
    private boolean mShouldScroll = false;
    private int mToPosition = 0;

    /**
     * Minutes of the wheel row that is currently selected; it starts at whatever showFocusedWheel
     * finds marked, which is 25 with the presenter's data.
     */
    private int mSelectTime;

    public static TimerFragment newInstance() {
        return new TimerFragment();
    }

    @Override
    public void setViewData(View view) {
        // The views must be bound before loadPage, because the presenter calls showFocusedWheel
        // and showHabitList straight away.
        initViews(view);

        mPresenter.loadPage();
    }

    private void initViews(View view) {
        mTvTimerTitle = view.findViewById(R.id.mTvTimerTitle);

        mAddHabitLayout = view.findViewById(R.id.mAddHabitLayout);
        mRvHabit = view.findViewById(R.id.mRvHabit);

        mBtnStartFocused = view.findViewById(R.id.mBtnStartFocused);
        mFocusedWheelView = view.findViewById(R.id.mFocusedWheelView);

        mStartFocusedLayout = view.findViewById(R.id.mStartFocusedLayout);
        mStopLayout = view.findViewById(R.id.mStopLayout);
        mPlayLayout = view.findViewById(R.id.mPlayLayout);
        mPauseLayout = view.findViewById(R.id.mPauseLayout);

        mTvFocusedHabit = view.findViewById(R.id.mTvFocusedHabit);
        mTvFocusedTime = view.findViewById(R.id.mTvFocusedTime);
        mCircularProgress = view.findViewById(R.id.mCircularProgress);

        // The cast needs the layout's background to be a GradientDrawable; tinting it white
        // through code leaves the drawable's shape as it is.
        var centerCircleLayout = (FrameLayout) view.findViewById(R.id.mCenterCircleLayout);
        var background = (GradientDrawable) centerCircleLayout.getBackground();
        if (background != null) {
            background.setColor(getResources().getColor(R.color.white));
        }
        var focusedCircleLayout = (FrameLayout) view.findViewById(R.id.mFocusedCircleLayout);
        var focusedBackground = (GradientDrawable) focusedCircleLayout.getBackground();
        if (focusedBackground != null) {
            focusedBackground.setColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void setClickEvent(View view) {
        mAddHabitLayout.setOnClickListener(this);

        mBtnStartFocused.setOnClickListener(this);
        // Setting a null listener still makes the layout clickable, so taps on the focus overlay
        // are taken by it instead of reaching the views underneath.
        mStartFocusedLayout.setOnClickListener(null);
        view.findViewById(R.id.mBtnStop).setOnClickListener(this);
        view.findViewById(R.id.mBtnPause).setOnClickListener(this);
        view.findViewById(R.id.mBtnPlay).setOnClickListener(this);
        view.findViewById(R.id.mImageMusic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, so a double tap cannot start or stop a
        // session twice.
        if (ClickUtil.isTooFast()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mAddHabitLayout:
                startActivity(new Intent(mActivity, AddHabitActivity.class));
                break;
            case R.id.mBtnStartFocused:
                // Wheel values are minutes and the presenter works in seconds, so 25 becomes 1500.
                // The case has no break on purpose, so after setting the length it runs the play
                // branch and starts the session.
                long time = mSelectTime * 60L;
                mPresenter.setTotalFocused(time);
                // 设置总时长后继续开始聚焦
            case R.id.mBtnPlay:
                mPresenter.startFocusedHabit();
                break;
            case R.id.mBtnPause:
                mPresenter.pauseFocusedHabit();
                break;
            case R.id.mBtnStop:
                mPresenter.stopFocusedHabit();
                break;
            case R.id.mImageMusic:
                openMusicPlayer();
                break;
            default:
                break;
        }
    }

    private void openMusicPlayer() {
        try {
            // If no app handles the music-player intent, startActivity throws, and the catch shows
            // a short message instead of crashing.
            var intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            T.showShort("No player available");
        }
    }

    @Override
    public void setTimerTitle(String title) {
        // The same title goes to the screen header and to the label inside the focus circle.
        mTvTimerTitle.setText(title);
        mTvFocusedHabit.setText(title);
    }

    @Override
    public void showAddHabitView() {
        mAddHabitLayout.setVisibility(View.VISIBLE);
        mRvHabit.setVisibility(View.GONE);
    }


    @Override
    public void showHabitList(List<HabitLite> habitLiteList) {
        mAddHabitLayout.setVisibility(View.GONE);
        mRvHabit.setVisibility(View.VISIBLE);
        // The adapter is built only on the first call. Later calls just call notifyDataSetChanged
        // and do not hand the new list to the existing adapter.
        if (mAdapter == null) {
            mAdapter = new TimerHabitAdapter(habitLiteList);
            var layoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
            mRvHabit.setLayoutManager(layoutManager);
            mRvHabit.setAdapter(mAdapter);
            // A tap sends the position to the presenter, which toggles the selection and calls
            // back selectFocusedHabit with the result (-1 when the tap clears it).
            mAdapter.setOnItemClickListener((adapter, view, position) -> mPresenter.selectFocusedHabit(position));
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateHabitList() {
        // This needs showHabitList to have created the adapter first.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectFocusedHabit(int position) {
        // The guard covers a selection that arrives while only the add-habit prompt has been
        // shown, for example the -1 sent when a session stops.
        if (mAdapter == null) {
            return;
        }
        mAdapter.selectItem(position);
    }

    @Override
    public void showFocusedWheel(List<WheelModel> time) {
        // This finds the row marked as selected and takes its minutes. If no row is marked, pos
        // stays 0 and mSelectTime keeps its old value.
        int pos = 0;
        for (int i = 0; i < time.size(); i++) {
            if (time.get(i).isSelect) {
                mSelectTime = time.get(i).value;
                pos = i;
                break;
            }
        }

        // The wheel treats the second visible row as the selected one, so it scrolls to the row
        // before it. With the presenter's list, 25 is at index 5, so scrolling to 4 puts 20 on top
        // and 25 in the selected row.
        if (pos > 0) {
            pos = pos - 1;
        }
        mFocusedWheelView.setLayoutManager(new LinearLayoutManager(mActivity));
        mWheelAdapter = new WheelAdapter(time);
        mFocusedWheelView.setAdapter(mWheelAdapter);
        mFocusedWheelView.scrollToPosition(pos);
        mFocusedWheelView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mFocusedWheelView.getLayoutManager() != null) {
                        // The cast relies on the LinearLayoutManager set a few lines above.
                        var firstItem = ((LinearLayoutManager) mFocusedWheelView.getLayoutManager()).findFirstVisibleItemPosition();

                        // The +1 matches the scroll offset above: if the first visible row is 4,
                        // row 5 (25 minutes) becomes selected.
                        setDataStatus(firstItem + 1);

                        if (mShouldScroll) {
                            mShouldScroll = false;
                            smoothMoveToPosition(mToPosition);
                        }
                    }
                }
            }
        });
        // PagerSnapHelper makes each fling settle on a row boundary, so the first visible position
        // clearly picks one row.
        var snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mFocusedWheelView);
    }

    @Override
    public void showFocusedView() {
        // The running state: the overlay replaces the start button, and only pause is shown among
        // the controls.
        mStartFocusedLayout.setVisibility(View.VISIBLE);
        mBtnStartFocused.setVisibility(View.GONE);

        mPauseLayout.setVisibility(View.VISIBLE);
        mStopLayout.setVisibility(View.GONE);
        mPlayLayout.setVisibility(View.GONE);

    }

    @Override
    public void pauseFocused() {
        // The paused state offers play to resume and stop to end.
        mPauseLayout.setVisibility(View.GONE);
        mStopLayout.setVisibility(View.VISIBLE);
        mPlayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFocusedView() {
        // This only swaps the overlay and the start button; the next showFocusedView resets which
        // inner controls are shown.
        mStartFocusedLayout.setVisibility(View.GONE);
        mBtnStartFocused.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateFocusedTime(String formatTime) {
        mTvFocusedTime.setText(formatTime);
    }

    @Override
    public void updateCircleProgress(float progress) {
        mCircularProgress.setProgress(progress);
    }

    private void setDataStatus(int position) {
        if (mWheelAdapter == null) {
            return;
        }
        // The adapter's own list is changed in place, so exactly one row is marked selected and
        // mSelectTime follows it; position must lie within the list.
        var list = mWheelAdapter.getData();
        if (list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = i == position;
        }
        mSelectTime = list.get(position).value;
        mWheelAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPraiseDialog(long focusedTime) {
        // The dialog is shown through the child fragment manager under the tag "Praise", so its
        // life follows this fragment.
        PraiseDialog.newInstance(focusedTime).show(getChildFragmentManager(), "Praise");
    }

    /**
     * 平滑滚动滚轮到指定位置
     *
     * @param position
     */
    private void smoothMoveToPosition(int position) {
        // These are the adapter positions of the first and last rows attached on screen, used to
        // tell where the target lies.
        var firstItem = mFocusedWheelView.getChildLayoutPosition(mFocusedWheelView.getChildAt(0));
        var lastItem = mFocusedWheelView.getChildLayoutPosition(mFocusedWheelView.getChildAt(mFocusedWheelView.getChildCount() - 1));
        //然后区分情况
        //目标位置在最后一项之后时，先滚动到可见，滚动停止后再次移动
        if (position < firstItem) {
            // A target above the visible rows can be reached with one smooth scroll.
            mFocusedWheelView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // The target is on screen, so its child index is its offset from the first row. For
            // example, with first row 4 and target 6, child 2 is scrolled up by its top so that it
            // comes to the top.
            var movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition <= mFocusedWheelView.getChildCount()) {
                //获取要置顶的项顶部离RecyclerView顶部的距离
                var top = mFocusedWheelView.getChildAt(movePosition).getTop();
                //最后的移动
                mFocusedWheelView.smoothScrollBy(top, 0);
            }
        } else {
            // A target below the screen is first brought into view; when the scroll goes idle, the
            // listener calls this method again with mToPosition to align it.
            mFocusedWheelView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Override
    public void onDetach() {
        // Drops the presenter reference when the fragment leaves its activity; the presenter's
        // onDestroy is not called here.
        mPresenter = null;
        super.onDetach();
    }
}
