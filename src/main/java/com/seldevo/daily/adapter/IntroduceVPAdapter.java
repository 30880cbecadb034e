package com.seldevo.daily.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager over the intro pages. The legacy behaviour is kept because IntroduceFragment3 starts its
 * animation from setUserVisibleHint.
 */
public class IntroduceVPAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments;

    public IntroduceVPAdapter(@NonNull FragmentManager fm, Fragment[] fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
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
}
