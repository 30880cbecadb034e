/*
 * Builds the gallery of preset habits for the add-habit screen and routes the user's choice to the
 * custom-habit screen. loadPage calls the view in a set order: initViews first, because
 * updateHabits needs the RecyclerView found there, then setViewListener, then the data. The
 * gallery is rebuilt on every load from twenty HabitHelper.createSimpleHabit presets in a fixed
 * order, which fill five rows of the four-column grid. customizeHabit opens a blank custom screen
 * and pickHabit opens it prefilled with the chosen preset.
 */
package com.seldevo.daily.ui.main.daily.add;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.daily.constants.Habits;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.helper.HabitHelper;

import java.util.ArrayList;
import java.util.List;

public class AddHabitPresenter extends BaseMvpPresenter<IAddHabitControl.IView> implements IAddHabitControl.IPresenter {

    public AddHabitPresenter(IAddHabitControl.IView view) {
        super(view);
    }

    @Override
    protected IAddHabitControl.IView getEmptyView() {
        // Returns the do-nothing view, so calls through getView() have no effect when the base
        // class hands it out in place of the real view.
        return IAddHabitControl.emptyView;
    }

    @Override
    public void loadPage() {
        // The order matters: updateHabits sets the adapter on the view found by initViews.
        getView().initViews();
        getView().setViewListener();
        initData();
    }

    private void initData() {
        List<HabitLite> habits = obtainGalleryHabits();
        getView().updateHabits(habits);
    }

    @Override
    public void customizeHabit() {
        getView().startToCustomizeHabit();
    }

    @Override
    public void pickHabit(HabitLite hl) {
        getView().startToCustomizeHabit(hl);
    }

    /**
     * The list order is the grid order, left to right and then row by row, so the first four
     * presets form the top row.
     */
    private List<HabitLite> obtainGalleryHabits() {
        List<HabitLite> list = new ArrayList<>();

        HabitLite habitLite = HabitHelper.createSimpleHabit(Habits.COOK);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.CHECK_HOMEWORK);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.EXERCISE);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.SEE_DOCTOR);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.DINNER);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.MONEY_MANAGEMENT);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.RUN);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.BASKETBALL);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.MUSIC);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.PIANO);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.BICYCLE);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.FITNESS);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.SNOWBOARDING);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.MEDITATION);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.WRITE_DIARY);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.READING_BOOK);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.CLEAN_HOUSE);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.CHECK);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.TAKE_TRASH);
        list.add(habitLite);
        habitLite = HabitHelper.createSimpleHabit(Habits.DRINK_WATER);
        list.add(habitLite);

        return list;
    }
}
