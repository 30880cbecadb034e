/*
 * Draws a month grid in which each scheme day gets a filled circle in mSchemePaint behind its
 * number. The circle is sized in onPreviewHook from the cell dimensions. onDrawText picks a paint
 * by selection, today, scheme, interception and month, and onDrawSelected draws nothing.
 */
package com.seldevo.daily.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;

import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.calendarview.MonthView;

public class UnselectScheme2MonthView extends MonthView {

    /**
     * 标记圆半径
     */
    private int mRadius;

    public UnselectScheme2MonthView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division: a 100 by 70 cell gives 70 / 6 = 11, so the radius is 22.
        int h = Math.min(mItemWidth, mItemHeight) / 6;
        mRadius = h * 2;

    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The centre is shifted 2 raw pixels right of the cell middle.
        int cx = x + mItemWidth / 2 + 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float baseLine = mTextBaseLine + y - dipToPx(getContext(), 1);
        final int cx = x + mItemWidth / 2;
        if (isSelected) {
            // A selected today uses the today paint only when it has no scheme; with a scheme it
            // falls back to the current-month paint, as every other selected day does.
            if (calendar.isCurrentDay()) {
                canvas.drawText(String.valueOf(calendar.getDay()),
                        cx,
                        baseLine,
                        hasScheme ? mCurMonthTextPaint : mCurDayTextPaint);

            }else{
                canvas.drawText(String.valueOf(calendar.getDay()),
                        cx,
                        baseLine,
                        mCurMonthTextPaint);
            }
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baseLine,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        } else {
            // Unmarked days that the intercept check rejects get mInterceptTextPaint; the rest use
            // the today, current-month or other-month paint.
            if (onCalendarIntercept(calendar)) {
                canvas.drawText(String.valueOf(calendar.getDay()),
                        cx,
                        baseLine,
                        mInterceptTextPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()),
                        cx,
                        baseLine,
                        calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        }

    }

    /**
     * Same rounding as the dot view: 1dp at density 1.5 gives 1.5 + 0.5 = 2.0, truncated to 2 px.
     */
    private static int dipToPx(Context context, float dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;
    }

}
