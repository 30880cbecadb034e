package com.seldevo.daily.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Pager over the intro pages. ThemeVPAdapter keeps the legacy behaviour, which IntroduceFragment3
 * needs: it starts its animation from setUserVisibleHint.
 */
public class IntroduceVPAdapter extends ThemeVPAdapter {
    public IntroduceVPAdapter(@NonNull FragmentManager fm, Fragment[] fragments) {
        super(fm, fragments);
    }
}
