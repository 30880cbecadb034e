/*
 * Defines the contract for the habit report screen as two nested interfaces. The view is driven by
 * the presenter with display values, calendar marks and navigation requests. The presenter reacts
 * to user actions such as month changes, deletion, editing, marking a habit important and opening
 * logs. Statistics reach the view as ready-made strings, while setImportant takes an int. A shared
 * emptyView implements every view method as a no-op, so code holding an IView reference can call
 * it without a null check.
 */
package com.seldevo.daily.ui.main.daily.report;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.daily.model.LogModel;

import java.util.List;

public interface IHabitReportControl {

    /**
     * Display side of the report; every statistics setter takes a String, so formatting happens
     * before these calls.
     */
    interface IView extends IMvpView {

        void initView();

        /**
         * Marks one calendar day with a color and scheme value; clearScheme is the separate call
         * for removing marks.
         */
        void addScheme(int year, int month, int day, int color, int scheme);

        void clearScheme();

        void setHabitName(String name);

        void setCreateHabitTime(String time);

        /**
         * The progress value and both counts arrive together in one call.
         */
        void setRoundProgress(int progress, int finishTimes, int failTimes);

        void setLogsText(String log);

        void setSequential(String sequential);

        void setFocused(String focused);

        void setTotalDone(String totalDone);

        void setCompleteRateText(String rate);

        void setTotalJoinDays(String days);

        void setImportant(int res);

        void showDeleteDialog();

        void finishThis();

        void startEditHabit();

        void startToSubs();

        /**
         * The log entries are handed to the view as a list rather than by any id.
         */
        void startToLogs(List<LogModel> models);

        void setViewListener();

    }

    /**
     * Action side of the report; clickDelete and deleteHabit are separate entries, and the view
     * offers showDeleteDialog alongside them.
     */
    interface IPresenter extends ILifeCircle{
        void loadPage();

        void changeMonth(int year, int month);

        void clickDelete();

        void deleteHabit();

        void editHabit();

        void clickLogs();

        void important();

    }

    /**
     * No-op view shared by all users of this interface; every method does nothing and
     * getMvpControl returns null, so callers cannot obtain a control from it.
     */
    IView emptyView = new IView() {

        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void initView() {

        }

        @Override
        public void addScheme(int year, int month, int day, int color, int scheme) {

        }

        @Override
        public void clearScheme() {

        }

        @Override
        public void setHabitName(String name) {

        }

        @Override
        public void setCreateHabitTime(String time) {

        }

        @Override
        public void setRoundProgress(int progress, int finishTimes, int failTimes) {

        }

        @Override
        public void setLogsText(String log) {

        }

        @Override
        public void setSequential(String sequential) {

        }

        @Override
        public void setFocused(String focused) {

        }

        @Override
        public void setTotalDone(String totalDone) {

        }

        @Override
        public void setCompleteRateText(String rate) {

        }

        @Override
        public void setTotalJoinDays(String days) {

        }

        @Override
        public void setImportant(int res) {

        }

        @Override
        public void showDeleteDialog() {

        }

        @Override
        public void finishThis() {

        }

        @Override
        public void startEditHabit() {

        }

        @Override
        public void startToSubs() {

        }

        @Override
        public void startToLogs(List<LogModel> models) {

        }

        @Override
        public void setViewListener() {

        }

    };

}
