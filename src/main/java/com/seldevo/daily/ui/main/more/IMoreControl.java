/*
 * Declares the view and presenter contract for the More screen. The presenter supplies the avatar
 * path, nickname, streak text and operation grid, and the view opens the photo picker or nickname
 * dialog when asked. An emptyView implements every view method as a no-op and returns a null
 * MvpControl.
 */
package com.seldevo.daily.ui.main.more;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.daily.model.OperateModel;

import java.util.List;

public interface IMoreControl {

    interface IView extends IMvpView {

        void setUserInfo(String head, String nickName);

        void showOperate(List<OperateModel> models);

        void gallery();

        void showSetNickDialog();

        void setBestStreak(String text);

        void hideVIPLayout();
    }

    interface IPresenter extends ILifeCircle {

        void loadPage();

        void clickHead();

        void clickNick();

        /**
         * Receives the picked image path; MorePresenter stores it and then pushes the refreshed
         * user info.
         */
        void setUserHead(String path);

        void setUserNick(String nick);
    }

    IView emptyView = new IView() {
        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void setUserInfo(String head, String nickName) {

        }

        @Override
        public void showOperate(List<OperateModel> models) {

        }

        @Override
        public void gallery() {

        }

        @Override
        public void showSetNickDialog() {

        }

        @Override
        public void setBestStreak(String text) {

        }

        @Override
        public void hideVIPLayout() {

        }
    };

}
