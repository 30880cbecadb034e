/*
 * Draws number-wheel entries as text. Positive values are shown and all others are left blank. The
 * selected entry is large and dark, and the others are small and translucent.
 */
package com.seldevo.daily.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import com.seldevo.daily.R;
import com.seldevo.daily.model.WheelModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class WheelAdapter extends BaseQuickAdapter<WheelModel, BaseViewHolder> {

    public WheelAdapter(List<WheelModel> data) {
        super(R.layout.item_wheel, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WheelModel wheelModel) {
        TextView mTvWheelText = holder.getView(R.id.mTvWheelText);
        // A value of 7 shows "7", while 0 or a negative value shows empty text.
        mTvWheelText.setText(wheelModel.value > 0 ? String.valueOf(wheelModel.value) : "");
        if (wheelModel.isSelect) {
            // The selected entry is 56sp and the others are 24sp. Both branches set size and color
            // because rows are reused.
            mTvWheelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
            mTvWheelText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        } else {
            mTvWheelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            mTvWheelText.setTextColor(getContext().getResources().getColor(R.color.color_80333333));
        }
    }
}
