/*
 * Extends ListView with a floating TextView that shows the row under it as "position/total" and
 * moves along with the scrollbar thumb. It also detects horizontal flicks. The internal scroll
 * listener updates the text and the label's Y on every scroll, using values cached by the
 * computeVerticalScroll* overrides. awakenScrollBars shows the label with the enter animation and
 * schedules mEndAnimationRunnable, whose exit animation sets the label GONE again. Nothing about
 * the label runs until setIndexLabel is called, and the tracked header and footer are left out of
 * the count.
 */
package jp.co.cyleza.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.cyleza.R;
import jp.co.cyleza.listener.OnFlickListener;

public class IndexLabelListView extends ListView {

    private OnScrollListener mListener;
    private TextView mIndexLabel;

    /**
     * Copies of the offset, range and extent the base class computes for its scrollbar, in
     * whatever units it uses, read by computeScrollBarPosition. They stay 0 until the scrollbar
     * has been computed once.
     */
    private float mOffsetY = 0;
    private float mRange = 0;
    private float mScrollBarHeight = 0;
    /**
     * Inset below the header and inset above the list bottom that bound the label's Y. The bottom
     * one can be replaced through setMaxBottom.
     */
    private int mIndexLabelPaddingTop = 0;
    private int mIndexLabelPaddingBottom = 0;
    private Animation mStartAnim;
    private Animation mEndAnim;
    /**
     * Only the most recently added header and footer are kept, and onScroll counts each as exactly
     * one row.
     */
    private View mHeaderView;
    private View mFooterView;

    private float mFirstTouchX;
    private float mFirstTouchY;
    private float mLastTouchX;
    private float mLastTouchY;
    private float mDiffTouchX;
    private float mDiffTouchY;
    private OnFlickListener mOnFlickListener;

