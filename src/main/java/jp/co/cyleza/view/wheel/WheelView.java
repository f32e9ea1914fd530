package jp.co.cyleza.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import jp.co.cyleza.R;
import jp.co.cyleza.view.wheel.adapters.WheelViewAdapter;

/**
 * 縦に回して項目を選ぶホイール
 * Five rows are shown and the middle one is the current item. Dragging and flinging turn the
 * wheel, a tap on a row turns it to that row, and it always comes to rest on a row.
 */
public class WheelView extends ViewGroup {
    private static final int VISIBLE_ITEMS = 5;
    // One extra row above and below, so a row slides in while the wheel turns.
    private static final int HALF = VISIBLE_ITEMS / 2 + 1;
    private static final int SNAP_DURATION = 200;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private int mItemHeight;
    // How far the wheel is turned past the current item, in px toward later items; at most half a
    // row either way, so the current item is always the one nearest the middle.
    private int mOffset;
    private final Scroller mScroller;
    private int mLastScrollerY;
    private final Runnable mScrollStep = this::scrollStep;
    private final GestureDetector mGestureDetector;
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                // Keeps a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                turnBy(Math.round(distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScroll(() -> mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0,
                        -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int rows = Math.round((e.getY() - getHeight() / 2f) / Math.max(mItemHeight, 1));
                startScroll(() -> mScroller.startScroll(0, 0, 0, rows * mItemHeight - mOffset, SNAP_DURATION));
                return true;
            }
        });
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.divider));
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        setCurrentItem(mCurrentItem);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        mScroller.forceFinished(true);
        mOffset = 0;
        scrollTo(0, 0);
        mCurrentItem = normalize(index);
        bindItems();
    }

    /**
     * A cyclic wheel goes on from the last item to the first and back.
     */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        bindItems();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        return mCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
    }

    /**
     * Fills the rows, from HALF above the current item to HALF below it; rows past the ends of a
     * non-cyclic wheel are empty.
     */
    private void bindItems() {
        if (mAdapter == null) {
            return;
        }
        int count = getCount();
        for (int row = 0; row <= 2 * HALF; row++) {
            int index = mCurrentItem + row - HALF;
            View old = row < getChildCount() ? getChildAt(row) : null;
            View view = count > 0 && (mCyclic || (index >= 0 && index < count))
                    ? mAdapter.getItem(normalize(index), old, this)
                    : mAdapter.getEmptyItem(old, this);
            if (view != old) {
                if (old != null) {
                    removeViewAt(row);
                }
                addView(view, row);
            }
        }
    }

    /**
     * Turns the wheel by dy px (positive toward later items), moving the current item as rows
     * pass the middle. A non-cyclic wheel stops at its first and last items.
     */
    private void turnBy(int dy) {
        int count = getCount();
        if (mItemHeight == 0 || count == 0) {
            return;
        }
        int item = mCurrentItem;
        mOffset += dy;
        while (mOffset > mItemHeight / 2) {
            mOffset -= mItemHeight;
            item++;
        }
        while (mOffset < -mItemHeight / 2) {
            mOffset += mItemHeight;
            item--;
        }
        if (!mCyclic && (item < 0 || item > count - 1 || (item == 0 && mOffset < 0)
                || (item == count - 1 && mOffset > 0))) {
            item = Math.max(0, Math.min(item, count - 1));
            mOffset = 0;
            mScroller.forceFinished(true);
        }
        if (item != mCurrentItem) {
            mCurrentItem = normalize(item);
            bindItems();
        }
        scrollTo(0, mOffset);
    }

    private void startScroll(Runnable start) {
        mLastScrollerY = 0;
        start.run();
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    private void scrollStep() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        int y = mScroller.getCurrY();
        turnBy(y - mLastScrollerY);
        mLastScrollerY = y;
        if (!mScroller.isFinished()) {
            postOnAnimation(mScrollStep);
        } else {
            snap();
        }
    }

    /**
     * Turns the wheel back to rest on the current item.
     */
    private void snap() {
        if (mOffset != 0) {
            startScroll(() -> mScroller.startScroll(0, 0, 0, -mOffset, SNAP_DURATION));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished()) {
            snap();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = getPaddingLeft() + getPaddingRight();
        int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - padding, MeasureSpec.EXACTLY);
        int width = 0;
        mItemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(width, child.getMeasuredWidth());
            mItemHeight = Math.max(mItemHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + padding, widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row HALF (the current item) is centred; the others follow at one row height each.
        int center = (b - t) / 2;
        for (int row = 0; row < getChildCount(); row++) {
            View child = getChildAt(row);
            int top = center - mItemHeight / 2 + (row - HALF) * mItemHeight
                    + (mItemHeight - child.getMeasuredHeight()) / 2;
            child.layout(getPaddingLeft(), top, r - l - getPaddingRight(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Lines above and below the middle row mark the pick; the canvas is scrolled by mOffset.
        float top = getScrollY() + (getHeight() - mItemHeight) / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }
}
