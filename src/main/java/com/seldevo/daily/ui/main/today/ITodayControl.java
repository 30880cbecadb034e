/*
 * Defines the contract between the today screen's presenter and its view. The view forwards taps,
 * long-presses, search text and calendar picks to IPresenter. The presenter answers through IView
 * by pushing the date text, icons, habit lists and dialogs back to the screen. emptyView
 * implements every IView method as a no-op, so code holding it in place of a real view can call
 * any member without a null check.
 */
package com.seldevo.daily.ui.main.today;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.daily.db.HabitLite;

import java.util.List;

public interface ITodayControl {
    /**
     * The presenter side of the contract; it extends ILifeCircle, so an implementation also
     * carries that interface's lifecycle methods.
     */
    interface IPresenter extends ILifeCircle {
        void initPage();

        void filterHabit();

        void onHabitItemClick(HabitLite hl);

        /**
         * loc holds the pressed row's on-screen x then y, as the fragment fills it from
         * getLocationOnScreen.
         */
        void onHabitItemLongClick(HabitLite hl, int[] loc);

        void punchIn(HabitLite hl, int type, String remark);

        void clickSearch();

        void cancelSearch();

        void searchHabit(String key);

        void clickCalendar();

        void hideCalendarView();

        void selectPld(int year, int mon, int day);

        void obtainHabits();

    }

    interface IView extends IMvpView {
        void setSelectDate(String datetext);

        void setSelectCalendar(int year,int month,int day);

        void setFilterIcon(int res);

        /**
         * pld is the date whose habits the list shows, passed so the adapter can refresh with both
         * together.
         */
        void setHabitRv(List<HabitLite> list, long pld);

        void updateBtnFrame(int frame);

        void updateHabitItem(HabitLite hl);

        /**
         * pIndex selects a top-level group in the list and cIndex a habit in that group's child
         * list, as found by the presenter's getHabitIndex.
         */
        void removeHabitItem(int pIndex, int cIndex);

        void showPunchInDialog(HabitLite hl, long pld);

        void showLongClickDialog(int[] loc, long pld);

        void showSearchView();

        void cancelSearch();

        void showCalendar();

        void hideCalendar();

        void showNoviceGuide();

        void start2Subscribe();
    }

    /**
     * A do-nothing view: getMvpControl returns null and every other method has an empty body.
     */
    IView emptyView = new IView() {
        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void setSelectDate(String datetext) {

        }

        @Override
        public void setSelectCalendar(int year, int month, int day) {

        }

        @Override
        public void setFilterIcon(int res) {

        }

        @Override
        public void setHabitRv(List<HabitLite> list, long pld) {

        }

        @Override
        public void updateBtnFrame(int frame) {

        }

        @Override
        public void updateHabitItem(HabitLite hl) {

        }

        @Override
        public void removeHabitItem(int pIndex, int cIndex) {

        }

        @Override
        public void showPunchInDialog(HabitLite hl, long pld) {

        }

        @Override
        public void showLongClickDialog(int[] loc, long pld) {

        }

        @Override
        public void showSearchView() {

        }

        @Override
        public void cancelSearch() {

        }

        @Override
        public void showCalendar() {

        }

        @Override
        public void hideCalendar() {

        }

        @Override
        public void showNoviceGuide() {

        }

        @Override
        public void start2Subscribe() {

        }
    };
}
