/*
 * Feeds a pager from a fixed fragment array and a parallel title list, both indexed by page
 * position.
 */
package com.seldevo.daily.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AHVPAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;
    private Fragment[] mFragments;

    public AHVPAdapter(FragmentManager fm, Fragment[] fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        // A null or empty array gives zero pages, so getItem and getPageTitle are not asked for
        // any position.
        if (mFragments != null && mFragments.length > 0) {
            return mFragments.length;
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must have at least as many entries as the fragment array.
        return mTitles.get(position);
    }
}
