/*
 * Defines the contract between the daily screen and its presenter. The view handles navigation,
 * subscription prompts, the guide and rendering of the tabs and the habit list. The presenter
 * turns user actions on a habit into HabitHelper calls or screen changes. emptyView is a
 * do-nothing view whose getMvpControl returns null.
 */
package com.seldevo.daily.ui.main.daily;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.daily.db.HabitLite;

import java.util.List;

public interface IDailyControl {

    interface IView extends IMvpView {
        void startToEditHabit();

        /**
         * 查看报告
         */
        void startToReport();

        /**
         * show guide
         */
        void showNoviceGuide();

        void startToSubs();

        void showTab(List<String> tabs);

        void hideTab();

        /**
         * Replaces the whole list shown for the selected tab.
         */
        void updateHabitList(List<HabitLite> habits);

        /**
         * Redraws one row. The index is a position in the list last passed to updateHabitList.
         */
        void updateHabitItem(int index);
    }

    interface IPresenter extends ILifeCircle {
        /**
         * 设置tab
         *
         * @param position
         */
        void setSelectTab(int position);

        /**
         * 置顶
         * @param hl hl
         */
        void important(HabitLite hl);

        /**
         * 暂停
         * @param hl hl
         */
        void pause(HabitLite hl);

        /**
         * 编辑
         * @param hl hl
         */
        void edit(HabitLite hl);

        /**
         * 删除
         * @param hl hl
         */
        void delete(HabitLite hl);

        /**
         * 点击习惯item
         * @param hl hl
         */
        void clickHabitItem(HabitLite hl);

        void loadPage();

    }

    /**
     * Every method does nothing, so calls on it have no effect.
     */
    IView emptyView = new IView() {
        @Override
        public void startToEditHabit() {

        }

        @Override
        public void startToReport() {

        }

        @Override
        public void showNoviceGuide() {

        }

        @Override
        public void startToSubs() {

        }

        @Override
        public void showTab(List<String> tabs) {

        }

        @Override
        public void hideTab() {

        }

        @Override
        public void updateHabitList(List<HabitLite> habits) {

        }

        @Override
        public void updateHabitItem(int index) {

        }

        @Override
        public MvpControl getMvpControl() {
            return null;
        }
    };
}
