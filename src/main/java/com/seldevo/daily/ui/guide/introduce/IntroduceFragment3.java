/*
 * Shows the third intro page and plays a single zoom-in on an image the first time the page
 * becomes visible after its view is bound. mInit marks that setViewData has run, and mCompleted
 * stops any replay after the first play.
 */
package com.seldevo.daily.ui.guide.introduce;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.daily.R;

@ViewInJect(bindLayoutId = R.layout.fragment_introduce3)
public class IntroduceFragment3 extends BaseFragment {

    private ImageView mImageExpression;
    /**是否已经初始化*/
    private boolean mInit;
    /**动画是否已经播放*/
    private boolean mCompleted;

    public static IntroduceFragment3 newInstance() {
        return new IntroduceFragment3();
    }

    @Override
    public void setViewData(View rootView) {
        mImageExpression = rootView.findViewById(R.id.mImageExpression);
        mInit = true;
    }

    private void startViewAnim() {
        // Scales from 1.8 times down to normal size around the image's centre.
        ScaleAnimation anim = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(2000);
        // Fill-after keeps the image at its final scale once the 2000 ms play ends.
        anim.setFillAfter(true);
        anim.setRepeatCount(0);
        mImageExpression.startAnimation(anim);
        mCompleted = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before setViewData, while mImageExpression is still null,
        // so nothing plays until the view is bound.
        if (mInit) {
            if (isVisibleToUser) {
                if (!mCompleted) {
                    startViewAnim();
                }
            }
        }
    }

    @Override
    public void setClickEvent(View rootView) {

    }
}
