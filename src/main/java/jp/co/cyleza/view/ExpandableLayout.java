package jp.co.cyleza.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.co.cyleza.R;
import jp.co.cyleza.listener.OnExpandListener;

/**
 * 子Viewを開閉するレイアウト
 * It starts collapsed (height 0). Expanded, it is as tall as its children; opening and closing
 * animate the height over R.integer.expandable_animation_duration.
 */
public class ExpandableLayout extends FrameLayout {
    private static final int COLLAPSED = 0;
    private static final int EXPANDING = 1;
    private static final int EXPANDED = 2;
    private static final int COLLAPSING = 3;

    private int mState = COLLAPSED;
    // Shown part of the children's height, from 0 (collapsed) to 1 (expanded).
    private float mFraction = 0f;
    private ValueAnimator mAnimator;
    private OnExpandListener mListener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mListener = listener;
    }

    public OnExpandListener getOnExpandListener() {
        return mListener;
    }

    /**
     * Both are false while an animation runs.
     */
    public boolean isExpanded() {
        return mState == EXPANDED;
    }

    public boolean isCollapsed() {
        return mState == COLLAPSED;
    }

    public void expand() {
        expand(true);
    }

    public void collapse() {
        collapse(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    /**
     * Opens a collapsed or collapsing layout, and closes an expanded or expanding one.
     */
    public void toggle() {
        setExpanded(mState == COLLAPSED || mState == COLLAPSING, true);
    }

    private void setExpanded(final boolean expand, boolean animate) {
        // Nothing happens, and no callback runs, when the layout is already there or on its way.
        if (mState == (expand ? EXPANDED : COLLAPSED)
                || (animate && mState == (expand ? EXPANDING : COLLAPSING))) {
            return;
        }
        // A running animation is dropped without its finish callback; mAnimator is cleared first so
        // its end listener sees that it was replaced.
        ValueAnimator running = mAnimator;
        mAnimator = null;
        if (running != null) {
            running.cancel();
        }
        mState = expand ? EXPANDING : COLLAPSING;
        if (mListener != null) {
            if (expand) {
                mListener.onExpandStart(this);
            } else {
                mListener.onCollapseStart(this);
            }
        }
        if (!animate) {
            finish(expand);
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(mFraction, expand ? 1f : 0f);
        animator.setDuration(getResources().getInteger(R.integer.expandable_animation_duration));
        animator.addUpdateListener(a -> {
            mFraction = (float) a.getAnimatedValue();
            requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                    finish(expand);
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void finish(boolean expanded) {
        mFraction = expanded ? 1f : 0f;
        mState = expanded ? EXPANDED : COLLAPSED;
        requestLayout();
        if (mListener != null) {
            if (expanded) {
                mListener.onExpandFinish(this);
            } else {
                mListener.onCollapseFinish(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured at full size, and only the shown part of the height is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * mFraction));
    }
}
