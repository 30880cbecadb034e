/*
 * Runs the custom icon picker screen as the passive view of an MVP pair: it finds its widgets and
 * forwards clicks to CustomIconPresenter, which decides what to show and calls back through
 * ICustomIconControl.IView. From init() the presenter first has this activity bind its views and
 * listeners, then paint the previews, build the category pager and fill the color grid. Two
 * preview frames show the chosen icon, one in the fixed unselected color and one in the chosen
 * color. Saving returns the icon name and color to the caller as an OK result.
 */
package com.seldevo.daily.ui.main.daily.edit.icon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.IconColorAdapter;
import com.seldevo.daily.adapter.IconVPAdapter;
import com.seldevo.daily.model.IconColor;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * @description 自定义图标
 */
@ViewInJect(bindLayoutId = R.layout.activity_custom_icon)
public class CustomIconActivity extends BaseActivity implements ICustomIconControl.IView {

    /**
     * Created with this activity as its view, so presenter callbacks reach the methods below.
     */
    private CustomIconPresenter mPresenter = new CustomIconPresenter(this);

    // 未选中
    private FrameLayout mUncheckLayout;
    private ImageView mImageUncheck;
    // 选中
    private FrameLayout mCheckedLayout;
    private ImageView mImageChecked;

    // 图标分类
    private TabLayout mCategoryTabLayout;
    private ViewPager mVPCategoryIcon;

    // 图标颜色
    private RecyclerView mRvIconColor;
    private IconColorAdapter mICAdapter;

    @Override
    protected void init() {
        // Passes the launching intent, whose CUSTOM_ICON and CUSTOM_COLOR extras preselect the
        // icon and color; the presenter calls initViews and setViewListener before any show
        // method, so the fields below are set before use.
        mPresenter.loadPage(getIntent());
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        mUncheckLayout = findViewById(R.id.mUncheckLayout);
        mImageUncheck = findViewById(R.id.mImageUncheck);
        mCheckedLayout = findViewById(R.id.mCheckedLayout);
        mImageChecked = findViewById(R.id.mImageChecked);

        mCategoryTabLayout = findViewById(R.id.mCategoryTabLayout);
        mVPCategoryIcon = findViewById(R.id.mVPCategoryIcon);

        mRvIconColor = findViewById(R.id.mRvIconColor);
    }

    @Override
    public void setViewListener() {

        findViewById(R.id.mImageBack).setOnClickListener(view -> {
            // A click for which ClickUtil.isTooFast() reports true is dropped instead of closing
            // the screen.
            if (ClickUtil.isTooFast()) {
                return;
            }
            finish();
        });

        findViewById(R.id.mTvSave).setOnClickListener(view -> {
            if (ClickUtil.isTooFast()) {
                return;
            }

            // The presenter answers by calling finishByResultOk with its current icon name and
            // color.
            mPresenter.save();
        });
    }

    /**
     * 显示未选中图标样式
     *
     * @param iconBgId  背景
     * @param iconResId 图标
     * @param iconColor 颜色
     */
    @Override
    public void showUncheckIcon(int iconBgId, int iconResId, int iconColor) {
        mUncheckLayout.setBackgroundResource(iconBgId);
        // The cast requires iconBgId to inflate to a GradientDrawable (a shape); its fill is then
        // tinted with iconColor, and the icon image sits on top.
        GradientDrawable drawable = (GradientDrawable) mUncheckLayout.getBackground();
        if (null != drawable) {
            drawable.setColor(iconColor);
        }
        mImageUncheck.setImageResource(iconResId);
    }

    /**
     * 显示选中图标样式
     *
     * @param iconBgId  背景
     * @param iconResId 图标
     * @param iconColor 颜色
     */
    @Override
    public void showCheckedIcon(int iconBgId, int iconResId, int iconColor) {
        mCheckedLayout.setBackgroundResource(iconBgId);
        // Same steps as the unselected preview, but iconColor here is the chosen color, so this
        // frame shows what will be saved.
        GradientDrawable drawable = (GradientDrawable) mCheckedLayout.getBackground();
        if (null != drawable) {
            drawable.setColor(iconColor);
        }
        mImageChecked.setImageResource(iconResId);
    }

    /**
     * 初始化分类图标
     *
     * @param fragments 子Fragment
     */
    @Override
    public void initIconFragment(Fragment[] fragments) {

        IconVPAdapter adapter = new IconVPAdapter(getSupportFragmentManager(), fragments);
        mVPCategoryIcon.setAdapter(adapter);

        mVPCategoryIcon.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }
        });

        // The tabs take their count and titles from the pager adapter, so the adapter must be set
        // before this call.
        mCategoryTabLayout.setupWithViewPager(mVPCategoryIcon);
    }

    /**
     * 初始化图标颜色
     *
     * @param lists 颜色集合
     */
    @Override
    public void initIconColor(List<IconColor> lists) {

        // Six color swatches per row.
        mRvIconColor.setLayoutManager(new GridLayoutManager(mContext, 6));
        mICAdapter = new IconColorAdapter(lists);
        mRvIconColor.setAdapter(mICAdapter);

        mICAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The color is read from the same list the adapter shows, so position indexes both;
            // the presenter ignores a color equal to its current one.
            int checkedColor = lists.get(position).color;

            mPresenter.updateColorStatus(position, checkedColor);
        });
    }

    /**
     * 更新颜色选中状态
     *
     * @param position 颜色索引
     */
    @Override
    public void updateIconColor(int position) {
        // Guards calls that arrive before initIconColor has built the adapter.
        if (null == mICAdapter) {
            return;
        }
        mICAdapter.updateItemStatus(position);
    }

    /**
     * 选中后结束页面
     *
     * @param selectIcon  选中的图标
     * @param selectColor 选中的颜色
     */
    @Override
    public void finishByResultOk(String selectIcon, int selectColor) {
        Intent intent = new Intent();
        // These keys match the ones the presenter reads from the launching intent, so a caller can
        // pass the result back in to reopen the screen with the same choice.
        intent.putExtra("CUSTOM_ICON", selectIcon);
        intent.putExtra("CUSTOM_COLOR", selectColor);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the activity's presenter reference before the base class tears the screen down.
        mPresenter = null;
        super.onDestroy();
    }
}
