/*
 * Defines the contract between the guide activity and its presenter: the view calls the presenter
 * sees, the presenter calls the view makes, and a do-nothing view. emptyView is what
 * GuidePresenter returns from getEmptyView; every method in it does nothing and getMvpControl
 * returns null.
 */
package com.seldevo.daily.ui.guide;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

public interface IGuideControl {

    interface IView extends IMvpView {

        /**
         * The presenter calls this first inside loadPage, before any other view call.
         */
        void initViews();

        void setViewPager(Fragment[] fragments);

        void initIndicator(ImageView[] indicator);

        void setBomText(String text);

        void setSelectPage(int index);

        void startToNext();
    }

    interface IPresenter extends ILifeCircle {

        /**
         * Must run before onPageSelected or next, since it sets the context and builds the dot
         * array they use.
         */
        void loadPage(Context context);

        void onPageSelected(int position);

        void next();
    }

    IView emptyView = new IView() {

        @Override
        public void initViews() {
        }

        @Override
        public void setViewPager(Fragment[] fragments) {
        }

        @Override
        public void initIndicator(ImageView[] indicator) {
        }

        @Override
        public void setBomText(String text) {

        }

        @Override
        public void setSelectPage(int index) {
        }

        @Override
        public void startToNext() {
        }

        @Override
        public MvpControl getMvpControl() {
            return null;
        }
    };
}
