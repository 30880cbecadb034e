/*
 * Lists habit contexts, each row showing its description and its habit count as text; tapping a
 * row reports the row's index to ClickContextItemCallback.
 */
package com.seldevo.daily.adapter;

import android.widget.TextView;

import com.seldevo.daily.R;
import com.seldevo.daily.callback.ClickContextItemCallback;
import com.seldevo.daily.db.ContextLite;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HabitContextAdapter extends BaseQuickAdapter<ContextLite, BaseViewHolder> {

    public HabitContextAdapter(List<ContextLite> data) {
        super(R.layout.item_habit_context, data);
    }

    private ClickContextItemCallback mCallback;

    public void setCallback(ClickContextItemCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContextLite item) {
        helper.getView(R.id.mHabitContextView).setOnClickListener(v -> {
            if (mCallback != null) {
                // The index is looked up when the tap happens, so it matches the item's place in
                // the data list at that moment rather than at bind time.
                int index = getItemPosition(item);
                mCallback.clickContext(index);
            }
        });
        TextView mTvHabitContext = helper.getView(R.id.mTvHabitContext);
        mTvHabitContext.setText(item.desc);
        TextView mTvContextHabit = helper.getView(R.id.mTvContextHabit);
        // A habitNum of 3 shows "3 habits".
        mTvContextHabit.setText(item.habitNum + " habits");
    }
}
