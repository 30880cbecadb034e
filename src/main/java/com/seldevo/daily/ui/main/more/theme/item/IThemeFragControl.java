/*
 * Declares the contract between a theme tab fragment and its presenter: the presenter pushes
 * either a style list with its selected position or a frame list to the view, asks it to redraw
 * the frames after a selection changes, and exposes the chosen frame id.
 */
package com.seldevo.daily.ui.main.more.theme.item;

import android.os.Bundle;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.daily.model.ThemeModel;

import java.util.List;

public interface IThemeFragControl {

    /**
     * No-op view returned by ThemeFragPresenter.getEmptyView.
     */
    IView emptyView = new IView() {
        @Override
        public void showFrames(List<ThemeModel> themeList) {

        }

        @Override
        public void showStyles(List<ThemeModel> themeList, int selectPosition) {

        }

        @Override
        public void updateFrames() {

        }

        @Override
        public MvpControl getMvpControl() {
            return null;
        }
    };

    interface IView extends IMvpView {

        void showFrames(List<ThemeModel> themeList);

        void showStyles(List<ThemeModel> themeList, int selectPosition);

        void updateFrames();
    }

    interface IPresenter extends ILifeCircle {

        void loadPage(Bundle bundle);

        void selectFrame(int position);

        int getSelectFrame();
    }

}
