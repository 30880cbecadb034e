/*
 * Runs the focus-session logic behind the timer view. loadPage registers for habit events and
 * pushes a fixed duration wheel and the stored habits. The view then reports the chosen habit and
 * session length. Start, pause and stop drive two main-thread Handler loops. One ticks every
 * second, adds to mFocusedTime and refreshes the clock text. The other ticks every 200 ms and
 * moves the ring by mRate until it passes 1000, then punches in the focused habit for today and
 * posts a FocusedHabitEvent. setTotalFocused has to come before startFocusedHabit, because mRate
 * is derived from mTotalTime. onDestroy unregisters from the event bus and drops the handler.
 */
package com.seldevo.daily.ui.main.timer;

import android.os.Handler;
import android.os.Looper;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.T;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.R;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.event.AddHabitEvent;
import com.seldevo.daily.event.DeleteHabitEvent;
import com.seldevo.daily.event.EditHabitEvent;
import com.seldevo.daily.event.FocusedHabitEvent;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.model.WheelModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerPresenter extends BaseMvpPresenter<ITimerControl.IView> implements ITimerControl.IPresenter {

    // 总的聚焦时间
    private long mTotalTime;
    // 当前聚焦时间
    private long mFocusedTime;
    // 是否已经开始聚焦
    private boolean mStartFocused;
    // 圆环进度
    private final float mTotalProgress = 1000F;

    /**
     * Ring progress on the 0 to 1000 scale of mTotalProgress; stopFocusedHabit resets it to 0.
     */
    private float mCurrentProgress;
    /**
     * The amount added on each 200 ms progress tick; setTotalFocused sets it.
     */
    private float mRate;
    /**
     * Uses the main looper, so both runnables update views on the UI thread.
     */
    private Handler mHandler;
    private Runnable mFocusedRunnable;
    private Runnable mProgressRunnable;

    // 聚焦习惯
    private int mSelectIndex = -1;

    public TimerPresenter(ITimerControl.IView view) {
        super(view);
        mHandler = new Handler(Looper.getMainLooper());

        mFocusedRunnable = new Runnable() {
            @Override
            public void run() {
                // This reposts itself every second until removed, so the count keeps going past
                // mTotalTime while the session runs.
                mFocusedTime++;
                setFocusedTime();
                mHandler.postDelayed(this, 1000);
            }
        };

        mProgressRunnable = new Runnable() {
            @Override
            public void run() {
                // Five ticks a second, each adding mRate, reach 1000 when mTotalTime runs out.
                // Once past 1000 the loop does not repost.
                mCurrentProgress += mRate;
                if (mCurrentProgress <= mTotalProgress) {
                    getView().updateCircleProgress(mCurrentProgress);
                    mHandler.postDelayed(this, 200);
                } else {
                    // 聚焦成功
                    HabitLite focusedHabit = HabitHelper.obtainFocusedHabit();
                    var currentDate = TimeUtils.getCurrentDate();
                    if (focusedHabit != null) {
                        // The punch-in happens only if today's status is not already the value
                        // written here, so finishing a second session on the same day posts no new
                        // event.
                        var status = focusedHabit.obtainStatus(currentDate);
                        if (status != 256) {
                            HabitHelper.punchIn(focusedHabit, 256, currentDate);
                            FocusedHabitEvent.post();
                        }
                    }
                    mHandler.removeCallbacks(this);
                }
            }
        };
    }

    @Override
    protected ITimerControl.IView getEmptyView() {
        return ITimerControl.emptyView;
    }

    @Override
    public void loadPage() {
        // loadPage can run again when the view is rebuilt, and registering the same subscriber
        // twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        var timeList = obtainWheelData();
        getView().showFocusedWheel(timeList);
        obtainData();
    }

    @Override
    public void selectFocusedHabit(int position) {
        // Choosing the same position again clears the selection to -1. The new index is saved
        // through HabitHelper and echoed to the view.
        if (mSelectIndex == position) {
            mSelectIndex = -1;
        } else {
            mSelectIndex = position;
        }
        HabitHelper.setFocusedHabit(mSelectIndex);
        getView().selectFocusedHabit(mSelectIndex);
    }

    @Override
    public void setTotalFocused(long time) {
        mTotalTime = time;
        // For 1500 seconds this gives 1000 / 1500 / 5 ≈ 0.133 per 200 ms tick. If time is 0, the
        // float division gives infinity, so the first progress tick counts as complete.
        mRate = (mTotalProgress / mTotalTime) / 5;
    }

    @Override
    public void startFocusedHabit() {
        // A session needs a focused habit; without one, only a toast is shown.
        if (mSelectIndex == -1) {
            T.showShort("Please choose the habit of focused");
            return;
        }
        mStartFocused = true;
        // startRunFocusedTime removes pending callbacks before posting, so pressing play after a
        // pause does not run two loops.
        startRunFocusedTime();
        getView().showFocusedView();
        var habit = HabitHelper.obtainFocusedHabit();
        if (habit != null) {
            getView().setTimerTitle(habit.habit);
        }
    }

    @Override
    public void pauseFocusedHabit() {
        pauseRunFocusedTime();
        getView().pauseFocused();

        // 检测是否已经完成
        if (mFocusedTime > mTotalTime || mFocusedTime >= 120) {
            getView().showPraiseDialog(mFocusedTime);
        }
    }

    @Override
    public void stopFocusedHabit() {
        mStartFocused = false;
        // The elapsed time is saved before the counters are set back to zero further down.
        HabitHelper.addFocusedTime(mFocusedTime);
        stopRunFocusedTime();
        getView().hideFocusedView();
        getView().setTimerTitle("Timer");
        var formatTime = GlobalApp.mContext.getString(R.string.DefaultTime);
        getView().updateFocusedTime(formatTime);
        getView().updateCircleProgress(0);
        mTotalTime = 0;
        mFocusedTime = 0;
        mCurrentProgress = 0;
        // Passing -1 always clears the selection, because both branches of the toggle then store
        // -1.
        selectFocusedHabit(-1);
    }

    private void obtainData() {
        var habitList = HabitHelper.obtainHabits();
        // A null or empty result shows the add-habit prompt instead of the list.
        if (habitList != null && habitList.size() > 0) {
            getView().showHabitList(habitList);
        } else {
            getView().showAddHabitView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAddHabitEvent(AddHabitEvent event) {
        obtainData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEditHabitEvent(EditHabitEvent event) {
        // An edit does not change positions, so a refresh of the list is enough.
        getView().updateHabitList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteHabitEvent(DeleteHabitEvent event) {
        // Indices shift after a delete, so the focused index is found again through the isFocused
        // flag; until found, nothing is focused. If no habit is focused while a session runs, the
        // session is stopped.
        mSelectIndex = -1;
        HabitHelper.setFocusedHabit(-1);
        var habits = HabitHelper.obtainHabits();
        if (habits != null && habits.size() > 0) {
            var shouldUpdateFocusedHabit = true;

            // 删除后重新设置聚焦习惯
            for (var i = 0; i < habits.size(); i++) {
                if (habits.get(i).isFocused) {
                    shouldUpdateFocusedHabit = false;
                    mSelectIndex = i;
                    HabitHelper.setFocusedHabit(i);
                    break;
                }
            }

            if (shouldUpdateFocusedHabit) {
                // With no session running, the selection simply stays cleared.
                if (mStartFocused) {
                    // 删除正在聚焦中的习惯 直接结束聚焦模式
                    stopFocusedHabit();
                }
            }
            getView().showHabitList(habits);
        } else {
            // 如果习惯被删完了，聚焦习惯为空 提示添加习惯
            if (mStartFocused) {
                // 删除正在聚焦中的习惯 直接结束聚焦模式
                stopFocusedHabit();
            }
            getView().showAddHabitView();
        }
    }

    private void startRunFocusedTime() {
        if (mHandler != null) {
            if (mFocusedRunnable != null) {
                mHandler.removeCallbacks(mFocusedRunnable);
                // The first clock tick comes after one full second, and the first ring tick after
                // 200 ms.
                mHandler.postDelayed(mFocusedRunnable, 1000);
            }
            if (mProgressRunnable != null) {
                mHandler.removeCallbacks(mProgressRunnable);
                mHandler.postDelayed(mProgressRunnable, 200);
            }
        }
    }

    private void pauseRunFocusedTime() {
        if (mHandler != null) {
            if (mFocusedRunnable != null) {
                mHandler.removeCallbacks(mFocusedRunnable);
            }
            if (mProgressRunnable != null) {
                mHandler.removeCallbacks(mProgressRunnable);
            }
        }
    }

    /**
     * This cancels the same callbacks as pausing; stopFocusedHabit does the resetting of counters
     * and views.
     */
    private void stopRunFocusedTime() {
        if (mHandler != null) {
            if (mFocusedRunnable != null) {
                mHandler.removeCallbacks(mFocusedRunnable);
            }
            if (mProgressRunnable != null) {
                mHandler.removeCallbacks(mProgressRunnable);
            }
        }
    }

    private void setFocusedTime() {
        // Elapsed seconds are formatted for the clock label on every tick.
        var formatTime = TimeUtils.formatLong2Str(mFocusedTime);
        getView().updateFocusedTime(formatTime);
    }

    private List<WheelModel> obtainWheelData() {
        List<WheelModel> list = new ArrayList<>();
        // Values are in minutes, and 25 is the row selected at first.
        list.add(new WheelModel(5, false));
        list.add(new WheelModel(10, false));
        list.add(new WheelModel(15, false));
        list.add(new WheelModel(20, false));
        list.add(new WheelModel(25, true));
        list.add(new WheelModel(30, false));
        list.add(new WheelModel(35, false));
        list.add(new WheelModel(40, false));
        list.add(new WheelModel(45, false));
        list.add(new WheelModel(50, false));
        list.add(new WheelModel(55, false));
        list.add(new WheelModel(60, false));
        list.add(new WheelModel(90, false));

        // 首尾占位项
        list.add(0, new WheelModel(0, false));
        list.add(new WheelModel(0, false));
        return list;
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the register in loadPage, so no habit event reaches a
        // destroyed presenter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mHandler != null) {
            if (mFocusedRunnable != null) {
                mHandler.removeCallbacks(mFocusedRunnable);
                mFocusedRunnable = null;
            }

            if (mProgressRunnable != null) {
                mHandler.removeCallbacks(mProgressRunnable);
                mProgressRunnable = null;
            }

            // With the handler set to null, the null checks in the run helpers turn any later
            // start or pause into a no-op.
            mHandler = null;
        }
        super.onDestroy();
    }
}
