/*
 * Range-selection month page using the same three drawing hooks as MonthView. onDrawSelected also
 * learns whether the previous and next cells are selected, so it can join a day's background to
 * its neighbours. onDrawScheme learns whether the day itself is selected.
 */
package com.seldevo.common.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Month page for range selection.
 */
public abstract class RangeMonthView extends BaseMonthView {

    public RangeMonthView(Context context) {
        super(context);
    }

    @Override
    void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected,
                 boolean isSelectedPre, boolean isSelectedNext) {
        // A selected day shows its scheme only when onDrawSelected returns true.
        if ((!isSelected || onDrawSelected(canvas, calendar, x, y, hasScheme, isSelectedPre, isSelectedNext)) && hasScheme) {
            onDrawScheme(canvas, calendar, x, y, isSelected);
        }
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
    }

    /**
     * Called only for selected days. The neighbour flags come from the adjacent entries in the
     * 44-day list, even where a row wraps.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
