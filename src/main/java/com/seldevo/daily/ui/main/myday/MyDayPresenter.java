/*
 * Builds a fixed list of My Day pages, one habit-day page and two week-month pages, and hands it
 * to the view in a single call when loadPage runs.
 */
package com.seldevo.daily.ui.main.myday;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.daily.ui.main.myday.frag.HabitDayFragment;
import com.seldevo.daily.ui.main.myday.frag.WeekMonthFragment;

import java.util.ArrayList;
import java.util.List;

public class MyDayPresenter extends BaseMvpPresenter<IMyDayControl.IView>
        implements  IMyDayControl.IPresenter{
    public MyDayPresenter(IMyDayControl.IView view) {
        super(view);
    }


    @Override
    public void loadPage() {
        initViewPage();


    }



    private void initViewPage() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HabitDayFragment.newInstance());
        // The two week-month pages differ only in the argument passed to newInstance.
        fragments.add(WeekMonthFragment.newInstance(276));
        fragments.add(WeekMonthFragment.newInstance(278));
        getView().initViewPage(fragments);
    }

    @Override
    protected IMyDayControl.IView getEmptyView() {
        // Supplies the shared no-op view as the fallback the base presenter asks for.
        return IMyDayControl.emptyView;
    }
}
