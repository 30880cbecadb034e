/*
 * Hosts the theme screen as two tabs backed by a ViewPager. init asks ThemePresenter to load the
 * page, and the presenter calls back initViews, setViewListener and then initViewPager in that
 * order, so the tab and pager fields are set before the adapter is attached. Leaving by the back
 * arrow or by system back saves the frame choice through the presenter before finishing.
 */
package com.seldevo.daily.ui.main.more.theme;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.ThemeVPAdapter;
import com.google.android.material.tabs.TabLayout;

@ViewInJect(bindLayoutId = R.layout.activity_theme)
public class ThemeActivity extends BaseActivity implements IThemeControl.IView {
    private TabLayout mTabLayout;
    private ViewPager mThemeViewPager;

    private final ThemePresenter mPresenter = new ThemePresenter(this);

    @Override
    protected void init() {
        mPresenter.loadPage();
    }

    @Override
    public void initViews() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mThemeViewPager = findViewById(R.id.mThemeViewPager);
    }

    @Override
    public void setViewListener() {
        findViewById(R.id.mImageBack).setOnClickListener(v -> clickBack());
    }

    @Override
    public void initViewPager(Fragment[] fragments) {
        ThemeVPAdapter vpAdapter = new ThemeVPAdapter(getSupportFragmentManager(), fragments);

        mThemeViewPager.setAdapter(vpAdapter);
        mTabLayout.setupWithViewPager(mThemeViewPager);
        cancelTabToast();
    }

    /**
     * Turns off long-press on each tab and clears its tooltip; setTooltipText exists only from API
     * 26, hence the version check.
     */
    private void cancelTabToast() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.view.setLongClickable(false);
                if (Build.VERSION.SDK_INT >= 26) {
                    tab.view.setTooltipText(null);
                }
            }
        }
    }

    private void clickBack() {
        saveThemeSet();
        finish();
    }

    /**
     * Public so a tab fragment can save the frame choice before it finishes this activity itself.
     */
    public void saveThemeSet() {
        mPresenter.saveThemeSet();
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }
}
