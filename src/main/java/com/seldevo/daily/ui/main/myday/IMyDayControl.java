/*
 * Declares the view and presenter contracts for the My Day screen, plus a shared no-op view whose
 * methods do nothing.
 */
package com.seldevo.daily.ui.main.myday;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

import java.util.List;

public interface IMyDayControl {
    interface IView extends IMvpView{
        void initViewPage(List<Fragment> fragments);
    }

    interface IPresenter extends ILifeCircle {
        void loadPage();
    }

    /**
     * Shared placeholder view: initViewPage ignores its pages and getMvpControl returns null.
     */
    static IView emptyView = new IView() {
        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void initViewPage(List<Fragment> fragments) {

        }
    };
}
