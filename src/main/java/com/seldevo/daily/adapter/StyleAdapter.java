/*
 * Draws theme cards from ThemeModel items, each with a rounded preview image found from themeId, a
 * VIP badge, a selected marker, a default-theme icon and three color swatches. Clicks on the
 * preview and on the apply button go to an ApplyThemeCallback with the item's position, and the
 * preview click also passes the image view. The isSelect flag drives three states at once: it
 * hides the VIP badge, shows the selected marker and disables the apply button. Changing isSelect
 * and then rebinding the row updates all three together.
 */
package com.seldevo.daily.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldevo.common.utils.ImageLoader;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.callback.ApplyThemeCallback;
import com.seldevo.daily.model.ThemeModel;
import com.seldevo.daily.utils.ThemeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StyleAdapter extends BaseQuickAdapter<ThemeModel, BaseViewHolder> {

    /**
     * Optional; it is set through setCallback, and both click handlers check it for null.
     */
    private ApplyThemeCallback mCallback;

    public StyleAdapter(List<ThemeModel> data) {
        super(R.layout.item_style, data);
    }

    public void setCallback(ApplyThemeCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ThemeModel themeModel) {
        int resId = ThemeUtils.obtainThemePic(themeModel.themeId);
        ImageView mItemImageStyle = holder.getView(R.id.mImageStyle);
        // The last argument is 16dp converted to pixels for the current screen density.
        ImageLoader.loadImage(getContext(), resId, mItemImageStyle, ScreenUtil.dip2px(getContext(), 16.0f));

        //查看大图
        mItemImageStyle.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.previewTheme(getItemPosition(themeModel), mItemImageStyle);
            }
        });

        //VIP 标识
        View mVipView = holder.getView(R.id.mVipView);
        // The badge is visible only when isVip is true and isSelect is false, so a VIP theme that
        // is already applied shows no badge.
        if (themeModel.isVip) {
            if (themeModel.isSelect) {
                mVipView.setVisibility(View.GONE);
            } else {
                mVipView.setVisibility(View.VISIBLE);
            }
        } else {
            mVipView.setVisibility(View.GONE);
        }

        //应用主题
        TextView mTvApply = holder.getView(R.id.mTvApply);
        mTvApply.setOnClickListener(v -> {
            if (mCallback != null) {
                int position = getItemPosition(themeModel);
                mCallback.applyTheme(position);
            }
        });

        //主题状态
        View mSelectView = holder.getView(R.id.mSelectView);
        if (themeModel.isSelect) {
            mSelectView.setVisibility(View.VISIBLE);
            // A disabled view does not perform clicks, so applyTheme is never called for the theme
            // that is already selected. Both branches set the enabled state because rows are
            // reused.
            mTvApply.setEnabled(false);
        } else {
            mSelectView.setVisibility(View.GONE);
            mTvApply.setEnabled(true);
        }

        //是否是默认主题
        ImageView mImageDefault = holder.getView(R.id.mImageDefault);
        // Only themeId 0 shows this icon.
        if (themeModel.themeId == 0) {
            mImageDefault.setVisibility(View.VISIBLE);
        } else {
            mImageDefault.setVisibility(View.GONE);
        }

        //设置主题色
        try {
            // Swatch backgrounds must be GradientDrawables, and colors must hold at least three
            // entries. A bad cast or a short array is caught and logged, and it skips every swatch
            // after the failure. Each swatch is mutated before it is colored, because all three
            // share one drawable resource.
            View mColorView1 = holder.getView(R.id.mColorView1);
            GradientDrawable background1 = (GradientDrawable) mColorView1.getBackground();
            if (background1 != null) {
                ((GradientDrawable) background1.mutate()).setColor(themeModel.colors[0]);
            }

            View mColorView2 = holder.getView(R.id.mColorView2);
            GradientDrawable background2 = (GradientDrawable) mColorView2.getBackground();
            if (background2 != null) {
                ((GradientDrawable) background2.mutate()).setColor(themeModel.colors[1]);
            }

            View mColorView3 = holder.getView(R.id.mColorView3);
            GradientDrawable background3 = (GradientDrawable) mColorView3.getBackground();
            if (background3 != null) {
                ((GradientDrawable) background3.mutate()).setColor(themeModel.colors[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
