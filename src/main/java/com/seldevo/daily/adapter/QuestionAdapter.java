/*
 * Lists question rows; tapping a row passes that row's QuestionModel to QuestionItemCallback, if
 * one is set.
 */
package com.seldevo.daily.adapter;

import android.widget.TextView;

import com.seldevo.daily.R;
import com.seldevo.daily.callback.QuestionItemCallback;
import com.seldevo.daily.model.QuestionModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<QuestionModel, BaseViewHolder> {

    public QuestionAdapter(List<QuestionModel> data) {
        super(R.layout.item_question, data);
    }

    private QuestionItemCallback mCallback;

    public void setCallback(QuestionItemCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionModel item) {
        // The bound model itself is passed, not an index, so the callback gets the right item even
        // if positions change later.
        helper.getView(R.id.mItemLayout).setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onItemClick(item);
            }
        });
        TextView mTvQuestion = helper.getView(R.id.mTvQuestion);
        mTvQuestion.setText(item.question);
    }
}
