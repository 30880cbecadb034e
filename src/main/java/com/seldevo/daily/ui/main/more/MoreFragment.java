/*
 * Renders the More tab, binding its header, best streak label, subscribe banner and a three-column
 * grid of operations. Taps are forwarded to a MorePresenter created with this fragment as its
 * view. setViewData binds the views first and then calls loadPage, which pushes user info, streak
 * text and the grid back through the IView methods. Picking an avatar or confirming a nickname
 * calls back into the presenter, which saves the value and pushes the refreshed info again.
 */
package com.seldevo.daily.ui.main.more;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.common.easyphotos.EasyPhotos;
import com.seldevo.common.easyphotos.callback.SelectCallback;
import com.seldevo.common.easyphotos.engine.GlideEngine;
import com.seldevo.common.easyphotos.models.album.entity.Photo;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.ImageLoader;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.widget.layoutmanager.FixedGridLayoutManager;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.OperateAdapter;
import com.seldevo.daily.dialog.SetNickDialog;
import com.seldevo.daily.listener.OperateListener;
import com.seldevo.daily.model.OperateModel;
import com.seldevo.daily.ui.main.more.setting.SettingActivity;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;

import java.util.ArrayList;
import java.util.List;

@ViewInJect(bindLayoutId = R.layout.fragment_more)
public class MoreFragment extends BaseFragment implements IMoreControl.IView {

    /**
     * Created in the field initializer, so it exists before any lifecycle callback and is always
     * tied to this fragment.
     */
    private final MorePresenter mPresenter = new MorePresenter(this);

    private ImageView mImageHead;
    private TextView mTvNickName;
    private RecyclerView mOperateRv;
    private TextView mTvBestStreak;
    private View mSubscribeLayout;

    private OperateAdapter mAdapter;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Override
    public void setViewData(View view) {
        // Binding must come before loadPage, because loadPage at once calls setUserInfo,
        // setBestStreak and possibly hideVIPLayout, which dereference these fields.
        initViews(view);
        mPresenter.loadPage();
    }

    private void initViews(View view) {
        mImageHead = view.findViewById(R.id.mImageHead);
        mTvNickName = view.findViewById(R.id.mTvNickName);
        mTvBestStreak = view.findViewById(R.id.mTvBestStreak);
        mOperateRv = view.findViewById(R.id.mOperateRv);
        mSubscribeLayout = view.findViewById(R.id.mSubscribeLayout);
        ImageView imageView = view.findViewById(R.id.mVIPIcon);
        // Tints the VIP icon's background white; a null background is skipped.
        GradientDrawable drawable = (GradientDrawable) imageView.getBackground();
        if (drawable != null) {
            drawable.setColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void setClickEvent(View view) {
        mImageHead.setOnClickListener(v -> {
            // Each listener returns early when ClickUtil.isTooFast reports true.
            if (ClickUtil.isTooFast()) return;
            mPresenter.clickHead();
        });
        mTvNickName.setOnClickListener(v -> {
            if (ClickUtil.isTooFast()) return;
            mPresenter.clickNick();
        });
        mSubscribeLayout.setOnClickListener(v -> {
            if (ClickUtil.isTooFast()) return;
            BaseSubsActivity.start(mActivity, 259, 6);
        });
        view.findViewById(R.id.mImageSetting).setOnClickListener(v -> {
            if (ClickUtil.isTooFast()) return;
            startActivity(new Intent(mActivity, SettingActivity.class));
        });
    }

    @Override
    public void setUserInfo(String head, String nickName) {
        // An empty head path goes to the plain circle loader and a non-empty one to the bordered
        // loader; both receive R.mipmap.icon_default_head as well.
        if (StringUtil.isEmpty(head)) {
            ImageLoader.loadCircleImage(mActivity, head, R.mipmap.icon_default_head, mImageHead);
        } else {
            ImageLoader.loadCircleBorderImage(mActivity, head, R.mipmap.icon_default_head, mImageHead);
        }
        mTvNickName.setText(nickName);
    }

    @Override
    public void showOperate(List<OperateModel> models) {
        // Each call builds a new layout manager and adapter, replacing any earlier ones; item
        // clicks go to an OperateListener bound to the host activity.
        mOperateRv.setHasFixedSize(true);
        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager(mActivity, 3);
        mOperateRv.setLayoutManager(layoutManager);
        mAdapter = new OperateAdapter(models);
        mOperateRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OperateListener(mActivity));
    }

    @Override
    public void gallery() {
        EasyPhotos
                .createAlbum(mActivity, false, true, GlideEngine.getInstance())
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // Only the first selected photo is used; a null or empty result and a
                        // cancel both leave the stored head unchanged.
                        if (photos != null && photos.size() > 0) {
                            String path = photos.get(0).path;
                            L.d("XXX", "path: " + path);
                            mPresenter.setUserHead(path);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void showSetNickDialog() {
        SetNickDialog dialog = SetNickDialog.newInstance();
        dialog.show(getChildFragmentManager(), "SetNick");
        // The callback is attached after show(); the confirmed nickname goes to setUserNick, which
        // saves it and refreshes the header.
        dialog.setCallback(mPresenter::setUserNick);
    }

    @Override
    public void setBestStreak(String text) {
        mTvBestStreak.setText(text);
    }

    @Override
    public void hideVIPLayout() {
        mSubscribeLayout.setVisibility(View.GONE);
        // On the first loadPage, setUserInfo can call this before showOperate has created the
        // adapter, so the null check is needed then.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
