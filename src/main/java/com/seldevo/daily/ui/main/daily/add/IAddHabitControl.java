/*
 * Defines the contract between the add-habit screen and its presenter. The view methods cover
 * setup, showing the preset list, opening the custom-habit screen blank or with a preset, and
 * closing. The presenter loads the page and handles the two ways of choosing a habit. emptyView is
 * a do-nothing view that AddHabitPresenter supplies as its empty view.
 */
package com.seldevo.daily.ui.main.daily.add;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.daily.db.HabitLite;

import java.util.List;

public interface IAddHabitControl {

    interface IView extends IMvpView {

        void initViews();

        void setViewListener();

        void updateHabits(List<HabitLite> habits);

        void startToCustomizeHabit();

        /**
         * Opens the custom screen prefilled with the given preset, unlike the overload with no
         * arguments.
         */
        void startToCustomizeHabit(HabitLite hl);

        void finishThis();
    }

    interface IPresenter extends ILifeCircle {
        void loadPage();

        void customizeHabit();

        void pickHabit(HabitLite hl);
    }

    /**
     * Every method does nothing, and getMvpControl returns null.
     */
    IView emptyView = new IView() {
        @Override
        public void initViews() {

        }

        @Override
        public void setViewListener() {

        }

        @Override
        public void updateHabits(List<HabitLite> habits) {

        }

        @Override
        public void startToCustomizeHabit() {

        }

        @Override
        public void startToCustomizeHabit(HabitLite hl) {

        }

        @Override
        public void finishThis() {

        }

        @Override
        public MvpControl getMvpControl() {
            return null;
        }
    };

}
