/*
 * Draws one month as a title, a row of weekday labels and a Sunday-first grid of days, and turns a
 * tap on a marked day into a call to the adapter's onDayClick. setMonth works out the first column
 * and the day count, and onMeasure, onDraw and getDayAt all depend on them. The holder reuses one
 * view for different months, so setMonth runs on every bind. Heights are fixed dp values, and a
 * cell is a seventh of the view's width.
 */
package jp.co.cyleza.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Set;

import jp.co.cyleza.R;

/**
 * 1か月分のカレンダーをCanvasに描くView (SimpleMonthAdapterの行)
 * Sundays and holidays are red, Saturdays blue. Days with events get a round mark and report a
 * tap to the adapter; the other days are dimmed.
 */
class SimpleMonthView extends View {
    /**
     * Index 0 is Sunday, which matches column 0 being drawn in red.
     */
    private static final String[] WEEK = {"日", "月", "火", "水", "木", "金", "土"};

    private final SimpleMonthAdapter mAdapter;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private final int mWeekHeight;
    private final int mRowHeight;
    private final int mRed;
    private final int mBlue;
    private final int mBlack;

    private int mYear;
    private int mMonth;
    // Column of the 1st (0 = Sunday) and the number of days in the month.
    private int mFirstColumn;
    private int mDays;
    private Set<Integer> mEventDays;
    private Set<Integer> mHolidays;
    // The day a touch started on, or 0.
    private int mDownDay;

    SimpleMonthView(Context context, SimpleMonthAdapter adapter) {
        super(context);
        mAdapter = adapter;
        float density = getResources().getDisplayMetrics().density;
        // dp values are turned into pixels and truncated.
        mTitleHeight = (int) (48 * density);
        mWeekHeight = (int) (28 * density);
        mRowHeight = (int) (44 * density);
        mRed = ContextCompat.getColor(context, R.color.primary_red);
        mBlue = ContextCompat.getColor(context, R.color.primary_blue);
        mBlack = ContextCompat.getColor(context, R.color.black);
        mMarkPaint.setColor(ContextCompat.getColor(context, R.color.home_category_active_bg));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The row fills the list's width; its height comes from onMeasure.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param month 0-based month
     * @param eventDays days with events, or null
     * @param holidays holidays, or null
     */
    void setMonth(int year, int month, Set<Integer> eventDays, Set<Integer> holidays) {
        Calendar first = Calendar.getInstance();
        // clear() drops the time fields, so only the date is set before the weekday is read.
        first.clear();
        first.set(year, month, 1);
        mYear = year;
        mMonth = month;
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so the column runs from 0 (Sunday) to
        // 6 (Saturday); a month that starts on a Thursday gets column 4.
        mFirstColumn = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // The actual maximum follows the month and year, so a leap-year February gets 29 days.
        mDays = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        mEventDays = eventDays;
        mHolidays = holidays;
        requestLayout();
        invalidate();
    }

    private int getRows() {
        // Rounds up the number of cells to whole weeks: column 4 with 30 days gives (4 + 30 + 6) /
        // 7 = 5 rows.
        return (mFirstColumn + mDays + 6) / 7;
    }

    private boolean hasEvent(int day) {
        return mEventDays != null && mEventDays.contains(day);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height depends only on the row count and ignores the height spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                mTitleHeight + mWeekHeight + getRows() * mRowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells are a seventh of the width; rows use the fixed mRowHeight.
        float cell = getWidth() / 7f;
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setColor(mBlack);
        // The month is 0-based internally, so 1 is added for display.
        drawText(canvas, mYear + "年" + (mMonth + 1) + "月", getWidth() / 2f, mTitleHeight / 2f, 16);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        for (int col = 0; col < 7; col++) {
            mTextPaint.setColor(col == 0 ? mRed : col == 6 ? mBlue : mBlack);
            drawText(canvas, WEEK[col], (col + 0.5f) * cell, mTitleHeight + mWeekHeight / 2f, 12);
        }
        // 40% of the smaller side keeps the mark inside its cell.
        float radius = Math.min(cell, mRowHeight) * 0.4f;
        for (int day = 1; day <= mDays; day++) {
            // The day's index from the grid's first cell gives its column and row; with column 4,
            // day 4 has index 7, so it sits at column 0 in row 1.
            int col = (mFirstColumn + day - 1) % 7;
            int row = (mFirstColumn + day - 1) / 7;
            float cx = (col + 0.5f) * cell;
            float cy = mTitleHeight + mWeekHeight + (row + 0.5f) * mRowHeight;
            boolean event = hasEvent(day);
            if (event) {
                canvas.drawCircle(cx, cy, radius, mMarkPaint);
            }
            // Sundays and listed holidays are red; Saturdays are blue unless they are holidays.
            boolean holiday = col == 0 || (mHolidays != null && mHolidays.contains(day));
            mTextPaint.setColor(holiday ? mRed : col == 6 ? mBlue : mBlack);
            // setColor also replaces the alpha, so the dimming must come after it; days without
            // events are drawn at 80 of 255.
            mTextPaint.setAlpha(event ? 255 : 80);
            mTextPaint.setTypeface(event ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            drawText(canvas, String.valueOf(day), cx, cy, 16);
        }
    }

    private void drawText(Canvas canvas, String text, float cx, float cy, int sp) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        // ascent is negative, so shifting the baseline by half of ascent plus descent centres the
        // glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }

    /**
     * The day at (x, y), or 0 outside the days.
     */
    private int getDayAt(float x, float y) {
        // The cast truncates toward zero, so a point just above the grid would give row 0; the y
        // check below catches that case.
        int row = (int) ((y - mTitleHeight - mWeekHeight) / mRowHeight);
        int col = (int) (x * 7 / getWidth());
        // Reverses the grid index: with first column 4, row 1 and column 2 give 7 + 2 - 4 + 1 =
        // day 6.
        int day = row * 7 + col - mFirstColumn + 1;
        return y < mTitleHeight + mWeekHeight || col > 6 || day < 1 || day > mDays ? 0 : day;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch that starts on a day with events is taken, and it counts as a tap when it
        // ends on the same day; a drag is taken over by the RecyclerView.
        int day = getDayAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on an unmarked day stores 0, and the false return value then gives up
                // the rest of the gesture.
                mDownDay = hasEvent(day) ? day : 0;
                break;
            case MotionEvent.ACTION_UP:
                // A touch released on another day does nothing.
                if (mDownDay != 0 && day == mDownDay) {
                    mAdapter.onDayClick(new SimpleMonthAdapter.CalendarDay(mYear, mMonth, day));
                }
                return true;
        }
        return mDownDay != 0;
    }
}
