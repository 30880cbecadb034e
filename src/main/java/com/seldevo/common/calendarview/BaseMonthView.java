/*
 * Draws one month page from the 44-day list held by its CalendarView: a row of week-day names,
 * then 42 cells in six rows of seven. Each cell goes to the subclass's drawDay with its scheme and
 * selection flags. setup must run before the first draw or touch, since it links the CalendarView
 * and builds the paints from its colours. Every draw reads the days, the scheme map and the
 * selection from the CalendarView. A tap is mapped to a cell and handed back to onDayClick.
 */
package com.seldevo.common.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Map;

/**
 * The page of a CalendarView: a week bar (Sunday first) over 6 x 7 day cells. Taps go to the
 * CalendarView; drawing a day is left to MonthView and RangeMonthView.
 */
abstract class BaseMonthView extends View {

    /**
     * isInRange reports years outside 1971 to 2055 as out of range.
     */
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;

    protected int mItemWidth;
    protected final int mItemHeight;
    protected float mTextBaseLine;
    protected Paint mSelectedPaint;
    protected Paint mSchemePaint;
    protected Paint mSelectTextPaint;
    protected Paint mSchemeTextPaint;
    protected Paint mCurDayTextPaint;
    protected Paint mCurMonthTextPaint;
    protected Paint mOtherMonthTextPaint;
    protected Paint mInterceptTextPaint;

    CalendarView mCalendarView;
    private final int mWeekBarHeight;
    /**
     * Indexes 1 to 7 of this array hold Sunday to Saturday, so the header reads entry i + 1.
     */
    private final String[] mWeekDays = DateFormatSymbols.getInstance().getShortWeekdays();

    BaseMonthView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (48 * density);
        mWeekBarHeight = (int) (32 * density);
    }

    /**
     * Called by the CalendarView right after construction: paints take its colours.
     */
    void setup(CalendarView calendarView) {
        mCalendarView = calendarView;
        mSelectedPaint = newPaint(calendarView.mSelectedThemeColor);
        mSchemePaint = newPaint(calendarView.mSelectedThemeColor);
        mSelectTextPaint = newPaint(calendarView.mSelectedTextColor);
        mSchemeTextPaint = newPaint(calendarView.mCurMonthTextColor);
        mCurDayTextPaint = newPaint(calendarView.mCurDayTextColor);
        mCurMonthTextPaint = newPaint(calendarView.mCurMonthTextColor);
        mOtherMonthTextPaint = newPaint(calendarView.mOtherMonthTextColor);
        mInterceptTextPaint = newPaint(calendarView.mInterceptTextColor);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Centres text vertically in a cell. Ascent is negative, so a 48px cell with ascent -20
        // and descent 5 gets a baseline of (48 + 20 - 5) / 2 = 31.5.
        mTextBaseLine = (mItemHeight - metrics.ascent - metrics.descent) / 2;
    }

    private Paint newPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        return paint;
    }

    /**
     * Called once per draw, after the cell size is known.
     */
    protected void onPreviewHook() {
    }

    /**
     * True when the intercept listener disables the day.
     */
    protected final boolean onCalendarIntercept(Calendar calendar) {
        return mCalendarView.mInterceptListener != null && mCalendarView.mInterceptListener.onCalendarIntercept(calendar);
    }

    protected final boolean isInRange(Calendar calendar) {
        return calendar.getYear() >= MIN_YEAR && calendar.getYear() <= MAX_YEAR;
    }

    /**
     * The last two flags tell whether the days before and after a selected day are selected too.
     */
    abstract void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected,
                          boolean isSelectedPre, boolean isSelectedNext);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mWeekBarHeight + 6 * mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer division drops the remainder, so up to 6 pixels at the right edge stay unused.
        mItemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int i = 0; i < 7; i++) {
            // Takes the cell baseline and shifts it up by half the gap between cell height and bar
            // height, which centres the name in the shorter week bar.
            canvas.drawText(mWeekDays[i + 1], i * mItemWidth + mItemWidth / 2f,
                    mTextBaseLine - (mItemHeight - mWeekBarHeight) / 2f, mOtherMonthTextPaint);
        }
        List<Calendar> days = mCalendarView.mDays;
        Map<String, Calendar> schemes = mCalendarView.mSchemes;
        for (int i = 0; i < 42; i++) {
            // mDays has one extra day at each end, so cell i is entry i + 1, and entries i and i +
            // 2 are its neighbours even for the first and last cells.
            Calendar calendar = days.get(i + 1);
            Calendar scheme = schemes == null ? null : schemes.get(calendar.toString());
            // Scheme text and colour are copied onto the day on every draw, so a day whose map
            // entry is gone is cleared here as well.
            calendar.setScheme(scheme == null ? null : scheme.getScheme());
            calendar.setSchemeColor(scheme == null ? 0 : scheme.getSchemeColor());
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                // A scheme colour of 0 falls back to the selection theme colour.
                mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : mSelectedPaint.getColor());
            }
            boolean isSelected = mCalendarView.isSelected(calendar);
            drawDay(canvas, calendar, i % 7 * mItemWidth, mWeekBarHeight + i / 7 * mItemHeight, hasScheme, isSelected,
                    isSelected && mCalendarView.isSelected(days.get(i)),
                    isSelected && mCalendarView.isSelected(days.get(i + 2)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int col = (int) (event.getX() / mItemWidth);
        int row = (int) ((event.getY() - mWeekBarHeight) / mItemHeight);
        // Both bounds are checked because the int cast truncates toward zero: a slightly negative
        // x still gives column 0, and a y just above the bar still gives row 0.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= mWeekBarHeight
                && col < 7 && row < 6) {
            // Row and column pick the cell; the + 1 skips the extra leading day in mDays.
            mCalendarView.onDayClick(mCalendarView.mDays.get(row * 7 + col + 1));
        }
        // Returning true for every event keeps the gesture, so the ACTION_UP arrives here.
        return true;
    }
}
