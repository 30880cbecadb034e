/*
 * Renders day cells for a range-selection month grid on top of RangeMonthView. Selected days get a
 * disc, plus a pale band that joins neighbouring selected cells. Numeric schemes add up to three
 * colored dots, as in the single-selection view. Day numbers outside the current month, outside
 * isInRange, or intercepted by onCalendarIntercept are painted with the intercept paint.
 */
package com.seldevo.daily.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.calendarview.RangeMonthView;

public class CalendarRangeMonthView extends RangeMonthView {

    private int mRadius;

    private final float mPointRadius;
    private final Paint mPointPaint1 = new Paint();
    private final Paint mPointPaint2 = new Paint();
    private final Paint mPointPaint3 = new Paint();

    private final int mPadding;

    private final Paint mRangePaint = new Paint();

    public CalendarRangeMonthView(Context context) {
        super(context);

        //矩形
        mRangePaint.setAntiAlias(true);
        mRangePaint.setStyle(Paint.Style.FILL);
        mRangePaint.setColor(Color.parseColor("#FFF1D2"));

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
        // Same sizing as the single-selection view: a 120x90 cell gives a 30px radius.
        mRadius = Math.min(mItemWidth, mItemHeight) / 6 * 2;
        // The scheme paint is switched to outline style before cells are drawn.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isStart, boolean isEnd) {
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // With both flags true the cell gets only a full-width band and no disc. With only isStart
        // the band covers the left half, and with only isEnd the right half; a disc is drawn over
        // the band in both cases. With neither flag the cell gets just the disc.
        if (isStart) {
            if (isEnd) {
                canvas.drawRect(x, cy - mRadius, x + mItemWidth, cy + mRadius, mRangePaint);
            } else {
                canvas.drawRect(x, cy - mRadius, cx, cy + mRadius, mRangePaint);
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            }
        } else {
            if (isEnd) {
                canvas.drawRect(cx, cy - mRadius, x + mItemWidth, cy + mRadius, mRangePaint);
            }
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        try {
            // A non-numeric scheme throws and is caught, leaving the cell without dots. The dot
            // layout matches CalendarMonthView: at 8px padding, two dots sit at ±8px and three at
            // -16, 0 and +16px.
            int schemeNum = Integer.parseInt(calendar.getScheme());
            float cy = y + mItemHeight - 10;
            if (schemeNum == 1) {
                canvas.drawCircle(x + mItemWidth / 2.0F, cy, mPointRadius, mPointPaint2);
            } else if (schemeNum == 2) {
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
        // Unlike CalendarMonthView, the baseline is used as is, with no 1dp lift.
        final float baselineY = mTextBaseLine + y;
        final int cx = x + mItemWidth / 2;

        final boolean isInRange = isInRange(calendar);
        // This flag is true when the day is not intercepted. It must be true, along with current
        // month and in range, for the normal text paint to be used.
        final boolean isDisable = !onCalendarIntercept(calendar);

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            // This resets the shared scheme text paint to dark gray on every scheme cell,
            // overriding any color set on it elsewhere.
            mSchemeTextPaint.setColor(0xff333333);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isDisable ? mSchemeTextPaint : mInterceptTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isDisable ? mCurMonthTextPaint : mInterceptTextPaint);
        }

    }

    private static int dipToPx(Context context, float dip) {
        // Same rounding as in CalendarMonthView: 4dp at density 1.5 gives 6.5, which truncates to
        // 6.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
