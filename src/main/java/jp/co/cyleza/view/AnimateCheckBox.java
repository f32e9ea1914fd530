/*
 * Draws an animated check mark in a custom view and tracks a checked state that changes only when
 * a show or hide finishes. XML attributes read in the constructor set the mark's color, thickness
 * and animation duration, and init() builds the paint from them. onSizeChanged works out three
 * corner points of the mark inside the padded square. onDraw draws as much of the mark as
 * correctProgress allows, and showCorrect/hideCorrect move that value from 0 to 1 or back, either
 * at once or through a ValueAnimator. When a change completes, the registered listener is called
 * with the new state.
 */
package jp.co.cyleza.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import jp.co.cyleza.R;

public class AnimateCheckBox extends View {

    /**
     * Animation length in milliseconds, as passed to ValueAnimator.setDuration; used when the
     * animDuration attribute is absent.
     */
    private static final int DEFAULT_ANIM_DURATION = 150;
    private static final int DEFAULT_LINE_COLOR = Color.GREEN;
    /**
     * Default mark thickness in pixels; getDimensionPixelSize returns this value unchanged when
     * correctWidth is not set.
     */
    private static final int DEFAULT_LINE_WIDTH = 4;

    private Paint mLinePaint;

    /**
     * Fraction of the mark drawn, from 0 (nothing) to 1 (whole mark); the animators and the
     * immediate paths write it, and onDraw reads it.
     */
    private float correctProgress;
    /**
     * Three x/y pairs: the mark's left start, its lower corner and its upper right end, in view
     * pixel coordinates.
     */
    private float[] points = new float[6];
    private int width;
    private int height;

    /**
     * Flips only when a show or hide completes, so during an animation it still reports the
     * previous state.
     */
    private boolean isChecked;
    /**
     * True while an animator runs; any animated show or hide requested meanwhile returns without
     * effect.
     */
    private boolean isAnim;

    private OnCheckedChangeListener listener;

    //XMLパラメータ
    private int animDuration = DEFAULT_ANIM_DURATION;
    private int correctColor = DEFAULT_LINE_COLOR;
    private int correctWidth = DEFAULT_LINE_WIDTH;

    public AnimateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With the null attrs passed by the one-argument constructor, each getter below returns
        // its given default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimateCheckBox, defStyleAttr, 0);
        correctColor = typedArray.getColor(R.styleable.AnimateCheckBox_correctColor, DEFAULT_LINE_COLOR);
        correctWidth = typedArray.getDimensionPixelSize(R.styleable.AnimateCheckBox_correctWidth,
                DEFAULT_LINE_WIDTH);
        animDuration = typedArray.getInteger(R.styleable.AnimateCheckBox_animDuration,
                DEFAULT_ANIM_DURATION);
        typedArray.recycle();

        // Must run after the attributes are read, because the paint takes its color and width from
        // those fields.
        init();
    }

    public AnimateCheckBox(Context context) {
        this(context, null);
    }

    public AnimateCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(correctColor);
        // drawLine strokes with this width whatever the paint style is, so it sets the mark's
        // thickness.
        mLinePaint.setStrokeWidth(correctWidth);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean value) {
        setChecked(value, true);
    }

    /**
     * Calls through only on a real transition; setting the current state again does nothing and
     * does not notify the listener.
     */
    public void setChecked(boolean value, boolean anim) {
        //状態が変化した時のみ
        if (isChecked && !value) {
            hideCorrect(anim);
        } else if (!isChecked && value) {
            showCorrect(anim);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses a square whose side is the smaller inner dimension, e.g. w=140, h=120 and 10px
        // padding on every side give min(120, 100) = 100.
        width = Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingBottom() - getPaddingTop());
        height = width;

        // With width 120 and no padding, itemWidth is 60, giving points (30,60), (50,80) and
        // (90,40): down-right to the corner, then up-right.
        float itemWidth = (float) width / 2f;
        //点1
        points[0] = itemWidth / 2f + getPaddingLeft();
        points[1] = itemWidth + getPaddingTop();

        //点2
        points[2] = itemWidth * 5f / 6f + getPaddingLeft();
        points[3] = itemWidth + itemWidth / 3f + getPaddingTop();

        //点3
        points[4] = itemWidth * 3f / 2f + getPaddingLeft();
        points[5] = itemWidth - itemWidth / 3f + getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //アニメーション比率がゼロの時は描画しない
        if (correctProgress > 0.0f) {
            //比率が1f/3fよりも小さい時
            if (correctProgress < 1f / 3f) {
                // In the first third of the progress only the first segment grows, scaled by
                // progress*3; e.g. progress 0.2 gives factor 0.6 and end point (42,72) with the
                // sample points.
                float x = points[0] + (points[2] - points[0]) * correctProgress * 3f;
                float y = points[1] + (points[3] - points[1]) * correctProgress * 3f;
                canvas.drawLine(points[0], points[1], x, y, mLinePaint);
            } else {//それ以外
                // After one third the first segment is drawn whole and the second grows by
                // (3p-1)/2; e.g. p=0.6 gives 0.4 and end point (66,64), and p=1 reaches point 3.
                float x = points[2] + (points[4] - points[2]) * (correctProgress * 3f - 1f) / 2f;
                float y = points[3] + (points[5] - points[3]) * (correctProgress * 3f - 1f) / 2f;
                canvas.drawLine(points[0], points[1], points[2], points[3], mLinePaint);
                canvas.drawLine(points[2], points[3], x, y, mLinePaint);
            }
        }
    }

    private void showCorrect(boolean isAnimate) {
        if (isAnimate) {
            if (isAnim) {
                return;
            }
            isAnim = true;
            // Runs 0 to 1 linearly; each frame stores the value and redraws, and the frame with
            // value 1 clears isAnim, marks the view checked and notifies the listener.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(animDuration);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    correctProgress = value;
                    invalidate();
                    if (value >= 1.0f) {
                        isAnim = false;
                        isChecked = true;
                        if (listener != null) {
                            listener.onCheckedChanged(AnimateCheckBox.this, true);
                        }
                    }
                }
            });
        } else {
            // Without animation the whole mark appears at once and the state and listener update
            // in the same call.
            correctProgress = 1.0f;
            invalidate();
            isAnim = false;
            isChecked = true;
            if (listener != null) {
                listener.onCheckedChanged(this, true);
            }
        }
    }

    private void hideCorrect(boolean isAnimate) {
        if (isAnimate) {
            if (isAnim) {
                return;
            }
            isAnim = true;
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(animDuration);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Reverses the progress, so the mark retracts from its upper end back to the
                    // start before the view becomes unchecked.
                    correctProgress = 1.0f - value;
                    invalidate();
                    if (value >= 1.0f) {
                        isAnim = false;
                        isChecked = false;
                        if (listener != null) {
                            listener.onCheckedChanged(AnimateCheckBox.this, false);
                        }
                    }
                }
            });
        } else {
            correctProgress = 0.0f;
            invalidate();
            isAnim = false;
            isChecked = false;
            if (listener != null) {
                listener.onCheckedChanged(this, false);
            }
        }
    }

    /**
     * The listener receives the final state only after a show or hide completes; passing null
     * stops notifications.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, boolean isChecked);
    }
}
