/*
 * Shows a palette of color circles where at most one is marked selected. updateItemStatus moves
 * that mark and rebinds only the old and new cells.
 */
package com.seldevo.daily.adapter;

import com.seldevo.common.utils.L;
import com.seldevo.daily.R;
import com.seldevo.daily.model.IconColor;
import com.seldevo.daily.widget.IconColorView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IconColorAdapter extends BaseQuickAdapter<IconColor, BaseViewHolder> {

    public IconColorAdapter(List<IconColor> data) {
        super(R.layout.item_icon_color, data);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused at the same position.
        return position;
    }

    /**
     * 更新 item 状态
     *
     * @param index - 下标
     */
    public void updateItemStatus(int index) {
        if (index < 0) return;
        List<IconColor> data = getData();
        // An empty list or an index past the end leaves the selection unchanged.
        if (data.size() <= 0 || index >= data.size()) return;
        // Stays -1 when no item is selected yet; the scan stops at the first selected item.
        int preIndex = -1;
        A:
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect) {
                preIndex = i;
                break A;
            }
        }
        if (preIndex == index) return; // 点击的同一个

        // With item 2 selected and index 5, item 2 is cleared and redrawn, then item 5 is set and
        // redrawn.
        if (preIndex != -1) {
            IconColor ic = data.get(preIndex);
            ic.isSelect = false;
            notifyItemChanged(preIndex);
        }

        IconColor ic = data.get(index);
        ic.isSelect = true;
        notifyItemChanged(index);
        L.i("XXX", "preIndex: " + preIndex + ", index: " + index);
    }

    @Override
    protected void convert(BaseViewHolder helper, IconColor item) {
        IconColorView iconColorView = helper.getView(R.id.mColorView);
        iconColorView
                .setCircleColor(item.color)
                .setSelect(item.isSelect);
    }
}
