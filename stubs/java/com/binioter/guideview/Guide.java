// Stand-in for Guide of the GuideView library (com.binioter:guideview): a dim overlay on the
// activity's decor view that leaves the target clear and places each component by its anchor.
// A tap anywhere dismisses it.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {

    private final GuideBuilder mBuilder;
    private MaskView mMask;

    Guide(GuideBuilder builder) {
        mBuilder = builder;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mMask = new MaskView(activity);
        decor.addView(mMask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mBuilder.mListener != null) {
            mBuilder.mListener.onShown();
        }
    }

    private void dismiss() {
        if (mMask == null) return;
        ((ViewGroup) mMask.getParent()).removeView(mMask);
        mMask = null;
        if (mBuilder.mListener != null) {
            mBuilder.mListener.onDismiss();
        }
    }

    private class MaskView extends FrameLayout {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mTarget = new RectF();
        private final float mDensity;

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            mDensity = getResources().getDisplayMetrics().density;
            mPaint.setColor(mBuilder.mAlpha << 24);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (Component component : mBuilder.mComponents) {
                addView(component.getView(inflater), new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }
            setOnClickListener(v -> dismiss());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int[] target = new int[2];
            int[] self = new int[2];
            mBuilder.mTargetView.getLocationInWindow(target);
            getLocationInWindow(self);
            float padding = mBuilder.mPadding * mDensity;
            mTarget.set(target[0] - self[0] - padding, target[1] - self[1] - padding,
                    target[0] - self[0] + mBuilder.mTargetView.getWidth() + padding,
                    target[1] - self[1] + mBuilder.mTargetView.getHeight() + padding);
            for (int i = 0; i < getChildCount(); i++) {
                Component component = mBuilder.mComponents.get(i);
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                // Only FIT_CENTER and ANCHOR_BOTTOM are told apart here. Any other fit starts at
                // the target's left edge and any other anchor sits above the target, whereas the
                // GuideView library also places components to the left of, to the right of, over
                // or end-aligned with the target.
                int x = (int) (component.getFitPosition() == Component.FIT_CENTER
                        ? mTarget.centerX() - w / 2f : mTarget.left);
                int y = (int) (component.getAnchor() == Component.ANCHOR_BOTTOM
                        ? mTarget.bottom : mTarget.top - h);
                x += (int) (component.getXOffset() * mDensity);
                y += (int) (component.getYOffset() * mDensity);
                child.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float corner = mBuilder.mCorner * mDensity;
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRoundRect(mTarget, corner, corner, Path.Direction.CW);
            canvas.drawPath(path, mPaint);
        }
    }
}
