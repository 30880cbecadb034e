/*
 * Shows one category's icons in a four-column grid and keeps one highlighted icon across all
 * category pages. The icon list and tab index travel in the fragment arguments; setViewData reads
 * them, subscribes to EventBus and builds the adapter. Tapping an unselected icon highlights it
 * and posts SelectIconEvent. Each subscribed IconFragment on another tab then clears its own
 * highlight, while the presenter looks the icon up through obtainIcon.
 */
package com.seldevo.daily.ui.main.daily.edit.icon.frag;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.CustomIconAdapter;
import com.seldevo.daily.event.SelectIconEvent;
import com.seldevo.daily.model.CustomIcon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
@ViewInJect(bindLayoutId = R.layout.fragment_icon)
public class IconFragment extends BaseFragment {

    private RecyclerView mRvCategoryIcon;
    private CustomIconAdapter mAdapter;

    // 图标集合
    private List<CustomIcon> mIcons;
    // Tab 索引
    private int mTabIndex;

    public static IconFragment newInstance(int tabIndex, List<CustomIcon> icons) {
        IconFragment fragment = new IconFragment();

        Bundle bundle = new Bundle();
        // The cast requires the caller's list to implement Serializable, as ArrayList does;
        // otherwise it throws ClassCastException.
        bundle.putSerializable("CUSTOM_ICON", (Serializable) icons);
        bundle.putInt("TAB_INDEX", tabIndex);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void setClickEvent(View itemView) {

    }

    @Override
    public void setViewData(View itemView) {
        // Registered here and undone in onDetach; the check avoids the exception EventBus throws
        // on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (null != getArguments()) {
            mIcons = (List<CustomIcon>) getArguments().getSerializable("CUSTOM_ICON");
            mTabIndex = getArguments().getInt("TAB_INDEX");
        }

        // Missing arguments leave an empty grid instead of a null list for the click and lookup
        // code.
        if (null == mIcons) {
            mIcons = new ArrayList<>();
        }

        mRvCategoryIcon = itemView.findViewById(R.id.mRvCategoryIcon);

        initIcons();
    }

    private void initIcons() {
        mAdapter = new CustomIconAdapter(mIcons);

        mRvCategoryIcon.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mRvCategoryIcon.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Tapping the icon that is already highlighted posts nothing.
            if (mIcons.get(position).isSelect) {
                return;
            }

            // Highlights this icon in the adapter before the event tells other tabs to clear
            // theirs.
            mAdapter.updateSelectStatus(position);
            // 发布事件
            SelectIconEvent.post(mTabIndex, position);
        });
    }

    /**
     * 根据图标索引获取图标对象
     *
     * @param iconIndex 图标索引
     * @return 图标对象
     */
    public CustomIcon obtainIcon(int iconIndex) {

        // mIcons is null after onDetach; null is returned then and for any index outside
        // 0..size-1, for example index 5 in a list of 5.
        if (null == mIcons || mIcons.size() <= 0) {
            return null;
        }

        final int iconSize = mIcons.size();
        if (iconIndex < 0 || iconIndex >= iconSize) {
            return null;
        }

        return mIcons.get(iconIndex);
    }

    /**
     * 处理事件：单击图标后选中的回调
     *
     * @param event 事件类型
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSelectIconEvent(SelectIconEvent event) {

        // The bus also delivers the event to the fragment that posted it, whose adapter already
        // set the highlight, so only other tabs act.
        if (event.tabIndex == mTabIndex) {
            return;
        }

        if (null == mIcons || mIcons.size() <= 0) {
            return;
        }

        if (null == mAdapter) {
            return;
        }

        boolean hasSelectIcon = false;
        final int iconSize = mIcons.size();
        // Stops at the first selected icon, relying on at most one being highlighted per tab.
        for (int index = 0; index < iconSize; index++) {
            if (mIcons.get(index).isSelect) {
                mIcons.get(index).isSelect = false;
                hasSelectIcon = true;
                break;
            }
        }

        if (hasSelectIcon) {
            // Redraws only when a highlight was actually cleared.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (null != mIcons) {
            // After this, obtainIcon returns null, so the presenter's handler ignores events for
            // this tab.
            mIcons.clear();
            mIcons = null;
        }

        mAdapter = null;

        super.onDetach();
    }
}
