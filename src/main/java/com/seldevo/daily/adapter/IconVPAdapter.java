/*
 * Tab titles for the icon pages, one fixed English title per position, on top of ThemeVPAdapter's
 * paging.
 */
package com.seldevo.daily.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Pager over the icon categories. Titles follow the order of CustomIconPresenter.obtainCategory.
 */
public class IconVPAdapter extends ThemeVPAdapter {
    private static final String[] TITLES = {"Learn", "Daily", "Sports", "Default", "Practise"};

    public IconVPAdapter(@NonNull FragmentManager fm, Fragment[] fragments) {
        super(fm, fragments);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the five titles get an empty title instead of an index error.
        return position < TITLES.length ? TITLES[position] : "";
    }
}
