/*
 * Defines the contract between the habit-picking screen and its presenter: the presenter drives
 * setup and selection through IView calls, and the view reports item taps and the continue press
 * back through IPresenter.
 */
package com.seldevo.daily.ui.pickhabit;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.daily.db.HabitLite;

import java.util.List;

public interface IPickHabitControl {

    interface IView extends IMvpView{

        void initViews();

        void setContinueBtnClick();

        void showSimpleHabit(List<HabitLite> hls);

        void updateHabitItem(HabitLite hl);

        void setContinueBtnState(boolean isEnable);

        void start2Main();
    }

    interface IPresenter extends ILifeCircle{
        void loadPage();

        void onHabitItemClick(HabitLite hl);

        void saveSelectHabit();
    }

    /**
     * No-op IView handed out by the presenter's getEmptyView; each method does nothing and
     * getMvpControl returns null.
     */
    IView emptyView = new IView() {

        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void initViews() {

        }

        @Override
        public void setContinueBtnClick() {

        }

        @Override
        public void showSimpleHabit(List<HabitLite> hls) {

        }

        @Override
        public void updateHabitItem(HabitLite hl) {

        }

        @Override
        public void setContinueBtnState(boolean isEnable) {

        }

        @Override
        public void start2Main() {

        }
    };
}
