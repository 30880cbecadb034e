/*
 * Shows habits as selectable circles with a name and an icon, marked by the isFocused flag.
 * selectItem rewrites that flag on every item and refreshes the whole list. convert then draws
 * focused items with highlighted backgrounds and bold text, and unfocused items with plain ones.
 * The last row also shows a spacer view.
 */
package com.seldevo.daily.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.db.HabitLite;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TimerHabitAdapter extends BaseQuickAdapter<HabitLite, BaseViewHolder> {

    public TimerHabitAdapter(List<HabitLite> data) {
        super(R.layout.item_timer_habit, data);
    }

    /**
     * Focuses the item at position and clears every other item. An empty list or a position at or
     * past the size does nothing, and an item that is already focused returns early without a
     * refresh. A negative position passes both checks and clears focus on all items; with three
     * items and position -1, all three end up unfocused.
     */
    public void selectItem(int position) {
        List<HabitLite> data = getData();
        if (data.size() > 0 && position < data.size()) {
            if (position >= 0 && data.get(position).isFocused) {
                return;
            }

            for (int i = 0; i < data.size(); i++) {
                data.get(i).isFocused = (i == position);
            }
            // A full refresh is needed because the item that was focused before can be anywhere in
            // the list.
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, HabitLite habitLite) {
        TextView mTvHabitName = holder.getView(R.id.mTvHabitName);
        mTvHabitName.setText(habitLite.habit);

        FrameLayout mOutsideLayout = holder.getView(R.id.mOutsideLayout);
        FrameLayout mFrameLayout = holder.getView(R.id.mFrameLayout);

        if (habitLite.isFocused) {
            mOutsideLayout.setBackgroundResource(R.drawable.circle_stroke_f7c97c_bg);
            mFrameLayout.setBackgroundResource(R.drawable.circle_f7c97c_bg);
            mTvHabitName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mOutsideLayout.setBackgroundResource(R.color.white);
            mFrameLayout.setBackgroundResource(R.drawable.circle_666666_bg);
            mTvHabitName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        ImageView mImageIcon = holder.getView(R.id.mImageIcon);
        // The icon is looked up by the resource name stored on the habit.
        mImageIcon.setImageResource(ResourceUtil.obtainResIdByName(habitLite.resName));

        View mEmptyView = holder.getView(R.id.mEmptyView);
        // Only the last row shows the spacer, and the check is made when the row is bound.
        if (getItemPosition(habitLite) == getItemCount() - 1) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
