/*
 * Pager adapter that serves fragments from the given list by position and titles the first three
 * pages Day, Week and Month.
 */
package com.seldevo.daily.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyDayVPAdapter extends FragmentPagerAdapter {

    /**
     * A null or empty list gives a count of 0.
     */
    private List<Fragment> mFragments;

    public MyDayVPAdapter(@NonNull FragmentManager fm, List<Fragment> list) {
        super(fm);
        mFragments = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called only for positions below getCount, so the index stays inside the list.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        if (mFragments == null || mFragments.size() <= 0) return 0;
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions beyond 2 get an empty title.
        String title = "";
        switch (position) {
            case 0: {
                title = "Day";
                break;
            }
            case 1: {
                title = "Week";
                break;
            }
            case 2: {
                title = "Month";
                break;
            }
        }
        return title;
    }
}
