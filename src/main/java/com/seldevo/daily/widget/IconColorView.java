/*
 * A view that paints a filled circle in a color set by the caller, sized from the view's width.
 * When selected, it also draws a yellow ring just inside the edge. Callers chain setCircleColor
 * and then use setSelect to toggle the ring.
 */
package com.seldevo.daily.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.seldevo.common.utils.ScreenUtil;

public class IconColorView extends View {
    private int mCircleColor;
    private int mRingWidth;

    private Paint mPaintRing;
    private Paint mPaintCircle;

    private boolean mSelected;

    public IconColorView(Context context) {
        this(context, null);
    }

    public IconColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // The 2dp value serves both as the ring's stroke width and as its inset from the circle
        // edge.
        mRingWidth = ScreenUtil.dip2px(context, 2);
        // Color 0 is fully transparent, so nothing shows until setCircleColor is called.
        mCircleColor = 0;

        mPaintRing = new Paint();
        mPaintRing.setStrokeWidth(mRingWidth);
        mPaintRing.setColor(Color.parseColor("#FFE45B"));
        mPaintRing.setAntiAlias(true);
        mPaintRing.setStyle(Paint.Style.STROKE);


        mPaintCircle = new Paint();
        mPaintCircle.setColor(mCircleColor);
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius comes from the width alone. For a 48px-wide view the circle is centered at
        // (24,24) with radius 24, and a view taller than it is wide leaves empty space below.
        int radius = getWidth() / 2;

        canvas.drawCircle(radius, radius, radius, mPaintCircle);
        if (mSelected) {
            // A stroke is centered on its path. With a 4px ring and radius 24 the ring runs from
            // 18 to 22px out, staying inside the filled circle.
            canvas.drawCircle(radius, radius, radius - mRingWidth, mPaintRing);
        }
    }

    public IconColorView setCircleColor(int color) {
        this.mCircleColor = color;
        // Only the paint changes here; invalidate is not called, so the new color appears on the
        // next redraw, for example the one setSelect triggers.
        mPaintCircle.setColor(color);
        return this;
    }

    public void setSelect(boolean select) {
        this.mSelected = select;
        invalidate();
    }

}
