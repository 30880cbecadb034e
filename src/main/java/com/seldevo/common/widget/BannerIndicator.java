/*
 * Custom view that draws a centred row of mNum dots, each 6 dp wide with one dot of gap, in the
 * theme's accent color for the dot at mPosition and light grey for the rest. setNum changes the
 * count and remeasures, while setPosition only redraws.
 */
package com.seldevo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of dots, one per banner page; the dot at the current (0-based) position is highlighted.
 */
public class BannerIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDot;
    private final int mColor;
    private int mNum;
    private int mPosition;

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, used as the dot diameter, the gap between dots and the measured height.
        mDot = 6 * getResources().getDisplayMetrics().density;
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        mColor = value.data;
    }

    public void setNum(int num) {
        mNum = num;
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes its own width plus one dot of gap.
        setMeasuredDimension(resolveSize((int) (mDot * 2 * mNum), widthMeasureSpec),
                resolveSize((int) mDot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row. With 3 dots of 18 px in a 200 px view, the row is 108 px, so the first
        // centre is (200 - 108) / 2 + 18 = 64, followed by 100 and 136.
        float x = (getWidth() - mDot * 2 * mNum) / 2 + mDot;
        for (int i = 0; i < mNum; i++) {
            // A position outside 0 to mNum - 1 highlights no dot.
            mPaint.setColor(i == mPosition ? mColor : 0xFFD8D8D8);
            canvas.drawCircle(x + i * mDot * 2, getHeight() / 2f, mDot / 2, mPaint);
        }
    }
}
