/*
 * Renders day cells for a single-selection month grid on top of MonthView. Each day shows its
 * number. A selected day also gets a filled disc and a blurred outline ring. A day whose scheme
 * string is a number gets up to three colored dots near the cell bottom. Circle sizes are computed
 * in onPreviewHook from the cell size the base class holds. The base class also supplies the text
 * baseline and every text paint used here.
 */
package com.seldevo.daily.widget.calendar;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.calendarview.MonthView;
import com.seldevo.common.utils.L;

public class CalendarMonthView extends MonthView {

    /**
     * Radius of the selection disc; mRingRadius is one pixel larger so the outline sits just
     * outside it.
     */
    private int mRadius;
    private int mRingRadius;
    private final Paint mRingPaint = new Paint();

    private final float mPointRadius;
    private final Paint mPointPaint1 = new Paint();
    private final Paint mPointPaint2 = new Paint();
    private final Paint mPointPaint3 = new Paint();

    private final int mPadding;

    public CalendarMonthView(Context context) {
        super(context);

        //外圆
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(Color.parseColor("#333333"));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(dipToPx(context, 1));

        // Software rendering is set for the whole view so that the blur mask filter on the ring
        // paint takes effect.
        setLayerType(LAYER_TYPE_SOFTWARE, mRingPaint);// 关闭硬件加速
        // A SOLID blur keeps the ring stroke opaque and adds a 30px soft glow outside it.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID);//阴影
        mRingPaint.setMaskFilter(blurMaskFilter);

        // 点
        mPointRadius = dipToPx(context, 2);
        mPadding = dipToPx(getContext(), 4);
        mPointPaint1.setAntiAlias(true);
        mPointPaint1.setStyle(Paint.Style.FILL);
        mPointPaint1.setTextAlign(Paint.Align.CENTER);
        mPointPaint1.setColor(Color.parseColor("#ffE0F4FF"));

        mPointPaint2.setAntiAlias(true);
        mPointPaint2.setStyle(Paint.Style.FILL);
        mPointPaint2.setTextAlign(Paint.Align.CENTER);
        mPointPaint2.setColor(Color.parseColor("#ffF8916D"));

        mPointPaint3.setAntiAlias(true);
        mPointPaint3.setStyle(Paint.Style.FILL);
        mPointPaint3.setTextAlign(Paint.Align.CENTER);
        mPointPaint3.setColor(Color.parseColor("#ffCBB0F2"));

    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs first. A 120x90 cell gives 90 / 6 * 2 = 30, while a 100px side
        // gives 16 * 2 = 32 rather than 33.
        mRadius = Math.min(mItemWidth, mItemHeight) / 6 * 2;
        mRingRadius = mRadius + 1;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The disc sits 2px right of the cell center, while the day number in onDrawText uses the
        // exact center.
        final int cx = x + mItemWidth / 2 + 2;
        final int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        canvas.drawCircle(cx, cy, mRingRadius, mRingPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        try {
            // The scheme must parse as an integer. A non-numeric one throws NumberFormatException,
            // which is caught below, so no dots are drawn; zero or negative counts draw nothing
            // either.
            int schemeNum = Integer.parseInt(calendar.getScheme());
            L.i("XXX", "CalendarMonthView onDrawScheme schemeNum: " + schemeNum);
            // The dots sit 10px above the cell bottom, a raw pixel offset not scaled by density.
            float cy = y + mItemHeight - 10;
            if (schemeNum == 1) {
                canvas.drawCircle(x + mItemWidth / 2.0F, cy, mPointRadius, mPointPaint2);
            } else if (schemeNum == 2) {
                // At density 2, mPadding is 8px, so two dots sit at center ±8px and three dots at
                // -16, 0 and +16px.
                canvas.drawCircle(x + mItemWidth / 2.0F + mPadding, cy, mPointRadius, mPointPaint1);
                canvas.drawCircle(x + mItemWidth / 2.0F - mPadding, cy, mPointRadius, mPointPaint2);
            } else if (schemeNum >= 3) {
                canvas.drawCircle(x + mItemWidth / 2.0F - mPadding * 2, cy, mPointRadius, mPointPaint1);
                canvas.drawCircle(x + mItemWidth / 2.0F, cy, mPointRadius, mPointPaint2);
                canvas.drawCircle(x + mItemWidth / 2.0F + mPadding * 2, cy, mPointRadius, mPointPaint3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The baseline is raised 1dp above the base class value.
        final float baselineY = mTextBaseLine + y - dipToPx(getContext(), 1);
        final int cx = x + mItemWidth / 2;
        // Checks run in order: selected, then scheme, then intercepted. A day with a scheme never
        // reaches the intercept paint, even when onCalendarIntercept would return true for it.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSelectTextPaint : mOtherMonthTextPaint);
        } else if(onCalendarIntercept(calendar)){
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mInterceptTextPaint);
        }else{
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private static int dipToPx(Context context, float dip) {
        // Rounds to the nearest pixel: 2dp at density 2.625 gives 5.25 + 0.5 = 5.75, which
        // truncates to 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
