/*
 * Declares the contract between the theme screen activity and its presenter: the presenter drives
 * view setup through IView, and the activity forwards page loading and saving through IPresenter.
 */
package com.seldevo.daily.ui.main.more.theme;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

public interface IThemeControl {
    /**
     * Shared no-op view returned by ThemePresenter.getEmptyView; its getMvpControl gives null.
     */
    IView emptyView = new IView() {
        @Override
        public void initViews() {

        }

        @Override
        public void setViewListener() {

        }

        @Override
        public void initViewPager(Fragment[] fragments) {

        }

        @Override
        public MvpControl getMvpControl() {
            return null;
        }
    };

    interface IView extends IMvpView {

        void initViews();

        void setViewListener();

        void initViewPager(Fragment[] fragments);
    }

    interface IPresenter extends ILifeCircle {

        void loadPage();

        void saveThemeSet();

    }

}
