/*
 * Defines the contract between the timer screen and its presenter. The view side shows either the
 * habit list or an add-habit prompt, the duration wheel, the focus clock and ring, and the running
 * or paused controls. The presenter side takes page loads, habit selection, the session length and
 * start, pause and stop commands. emptyView is a do-nothing view that TimerPresenter returns from
 * getEmptyView.
 */
package com.seldevo.daily.ui.main.timer;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.model.WheelModel;

import java.util.List;

/**
 * The view methods are called by the presenter, and the presenter methods are called by the view,
 * so a change to either side means matching changes in TimerFragment and TimerPresenter.
 */
public interface ITimerControl {
    /**
     * 时钟视图
     */
    interface IView extends IMvpView {
        /**
         * 添加习惯
         */
        void showAddHabitView();

        /**
         * 展示习惯列表
         */
        void showHabitList(List<HabitLite> habitLiteList);

        /**
         * 更新习惯列表
         */
        void updateHabitList();

        /**
         * 展示聚焦习惯
         *
         * @param position
         */
        void selectFocusedHabit(int position);

        /**
         * 时钟标题
         *
         * @param title
         */
        void setTimerTitle(String title);

        /**
         * 滚轮显示
         *
         * @param time
         */
        void showFocusedWheel(List<WheelModel> time);

        /**
         * 显示计时器布局
         */
        void showFocusedView();

        /**
         * 暂停计时器并显示播放按钮
         */
        void pauseFocused();

        /**
         * 关闭聚焦
         */
        void hideFocusedView();

        /**
         * 更新聚焦时间显示
         *
         * @param formatTime
         */
        void updateFocusedTime(String formatTime);

        /**
         * 更新进度
         *
         * @param progress
         */
        void updateCircleProgress(float progress);


        /**
         * 展示表扬dialog
         */
        void showPraiseDialog(long focusedTime);
    }

    /**
     * 时钟控制器
     */
    interface IPresenter extends ILifeCircle {
        /**
         * 加载界面数据
         */
        void loadPage();

        /**
         * 选中聚焦习惯
         */
        void selectFocusedHabit(int position);

        /**
         * 设置聚焦时间
         */
        void setTotalFocused(long time);

        /**
         * 开始聚焦
         */
        void startFocusedHabit();

        /**
         * 暂停聚焦习惯
         */
        void pauseFocusedHabit();

        /**
         * 结束聚焦
         */
        void stopFocusedHabit();
    }

    /**
     * Every method ignores its arguments and does nothing, so a presenter holding this view can
     * call any view method without effect or error.
     */
    IView emptyView = new IView() {
        @Override
        public void showAddHabitView() {
        }

        @Override
        public void showHabitList(List<HabitLite> habitLiteList) {
        }

        @Override
        public void updateHabitList() {
        }

        @Override
        public void selectFocusedHabit(int position) {
        }

        @Override
        public void setTimerTitle(String title) {
        }

        @Override
        public void showFocusedWheel(List<WheelModel> time) {
        }

        @Override
        public void showFocusedView() {

        }

        @Override
        public void pauseFocused() {
        }

        @Override
        public void hideFocusedView() {

        }

        @Override
        public void updateFocusedTime(String formatTime) {

        }

        @Override
        public void updateCircleProgress(float progress) {

        }

        @Override
        public void showPraiseDialog(long focusedTime) {
        }

        @Override
        public MvpControl getMvpControl() {
            // getMvpControl returns null here, so any code that reads it from this view must
            // handle null.
            return null;
        }
    };
}
