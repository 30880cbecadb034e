package com.seldevo.daily.widget.automeasurelinear;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls itself down slowly once started, 1dp every frame.
 */
public class AutoPollRecyclerView extends RecyclerView {

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            scrollBy(0, mStep);
            // These small scrolls never settle the list, so the manager (CycleFlexManager) is
            // told here, letting it jump back toward the middle near either end.
            getLayoutManager().onScrollStateChanged(SCROLL_STATE_IDLE);
            postDelayed(this, 16);
        }
    };

    private final int mStep;

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStep = Math.round(getResources().getDisplayMetrics().density);
    }

    public void start() {
        post(mPollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mPollTask);
        super.onDetachedFromWindow();
    }
}
