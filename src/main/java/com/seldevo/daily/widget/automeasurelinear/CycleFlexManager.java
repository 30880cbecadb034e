/*
 * A grid layout manager that, once scrolling settles, jumps back toward the middle of the item
 * list whenever the view is near either end. Both checks run on every idle state, and each may
 * call scrollToPosition.
 */
package com.seldevo.daily.widget.automeasurelinear;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CycleFlexManager extends GridLayoutManager {

    public CycleFlexManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int firstItemPosition = findFirstVisibleItemPosition();
            int lastItemPosition = findLastCompletelyVisibleItemPosition();
            // 往右滚到了头
            if (lastItemPosition > getItemCount() - 5) {
                scrollToPosition(lastItemPosition - getItemCount() / 2 + 1);
            }
            // 往左滚到了头
            if (firstItemPosition == 0) {
                scrollToPosition(firstItemPosition + getItemCount() / 2 - 1);
            }
        }
    }
}
