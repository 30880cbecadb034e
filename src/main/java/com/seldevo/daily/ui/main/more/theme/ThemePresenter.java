/*
 * Builds the two theme tab fragments and reads the frame choice back out of them when saving.
 */
package com.seldevo.daily.ui.main.more.theme;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.daily.ui.main.more.theme.item.ThemeFragment;
import com.seldevo.daily.utils.ThemeUtils;

public class ThemePresenter extends BaseMvpPresenter<IThemeControl.IView> implements IThemeControl.IPresenter {

    /**
     * Index 0 holds the style tab (type 0) and index 1 the frame tab (type 1); both stay null
     * until loadPage runs.
     */
    private final Fragment[] mFragments;

    public ThemePresenter(IThemeControl.IView view) {
        super(view);

        mFragments = new Fragment[2];
    }

    @Override
    public void loadPage() {
        getView().initViews();
        getView().setViewListener();

        initViewPager();
    }

    @Override
    public void saveThemeSet() {
        // Before loadPage the frame tab is null and nothing is saved; otherwise its current frame
        // id is written through ThemeUtils.setFrameType, even if it did not change.
        if (mFragments[1] != null) {
            ThemeUtils.setFrameType(((ThemeFragment) mFragments[1]).getSelectFrame());
        }
    }

    private void initViewPager() {
        mFragments[0] = ThemeFragment.newInstance(0);
        mFragments[1] = ThemeFragment.newInstance(1);

        getView().initViewPager(mFragments);
    }

    @Override
    protected IThemeControl.IView getEmptyView() {
        return IThemeControl.emptyView;
    }
}
