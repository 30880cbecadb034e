package com.seldevo.daily.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager over the icon categories. Titles follow the order of CustomIconPresenter.obtainCategory.
 */
public class IconVPAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Learn", "Daily", "Sports", "Default", "Practise"};

    private Fragment[] mFragments;

    public IconVPAdapter(@NonNull FragmentManager fm, Fragment[] fragments) {
        super(fm);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return (mFragments != null && mFragments.length > 0) ? mFragments.length : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position < TITLES.length ? TITLES[position] : "";
    }
}
