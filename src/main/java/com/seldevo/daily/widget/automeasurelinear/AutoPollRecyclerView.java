package com.seldevo.daily.widget.automeasurelinear;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls itself down slowly once started. The scroll runs in short linear steps, so the list
 * settles after each one and CycleFlexManager can jump it back toward the middle.
 */
public class AutoPollRecyclerView extends RecyclerView {

    private final Runnable mPollTask = () -> smoothScrollBy(0,
            (int) (60 * getResources().getDisplayMetrics().density), new LinearInterpolator(), 1000);

    private boolean mRunning;

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        mRunning = true;
        post(mPollTask);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Also resumes after the user lets go of the list. A frame's pause: a host that draws the
        // frames at once (Robolectric) would otherwise never get out of this loop.
        if (mRunning && state == SCROLL_STATE_IDLE) {
            postDelayed(mPollTask, 16);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first: detaching stops the scroll, which reports the idle state.
        mRunning = false;
        removeCallbacks(mPollTask);
        super.onDetachedFromWindow();
    }
}
