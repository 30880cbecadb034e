/*
 * Binds operation tiles with a card color, icon and label. A VIP flag is shown only when there is
 * no subscription and the item id is 514, 516 or 517.
 */
package com.seldevo.daily.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.seldevo.daily.R;
import com.seldevo.daily.model.OperateModel;
import com.seldevo.daily.utils.SubscribeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class OperateAdapter extends BaseQuickAdapter<OperateModel, BaseViewHolder> {

    public OperateAdapter(List<OperateModel> data) {
        super(R.layout.item_operate, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperateModel item) {
        CardView mItemFrameView = helper.getView(R.id.mItemFrameView);
        mItemFrameView.setCardBackgroundColor(item.bgColor);
        ImageView mImageOperateIcon = helper.getView(R.id.mImageOperateIcon);
        mImageOperateIcon.setImageResource(item.resId);
        TextView mTvOperateText = helper.getView(R.id.mTvOperateText);
        mTvOperateText.setText(item.operate);

        ImageView mImageVipFlag = helper.getView(R.id.mImageVipFlag);
        // With a subscription the flag is hidden on every tile.
        if (SubscribeUtil.isSubscribe()) {
            mImageVipFlag.setVisibility(View.GONE);
        } else {
            // Without a subscription, only these three ids show the flag.
            if (item.id == 514
                    || item.id == 516
                    || item.id == 517) {
                mImageVipFlag.setVisibility(View.VISIBLE);
            } else {
                mImageVipFlag.setVisibility(View.GONE);
            }
        }
    }
}
