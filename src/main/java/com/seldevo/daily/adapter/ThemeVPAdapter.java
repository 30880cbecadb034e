/*
 * Gives a ViewPager a fixed array of fragments, one page per element, with the titles "Style" and
 * "Frame" for the first two pages.
 */
package com.seldevo.daily.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ThemeVPAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments;

    public ThemeVPAdapter(@NonNull FragmentManager fm, Fragment[] fragments) {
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
        // A null or empty array gives zero pages, so getItem is not called for any position.
        return (mFragments != null && mFragments.length > 0) ? mFragments.length : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title;

        switch (position) {
            case 0:
                title = "Style";
                break;
            case 1:
                title = "Frame";
                break;
            // Any position past 1 gets an empty title; for example, a third fragment would have a
            // blank tab.
            default:
                title = "";
                break;
        }
        return title;
    }
}
