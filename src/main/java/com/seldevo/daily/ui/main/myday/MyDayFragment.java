/*
 * Hosts the My Day tabs. On view setup it binds the tab strip and pager, then asks its presenter
 * to load pages, and the presenter calls back initViewPage with the page fragments to show.
 */
package com.seldevo.daily.ui.main.myday;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.MyDayVPAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

@ViewInJect(bindLayoutId = R.layout.fragment_my_day)
public class MyDayFragment extends BaseFragment  implements IMyDayControl.IView {

    private TabLayout mTabLayout;
    private ViewPager mMyDayViewPager;

    /**
     * Created with the fragment itself as its view, so the presenter's callbacks land in
     * initViewPage.
     */
    private MyDayPresenter mPresenter = new MyDayPresenter(this);

    public static MyDayFragment newInstance() {
        return new MyDayFragment();
    }

    @Override
    public void setViewData(View view) {
        // Views must be bound first, because loadPage calls straight back into initViewPage, which
        // uses the pager and the tab layout.
        initViews(view);
        mPresenter.loadPage();
    }

    @Override
    public void setClickEvent(View view) {

    }

    private void initViews(View view) {
        mTabLayout = view.findViewById(R.id.mTabLayout);
        mMyDayViewPager = view.findViewById(R.id.mMyDayViewPager);


    }

    @Override
    public void initViewPage(List<Fragment> fragments) {
        MyDayVPAdapter pageAdapter = new MyDayVPAdapter(getChildFragmentManager(), fragments);
        mMyDayViewPager.setAdapter(pageAdapter);
        // Runs after the adapter is set, so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mMyDayViewPager);
        // With three pages and a limit of 3, every page stays alive while the user swipes between
        // tabs.
        mMyDayViewPager.setOffscreenPageLimit(3);

    }

    @Override
    public void onDestroy() {
        mPresenter = null;
        super.onDestroy();
    }
}
