/*
 * Shows the onboarding pager as the view half of the guide presenter, which drives it. init calls
 * loadPage, and the presenter calls back initViews, setViewPager, initIndicator and setBomText in
 * that order, so views must be bound in initViews before the rest run. Page changes and taps on
 * the continue layout go to the presenter, which either moves to the next page or calls
 * startToNext.
 */
package com.seldevo.daily.ui.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.IntroduceVPAdapter;
import com.seldevo.daily.ui.pickhabit.PickHabitActivity;

@ViewInJect(bindLayoutId = R.layout.activity_guide)
public class GuideActivity extends BaseActivity implements IGuideControl.IView {

    /**
     * Built in a field initializer with this as the view; no view method is called until init runs
     * loadPage.
     */
    private final GuidePresenter mPresenter = new GuidePresenter(this);

    private ViewPager mViewPage;
    private TextView mTvBomText;
    private LinearLayout mDotLayout;

    @Override
    protected void setAppTheme() {
        mFitSystemWindows = false;
    }

    @Override
    protected void init() {
        mPresenter.loadPage(mContext);
    }

    @Override
    public void initViews() {
        mViewPage = findViewById(R.id.mViewPage);
        mTvBomText = findViewById(R.id.mTvBomText);
        mDotLayout = findViewById(R.id.mDotLayout);

        findViewById(R.id.mContinueLayout).setOnClickListener( v-> mPresenter.next() );
    }

    @Override
    public void setViewPager(Fragment[] fragments) {
        IntroduceVPAdapter adapter = new IntroduceVPAdapter(getSupportFragmentManager(), fragments);
        mViewPage.setAdapter(adapter);
        // Fires for swipes and also for setCurrentItem from setSelectPage, so the presenter's
        // index, dots and text follow either path.
        mViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPresenter.onPageSelected(position);
            }
        });
    }

    @Override
    public void initIndicator(ImageView[] indicator) {
        // A null or empty array leaves the dot layout empty.
        if (indicator != null && indicator.length > 0) {
            for (ImageView imageView : indicator) {
                mDotLayout.addView(imageView);
            }
        }
    }

    @Override
    public void setBomText(String text) {
        mTvBomText.setText(text);
    }

    @Override
    public void setSelectPage(int index) {
        mViewPage.setCurrentItem(index);
    }

    @Override
    public void startToNext() {
        startActivity(PickHabitActivity.class);
        // Finishing removes the guide from the back stack, so back does not return here.
        finish();
    }
}
