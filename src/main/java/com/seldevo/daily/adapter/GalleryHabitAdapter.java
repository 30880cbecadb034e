/*
 * Displays habits as gallery tiles that all use the single frame style read when the adapter is
 * built. Each tile is filled white and shows the habit's icon and name.
 */
package com.seldevo.daily.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.utils.ThemeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class GalleryHabitAdapter extends BaseQuickAdapter<HabitLite, BaseViewHolder> {
    /**
     * Read once in the constructor, so a frame type changed later shows only after a new adapter
     * is created.
     */
    private final int mFrameType;

    public GalleryHabitAdapter(List<HabitLite> list) {
        super(R.layout.item_gallery_habit, list);
        mFrameType = ThemeUtils.obtainFrameType();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HabitLite item) {
        FrameLayout frameLayout = helper.getView(R.id.mFrameLayout);
        frameLayout.setBackgroundResource(ThemeUtils.obtainFrame(mFrameType));
        // The cast requires the frame resource to be a gradient shape. Its fill is replaced with
        // white on every bind.
        GradientDrawable gradientDrawable = (GradientDrawable) frameLayout.getBackground();
        gradientDrawable.setColor(getContext().getResources().getColor(R.color.white));
        ((ImageView) helper.getView(R.id.mImageIcon)).setImageResource(
                ResourceUtil.obtainResIdByName(item.resName));
        ((TextView) helper.getView(R.id.mTvHabitName)).setText(item.habit);
    }
}