    public IndexLabelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndexLabelPaddingTop = getResources().getDimensionPixelSize(R.dimen.index_label_padding_top);
        mIndexLabelPaddingBottom = getResources().getDimensionPixelSize(R.dimen.index_label_padding_bottom);
        // The internal listener goes straight to the base class. The overridden
        // setOnScrollListener only stores the caller's listener in mListener, which both callbacks
        // forward to after the label work.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mListener != null) {
                    mListener.onScrollStateChanged(view, scrollState);
                }
            }
            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, int totalItemCount) {

                if (mIndexLabel != null) {
                    int i;
                    int position;
                    // Starts at firstVisibleItem and adds one for each visible child whose top is
                    // at or above the label's vertical middle, which gives a 1-based number for
                    // the row under the label. For example, firstVisibleItem 10 with three
                    // children above the middle and the fourth below gives 13.
                    for (i = 0, position = firstVisibleItem;
                         i <= view.getLastVisiblePosition() - view.getFirstVisiblePosition();
                         i++) {
                        final View child = view.getChildAt(i);
                        if (child == null) {
                            continue;
                        }
                        if (child.getY() > mIndexLabel.getY() + (float)mIndexLabel.getHeight() * 0.5f) {
                            break;
                        }
                        position++;
                    }

                    // A header takes adapter position 0, so both the number and the total drop by
                    // one; a footer only lowers the total.
                    if (mHeaderView != null) {
                        position--;
                        totalItemCount--;
                    }

                    if (mFooterView != null) {
                        totalItemCount--;
                    }

                    // Clamps to 1..total. While only the header is above the label, position falls
                    // to 0 and is shown as 1. With an empty list the second clamp brings it back
                    // to 0, giving "0/0".
                    if (position < 1) {
                        position = 1;
                    }

                    if (position > totalItemCount) {
                        position = totalItemCount;
                    }

                    final String label = position + "/" + (totalItemCount);
                    mIndexLabel.post(new Runnable() {
                        @Override
                        public void run() {
                            mIndexLabel.setText(label);
                        }
                    });

                    // The label's Y is bounded by maxTop (header bottom plus the top inset, or 0
                    // without a header) and maxBottom (list bottom minus the bottom inset).
                    // Between the two it follows the thumb centre, applied as a translation from
                    // the label's layout top.
                    float maxTop = mHeaderView == null ? 0 : mHeaderView.getBottom() + mIndexLabelPaddingTop;
                    float maxBottom = view.getBottom() - getMaxBottom();
                    float mBarY = computeScrollBarPosition();
                    if (maxTop >= mBarY) {
                        mIndexLabel.setY(maxTop);

                    } else if (maxBottom <= mBarY) {
                        mIndexLabel.setY(maxBottom);

                    } else {
                        mIndexLabel.setTranslationY(mBarY);
                    }
                }
                if (mListener != null) {
                    mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        setIndexLabelAnimation();
    }

    public void setIndexLabel(TextView textView) {
        mIndexLabel = textView;
    }
    public void setIndexLabelY(int y) {
        mIndexLabel.setY(y);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mListener = l;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        mOffsetY = super.computeVerticalScrollOffset();
        return (int) mOffsetY;
    }
    @Override
    protected int computeVerticalScrollRange() {
        mRange = super.computeVerticalScrollRange();
        return (int) mRange;
    }
    @Override
    protected int computeVerticalScrollExtent() {
        mScrollBarHeight = super.computeVerticalScrollExtent();
        return (int) mScrollBarHeight;
    }

    /**
     * Thumb centre converted to pixels, minus half the label height. For example, range 2000,
     * height 1000, offset 500 and extent 1000 give scale 0.5 and centre 250 + 250 = 500, so a 40
     * px label sits at 480.
     */
    private float computeScrollBarPosition() {
        return mOffsetY * computeScale()
                + mScrollBarHeight * computeScale() * 0.5f
                - mIndexLabel.getHeight() * 0.5f;
    }
    private float computeScale() {
        return (float)getHeight() / mRange;
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        boolean awaken = super.awakenScrollBars(startDelay, invalidate);
        // On API 24 and above, a call with startDelay exactly 4000 returns the base result without
        // touching the label.
        if (Build.VERSION.SDK_INT >= 24 && startDelay == 4000) {
            return awaken;
        }
        if (awaken && mIndexLabel != null
                && !TextUtils.isEmpty(mIndexLabel.getText())) {
            if (mIndexLabel.getVisibility() == View.GONE) {
                mIndexLabel.setVisibility(View.VISIBLE);
                mIndexLabel.setAlpha(1f);
                if (mStartAnim != null) {
                    mIndexLabel.startAnimation(mStartAnim);
                }
            }
            // Removing first keeps one pending hide, pushed back on every wake.
            // currentAnimationTimeMillis uses the uptime clock that postAtTime expects.
            getHandler().removeCallbacks(mEndAnimationRunnable);
            getHandler().postAtTime(mEndAnimationRunnable, AnimationUtils.currentAnimationTimeMillis() + startDelay);
        }
        return awaken;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getHandler().removeCallbacks(mEndAnimationRunnable);
    }

    /**
     * The exit listener's GONE is what lets the next awakenScrollBars replay the enter animation
     * on a hidden label.
     */
    private void setIndexLabelAnimation() {
        mStartAnim = AnimationUtils.loadAnimation(getContext(), R.anim.index_label_enter);
        mStartAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIndexLabel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        mEndAnim = AnimationUtils.loadAnimation(getContext(), R.anim.index_label_exit);
        mEndAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                mIndexLabel.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Hides at once: cancels the scheduled hide, sets alpha to 0 and plays the exit animation,
     * which ends with GONE.
     */
    public void indexLabelInvisible() {
        getHandler().removeCallbacks(mEndAnimationRunnable);
        mIndexLabel.setAlpha(0f);
        mIndexLabel.startAnimation(mEndAnim);
    }

    private final Runnable mEndAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mEndAnim != null && mIndexLabel.getVisibility() != View.GONE) {
                mIndexLabel.startAnimation(mEndAnim);
            }
        }
    };

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        super.addHeaderView(v, data, isSelectable);
        mHeaderView = v;
    }
    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        mFooterView = v;
    }
    @Override
    public boolean removeHeaderView(View v) {
        mHeaderView = null;
        return super.removeHeaderView(v);
    }
    @Override
    public boolean removeFooterView(View v) {
        mFooterView = null;
        return super.removeFooterView(v);
    }
    public boolean hasHeaderView() {
        return mHeaderView != null;
    }
    /**
     * Replaces the bottom inset read from the dimension resource. onScroll subtracts it from the
     * list bottom to get the lowest label Y.
     */
    public void setMaxBottom(int bottom) {
        mIndexLabelPaddingBottom = bottom;
    }
    public int getMaxBottom() {
        return mIndexLabelPaddingBottom;
    }

    /**
     * ACTION_DOWN stores the start point, and each ACTION_MOVE measures the absolute drift from
     * it. More than 50 px across with under 30 px vertical drift reports the direction and returns
     * true, which takes the gesture from the touched child. For example, start (100,200) and now
     * (170,215) give 70 and 15, a left-to-right flick.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDiffTouchX = 0;
                mDiffTouchY = 0;
                mFirstTouchX = ev.getX();
                mFirstTouchY = ev.getY();
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                mDiffTouchX = Math.abs(mFirstTouchX - mLastTouchX);
                mDiffTouchY = Math.abs(mFirstTouchY - mLastTouchY);
                if (mDiffTouchX > mDiffTouchY) {
                    if (mOnFlickListener != null && mDiffTouchY < 30 && mDiffTouchX > 50) {
                        if (mFirstTouchX < mLastTouchX) {
                            mOnFlickListener.leftToRightFlick();
                        } else if (mFirstTouchX > mLastTouchX) {
                            mOnFlickListener.rightToLeftFlick();
                        } else {
                            return false;
                        }
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnFlickListener(OnFlickListener l) {
        mOnFlickListener = l;
    }
}
