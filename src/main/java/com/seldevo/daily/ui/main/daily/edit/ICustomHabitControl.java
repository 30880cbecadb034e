/*
 * Defines the contract for the habit editing screen: IView lists what the presenter can push to
 * the screen, IPresenter lists the user actions the screen reports back, and emptyView is a
 * do-nothing IView the presenter can fall back on. The presenter drives the flow, calling IView
 * methods while handling IPresenter calls, so the screen itself holds no habit state.
 */
package com.seldevo.daily.ui.main.daily.edit;

import android.content.Intent;

import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

import java.util.List;

public interface ICustomHabitControl {

    /**
     * Display operations only; each receives values the presenter has already worked out, such as
     * resource ids, colours and formatted strings.
     */
    public interface IView extends IMvpView {
        void initView();

        void setViewListener();

        void initTab(List<String> tabTitles);

        void setPageTitle(String title);

        void setHabitName(String habitName);

        void setHabitIcon(int iconResId);

        void setHabitFrame(int frameResId);

        void setFrameColor(int frameColor);

        void setHabitFrequency(String freq);

        void setSelectTab(int indexTab);

        void showOnetimeView();

        void showRepeatView();

        void showFixedView();

        void showDaysView();

        /**
         * Position is the zero-based weekday index; the presenter stores it one-based, so position
         * 0 matches stored "1".
         */
        void frequencySelect(int position);

        void frequencyUnselect(int position);

        /**
         * Receives the day count as text, used by the per-week and per-month frequency types.
         */
        void setPreDays(String days);

        void setPreDayText(String text);

        void setSelectDate(String date);

        void setContextText(String contextDesc);

        void setSentence(String sentence);

        void setLogEnable(boolean enable);

        void hideCalendar();

        void showCalendar();

        /**
         * Receives the numbers parsed from the eight-digit date string, month taken as written in
         * those digits.
         */
        void initCurrentDate(int year, int month, int day);

        void start2CustomIcon(String name, int color);

        void finishThis();

        /**
         * The list keeps a "0" placeholder at index 0, with real reminder times after it.
         */
        void showReminders(List<String> reminders);

        void showFrequencyDialog(int type);

        void showReminderDialog(int hour, int minute);

        /**
         * Called after the presenter has changed the shared reminder list, so the screen can
         * redraw it.
         */
        void updateReminder();

        void showContextDialog(int context);

        void showNotifyDialog();

        void showSubsTipDialog();

        void showVipFlagView();

        void hideVipFlagView();
    }

    /**
     * User actions and results returned from dialogs; loadPage must come first because the rest
     * work on the habit it creates.
     */
    public interface IPresenter extends ILifeCircle {
        void loadPage(Intent intent);

        void customIcon(String name, int color);

        void selectTab(int indexTab);

        void clickHabitIcon();

        void clickHabitFrequency();

        void selectFrequency(int type);

        /**
         * Position is the zero-based weekday that was tapped; each call toggles it on or off.
         */
        void selectFrequencyView(int position);

        void clickHabitContext();

        void selectContext();

        void clickChooseCalendar();

        void selectCalendar(Calendar date);

        void addReminder();

        /**
         * Positions count the placeholder row, so valid reminder positions start at 1.
         */
        void editReminder(int position);

        void deleteReminder(int position);

        void updateReminder(int hour, int minute);

        /**
         * Days is the raw count text for non-weekday frequencies; an empty value is saved as "1".
         */
        void saveHabit(String habit, String days, boolean logPop, String sentence);
    }

    /**
     * Shared stateless view whose methods all do nothing, so calls reaching it have no effect.
     */
    public static IView emptyView = new IView() {

        // Returns null, as this view is not bound to any MvpControl.
        @Override
        public MvpControl<IPresenter, IView> getMvpControl() {
            return null;
        }

        @Override
        public void initView() {

        }

        @Override
        public void setViewListener() {

        }

        @Override
        public void initTab(List<String> tabTitles) {

        }

        @Override
        public void setPageTitle(String title) {

        }

        @Override
        public void setHabitName(String habitName) {

        }

        @Override
        public void setHabitIcon(int iconResId) {

        }

        @Override
        public void setHabitFrame(int frameResId) {

        }

        @Override
        public void setFrameColor(int frameColor) {

        }

        @Override
        public void setHabitFrequency(String freq) {

        }

        @Override
        public void setSelectTab(int indexTab) {

        }

        @Override
        public void showOnetimeView() {

        }

        @Override
        public void showRepeatView() {

        }

        @Override
        public void showFixedView() {

        }

        @Override
        public void showDaysView() {

        }

        @Override
        public void frequencySelect(int position) {

        }

        @Override
        public void frequencyUnselect(int position) {

        }

        @Override
        public void setPreDays(String days) {

        }

        @Override
        public void setPreDayText(String text) {

        }

        @Override
        public void setSelectDate(String date) {

        }

        @Override
        public void setContextText(String contextDesc) {

        }

        @Override
        public void setSentence(String sentence) {

        }

        @Override
        public void setLogEnable(boolean enable) {

        }

        @Override
        public void hideCalendar() {

        }

        @Override
        public void showCalendar() {

        }

        @Override
        public void initCurrentDate(int year, int month, int day) {

        }

        @Override
        public void start2CustomIcon(String name, int color) {

        }

        @Override
        public void finishThis() {

        }

        @Override
        public void showReminders(List<String> reminders) {

        }

        @Override
        public void showFrequencyDialog(int type) {

        }

        @Override
        public void showReminderDialog(int hour, int minute) {

        }

        @Override
        public void updateReminder() {

        }

        @Override
        public void showContextDialog(int context) {

        }

        @Override
        public void showNotifyDialog() {

        }

        @Override
        public void showSubsTipDialog() {

        }

        @Override
        public void showVipFlagView() {

        }

        @Override
        public void hideVipFlagView() {

        }
    };
}
