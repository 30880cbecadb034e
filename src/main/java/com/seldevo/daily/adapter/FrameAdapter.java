/*
 * Shows the available frame styles as tiles. Each tile's background is the frame drawable for the
 * item's theme id, filled with one shared colour, and a check image appears only where isSelect is
 * set.
 */
package com.seldevo.daily.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.seldevo.daily.R;
import com.seldevo.daily.model.ThemeModel;
import com.seldevo.daily.utils.ThemeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FrameAdapter extends BaseQuickAdapter<ThemeModel, BaseViewHolder> {
    public FrameAdapter(List<ThemeModel> list) {
        super(R.layout.item_frame, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ThemeModel item) {
        FrameLayout frameLayout = helper.getView(R.id.mFrameLayout);
        frameLayout.setBackgroundResource(ThemeUtils.obtainFrame(item.themeId));
        // The cast requires obtainFrame to return a gradient shape. The fill set next replaces the
        // drawable's own fill, so every frame sits on the same colour.
        GradientDrawable gradientDrawable = (GradientDrawable) frameLayout.getBackground();
        gradientDrawable.setColor(getContext().getResources().getColor(R.color.color_EDF2F5));
        ImageView selectImage = helper.getView(R.id.mImageSelect);
        // Both branches set visibility, so a recycled tile does not keep a stale check mark.
        if (item.isSelect) {
            selectImage.setVisibility(View.VISIBLE);
        } else {
            selectImage.setVisibility(View.GONE);
        }
    }
}
