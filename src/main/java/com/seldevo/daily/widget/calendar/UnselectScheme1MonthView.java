/*
 * Draws a month grid in which each scheme day gets up to three small dots below its number. The
 * dot count comes from the scheme string that addScheme stores. onDrawScheme parses that string
 * and spaces the dots by mPadding around the cell centre, and onDrawText picks a paint by
 * selection, scheme, interception and month. onDrawSelected draws nothing, so a selected day shows
 * only through its text paint.
 */
package com.seldevo.daily.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.calendarview.MonthView;
import com.seldevo.common.utils.L;

public class UnselectScheme1MonthView extends MonthView {

    /**
     * 事件点半径
     */
    private final float mPointRadius;
    /**
     * Dot paints: a count of 1 uses mPointPaint2 alone, 2 uses mPointPaint1 and mPointPaint2, and
     * 3 or more uses all three.
     */
    private final Paint mPointPaint1 = new Paint();
    private final Paint mPointPaint2 = new Paint();
    private final Paint mPointPaint3 = new Paint();
    /**
     * Offset between dot centres; at density 2, 4dp gives 8 px.
     */
    private final int mPadding;

    public UnselectScheme1MonthView(Context context) {
        super(context);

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

    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        try {
            // A non-numeric scheme throws NumberFormatException, which the catch swallows, so
            // nothing is drawn for that day.
            int schemeNum = Integer.parseInt(calendar.getScheme());
                    L.i("XXX", "UnselectScheme1MonthView onDrawScheme schemeNum: " + schemeNum);
            // Dots sit 10 raw pixels above the cell's bottom edge, not a dp value, so that gap
            // does not scale with density.
            float cy = y + mItemHeight - 10;

            if (schemeNum == 1) {
                float cx = x + mItemWidth / 2.0f;
                canvas.drawCircle(cx, cy, mPointRadius, mPointPaint2);
            } else if (schemeNum == 2) {
                float cx1 = x + mItemWidth / 2.0f + mPadding;
                canvas.drawCircle(cx1, cy, mPointRadius, mPointPaint1);

                float cx2 = x + mItemWidth / 2.0f - mPadding;
                canvas.drawCircle(cx2, cy, mPointRadius, mPointPaint2);
            } else if (schemeNum >= 3) {
                float cx1 = x + mItemWidth / 2.0f - mPadding * 2;
                canvas.drawCircle(cx1, cy, mPointRadius, mPointPaint1);

                float cx2 = x + mItemWidth / 2.0f;
                canvas.drawCircle(cx2, cy, mPointRadius, mPointPaint2);

                float cx3 = x + mItemWidth / 2.0f + mPadding * 2;
                canvas.drawCircle(cx3, cy, mPointRadius, mPointPaint3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The baseline is raised 1dp above the library's text baseline, and cx uses integer
        // division of the cell width.
        final float baseLine = mTextBaseLine + y - dipToPx(getContext(), 1);
        final int cx = x + mItemWidth / 2;
        // Selected days use the scheme paint when they carry a scheme, otherwise the current-month
        // paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baseLine,
                    hasScheme ? mSchemeTextPaint : mCurMonthTextPaint);

        } else if (hasScheme) {
            // Draws in black with the shared scheme paint, then gives it back its colour for the
            // selected cells drawn with it.
            int schemeColor = mSchemeTextPaint.getColor();
            mSchemeTextPaint.setColor(Color.BLACK);
            // Today and current-month days both take the scheme paint; only days from neighbouring
            // months use mOtherMonthTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baseLine,
                    calendar.isCurrentDay() ? mSchemeTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            mSchemeTextPaint.setColor(schemeColor);
        } else {
            // Days that the intercept check rejects are drawn with mInterceptTextPaint.
            if (onCalendarIntercept(calendar)) {
                canvas.drawText(String.valueOf(calendar.getDay()),
                        cx,
                        baseLine,
                        mInterceptTextPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()),
                        cx,
                        baseLine,
                        calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        }

    }

    /**
     * Adds 0.5 before truncating so the result rounds: 2dp at density 2.625 gives 5.25 + 0.5,
     * truncated to 5 px.
     */
    private static int dipToPx(Context context, float dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        // Draws no selection background and returns true.
        return true;
    }

}
