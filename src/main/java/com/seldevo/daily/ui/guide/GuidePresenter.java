/*
 * Holds the guide's page state: the current index, three intro fragments and one dot ImageView per
 * fragment. loadPage must come first: it stores the context used for strings, has the view bind,
 * builds and hands over the fragments, then the dots, then sets the text for page 0.
 * onPageSelected keeps index, dots and text in step; next advances one page or, on the last page,
 * asks the view to move on.
 */
package com.seldevo.daily.ui.guide;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.daily.R;
import com.seldevo.daily.ui.guide.introduce.IntroduceFragment1;
import com.seldevo.daily.ui.guide.introduce.IntroduceFragment2;
import com.seldevo.daily.ui.guide.introduce.IntroduceFragment3;

public class GuidePresenter extends BaseMvpPresenter<IGuideControl.IView> implements IGuideControl.IPresenter {

    private Context mContext;
    private int mCurrentIndex;
    private ImageView[] mIndicator;
    private Fragment[] mFragments;

    public GuidePresenter(IGuideControl.IView view) {
        super(view);
        mCurrentIndex = 0;
        // The array length of 3 sets the dot count and the last-page check in next.
        mFragments = new Fragment[3];
    }

    @Override
    protected IGuideControl.IView getEmptyView() {
        return IGuideControl.emptyView;
    }

    @Override
    public void loadPage(Context context) {
        mContext = context;
        getView().initViews();
        initFragments();
        initIndicator(context);
        setBomTextByCurrentIndex();
    }

    private void initIndicator(Context context) {
        mIndicator = new ImageView[mFragments.length];
        // These sizes are raw pixels, and one LayoutParams object is shared by every dot.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(14, 14);
        layoutParams.setMargins(9, 0, 9, 0);
        for (int i = 0; i < mFragments.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.selector_dot);
            // Only the first dot starts selected, matching the starting index 0.
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            mIndicator[i] = imageView;
        }
        getView().initIndicator(mIndicator);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        // Exactly one dot ends up selected; position 2 selects the third and clears the other two.
        for (int i = 0; i < mIndicator.length; i++) {
            mIndicator[i].setSelected(position == i);
        }
        setBomTextByCurrentIndex();
    }

    private void initFragments() {
        mFragments[0] = IntroduceFragment1.newInstance();
        mFragments[1] = IntroduceFragment2.newInstance();
        mFragments[2] = IntroduceFragment3.newInstance();
        getView().setViewPager(mFragments);
    }

    @Override
    public void next() {
        // With three fragments, index 2 calls startToNext; from index 0 or 1 the index rises by
        // one and setSelectPage moves the pager, whose listener then calls onPageSelected with the
        // same value.
        if (mCurrentIndex >= mFragments.length - 1) {
            getView().startToNext();
        } else {
            mCurrentIndex++;
            getView().setSelectPage(mCurrentIndex);
        }
    }

    private void setBomTextByCurrentIndex() {
        String text;
        // Any index other than 0 or 1 gets the third text.
        if (mCurrentIndex == 0) {
            text = mContext.getString(R.string.GuideText1);
        } else if (mCurrentIndex == 1) {
            text = mContext.getString(R.string.GuideText2);
        } else {
            text = mContext.getString(R.string.GuideText3);
        }
        getView().setBomText(text);
    }

    @Override
    public void onDestroy() {
        // Drops the fragment references before the base presenter cleans up.
        if (mFragments != null) {
            mFragments = null;
        }
        super.onDestroy();
    }
}
