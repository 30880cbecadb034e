/*
 * Shows one theme tab in a RecyclerView and relays taps to ThemeFragPresenter or to the host. A
 * style tab uses a two-column grid. There, preview opens MainActivity with the chosen style and a
 * shared-element transition, and apply either opens the subscription flow or stores the style and
 * closes the host. A frame tab uses a single-column list whose taps move the presenter's
 * selection, which the host reads through getSelectFrame.
 */
package com.seldevo.daily.ui.main.more.theme.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.FrameAdapter;
import com.seldevo.daily.adapter.StyleAdapter;
import com.seldevo.daily.callback.ApplyThemeCallback;
import com.seldevo.daily.model.ThemeModel;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.ui.main.more.theme.ThemeActivity;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;
import com.seldevo.daily.utils.SubscribeUtil;
import com.seldevo.daily.utils.ThemeUtils;

import java.util.List;

@ViewInJect(bindLayoutId = R.layout.fragment_theme)
public class ThemeFragment extends BaseFragment implements IThemeFragControl.IView {

    private RecyclerView mRvTheme;
    private FrameAdapter mFrameAdapter;

    private final ThemeFragPresenter mPresenter = new ThemeFragPresenter(this);

    /**
     * The type travels in the arguments so the presenter can read it back in loadPage; 0 selects
     * styles and any other value selects frames.
     */
    public static ThemeFragment newInstance(int themeType) {
        ThemeFragment fragment = new ThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("THEME_TYPE", themeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setViewData(View rootView) {
        mRvTheme = rootView.findViewById(R.id.mRvTheme);

        // The RecyclerView must be found first, because loadPage ends in showStyles or showFrames,
        // and both use it.
        mPresenter.loadPage(getArguments());
    }

    @Override
    public void setClickEvent(View rootView) {

    }

    @Override
    public void showStyles(List<ThemeModel> themeList, int selectPosition) {
        mRvTheme.setLayoutManager(new GridLayoutManager(mActivity, 2));
        StyleAdapter adapter = new StyleAdapter(themeList);
        mRvTheme.setAdapter(adapter);
        mRvTheme.scrollToPosition(selectPosition);

        adapter.setCallback(new ApplyThemeCallback() {
            @Override
            public void previewTheme(int position, ImageView ivPreview) {
                int theme = themeList.get(position).themeId;
                Intent themeIntent = new Intent(mActivity, MainActivity.class);
                // MainActivity receives the style id under THEME_STYLE, and the tapped image is
                // shared under the transition name shareImage.
                themeIntent.putExtra("THEME_STYLE", theme);

                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(mActivity, ivPreview, "shareImage");
                mActivity.startActivity(themeIntent, optionsCompat.toBundle());
            }

            @Override
            public void applyTheme(int position) {
                // A style whose isVip flag is set needs a subscription. Otherwise the frame choice
                // is saved first, because finishing here bypasses the activity's back handling
                // that would save it; the cast means this fragment must be hosted by
                // ThemeActivity.
                if (!SubscribeUtil.isSubscribe() && themeList.get(position).isVip) {
                    BaseSubsActivity.start(mActivity, 259, 3);
                } else {
                    ((ThemeActivity) mActivity).saveThemeSet();
                    ThemeUtils.setMainTheme(themeList.get(position).themeId);
                    mActivity.finish();
                }
            }
        });
    }

    @Override
    public void showFrames(List<ThemeModel> themeList) {
        mRvTheme.setLayoutManager(new LinearLayoutManager(mActivity));
        mFrameAdapter = new FrameAdapter(themeList);
        mRvTheme.setAdapter(mFrameAdapter);
        mFrameAdapter.setOnItemClickListener((adapter, view, position)
                -> mPresenter.selectFrame(position));
    }

    @Override
    public void updateFrames() {
        // The adapter exists only on a frame tab, so on a style tab the null check makes this a
        // no-op.
        if (mFrameAdapter != null) mFrameAdapter.notifyDataSetChanged();
    }

    public int getSelectFrame() {
        return mPresenter.getSelectFrame();
    }

}
