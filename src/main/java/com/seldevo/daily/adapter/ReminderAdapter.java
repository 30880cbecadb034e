/*
 * Binds a list of reminder strings to rows, where the entry "0" is drawn as an add button and any
 * other string is shown as a time with a remove icon. Clicks go to a ReminderCallback given
 * through setCallback: add for the "0" row, and onItemClick or reduce with the item's position for
 * the other rows. The last row also shows a spacer view.
 */
package com.seldevo.daily.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldevo.daily.R;
import com.seldevo.daily.callback.ReminderCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ReminderAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Null until setCallback is called, and every click handler checks for null, so clicks before
     * then do nothing.
     */
    private ReminderCallback mCallback;

    public void setCallback(ReminderCallback callback) {
        mCallback = callback;
    }

    public ReminderAdapter(List<String> data) {
        super(R.layout.item_reminder, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String reminder) {
        ImageView mImageBell = holder.getView(R.id.mImageBell);
        TextView mTvReminderTime = holder.getView(R.id.mTvReminderTime);
        ImageView mImageReduce = holder.getView(R.id.mImageReduce);

        // "0" marks the add entry; any other string is shown as-is as the time text.
        if (reminder.equals("0")) {
            mImageBell.setImageResource(R.mipmap.icon_add_habit);
            mTvReminderTime.setVisibility(View.GONE);
            mImageReduce.setVisibility(View.GONE);
        } else {
            mImageBell.setImageResource(R.mipmap.icon_bell);
            mTvReminderTime.setVisibility(View.VISIBLE);
            mTvReminderTime.setText(reminder);
            mImageReduce.setVisibility(View.VISIBLE);
        }

        mImageReduce.setOnClickListener(v -> {
            if (mCallback != null) {
                // The position is found by getItemPosition when the icon is clicked, not when the
                // row is bound.
                mCallback.reduce(getItemPosition(reminder));
            }
        });

        holder.getView(R.id.mItemContentLayout).setOnClickListener(v -> {
            if (mCallback != null) {
                if (reminder.equals("0")) {
                    mCallback.add();
                } else {
                    mCallback.onItemClick(getItemPosition(reminder));
                }
            }
        });
        View mEmptyView = holder.getView(R.id.mEmptyView);
        // Only the last row shows the spacer; with three reminders, only position 2 shows it. The
        // check runs at bind time, so a row that is already bound keeps its spacer state until it
        // is bound again.
        if (getItemPosition(reminder) == getItemCount() - 1) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
