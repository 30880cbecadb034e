/*
 * Shows icons with at most one selected entry. updateSelectStatus moves the selection and redraws
 * only the affected rows, and convert reflects the flag through the frame's selected state.
 */
package com.seldevo.daily.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.seldevo.daily.R;
import com.seldevo.daily.model.CustomIcon;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CustomIconAdapter extends BaseQuickAdapter<CustomIcon, BaseViewHolder> {
    public CustomIconAdapter(List<CustomIcon> list) {
        super(R.layout.item_custom_icon, list);
    }

    /**
     * Example: with the icon at 2 selected, a call with 5 clears 2, sets 5 and notifies rows 2 and
     * 5. The caller must pass a non-negative position.
     */
    public void updateSelectStatus(int position) {
        List<CustomIcon> data = getData();
        // An empty list or a position past the end is ignored.
        if (data.size() > 0 && position < data.size()) {
            // find ori select
            int oriSelect = -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelect) {
                    oriSelect = i;
                    break;
                }
            }
            // Choosing the icon that is already selected changes nothing and triggers no redraw.
            if (oriSelect == position) {
                return;
            }
            // update ori status
            if (oriSelect != -1) {
                data.get(oriSelect).isSelect = false;
                notifyItemChanged(oriSelect);
            }
            // update new status
            data.get(position).isSelect = true;
            notifyItemChanged(position);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CustomIcon item) {
        FrameLayout frameLayout = helper.getView(R.id.mFrameLayout);
        frameLayout.setSelected(item.isSelect);
        ((ImageView) helper.getView(R.id.mImageIcon)).setImageResource(item.resId);
    }

}
