/*
 * Custom view that draws a faint full ring and, over it, an accent-colored arc with round caps.
 * The arc starts at the top, and its sweep is progress/1000 of a full turn.
 */
package com.seldevo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring with a progress arc drawn clockwise from the top; progress runs from 0 to 1000.
 */
public class CircularProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mColor;
    private float mProgress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        mColor = value.data;
    }

    public void setProgress(float progress) {
        // The value is not clamped; invalidate only schedules the redraw.
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke lies outside the path, so the stroke width is taken off the smaller side
        // to keep the ring inside the view. 300 px with a 24 px stroke gives a radius of 138.
        float radius = (Math.min(getWidth(), getHeight()) - mPaint.getStrokeWidth()) / 2;
        mRect.set(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius);
        mPaint.setColor(0x1F000000);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(mColor);
        // -90 degrees is twelve o'clock, and 250 sweeps 90 degrees. A sweep of 360 or more draws
        // the whole oval, so values above 1000 show a full ring.
        canvas.drawArc(mRect, -90, mProgress * 360 / 1000, false, mPaint);
    }
}
