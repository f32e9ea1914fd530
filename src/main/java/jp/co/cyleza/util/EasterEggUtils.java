/*
 * Drives a hidden tap sequence on a target view. setBoundAnimationAction chooses the animations
 * and setRepeatTapEvent installs the click listener. Each tap below the threshold plays a bounce
 * on the target, and the tap that reaches the threshold reveals the second view. The tap counter
 * is shared by the listener and resetCnt, and mEasterAction must be set before the first tap
 * arrives. An optional after-process hook runs when the reveal animation starts.
 */
package jp.co.cyleza.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

public class EasterEggUtils {

    private Context mContext;
    private View mTargetView; //event view
    private View mEasterView; //display eastergg view
    private EasterEggUtils.EasterAction mEasterAction;

    public interface EasterAfterProcess {
        void execute();
    }

    private EasterEggUtils.EasterAfterProcess mEasterAfterProcess;

    public EasterEggUtils(Context context, View targetView, View easterView) {
        mContext = context;
        mTargetView = targetView;
        mEasterView = easterView;
        tapCnt = 0;
    }

    public void setEasterEggAfterProcess(EasterEggUtils.EasterAfterProcess easterEggAfterProcess) {
        this.mEasterAfterProcess = easterEggAfterProcess;
    }
    /**
     * For the reveal, the target is disabled so further clicks stop, the hidden view zooms in and
     * the target bounces. When the first bounce stage starts, the hidden view is made visible and
     * labelled with msg (buttons only). When the second stage starts, the target's image becomes
     * boundAfterImage (image views only).
     */
    public void setBoundAnimationAction(final Drawable boundAfterImage) {
        this.mEasterAction = new EasterEggUtils.EasterAction() {
            public void showBeforeAction() {
                ViewUtils.startBoundAnimation(EasterEggUtils.this.mTargetView, new ContinuousAnimation.ContinuousAnimationSimpleListener());
            }

            public void showAfterAction(final String msg) {
                EasterEggUtils.this.mTargetView.setEnabled(false);
                ViewUtils.startZoomAnimation(EasterEggUtils.this.mEasterView, new ContinuousAnimation.ContinuousAnimationSimpleListener());
                ViewUtils.startBoundAnimation(EasterEggUtils.this.mTargetView, new ContinuousAnimation.ContinuousAnimationSimpleListener() {
                    public void onFirstAnimationStart(Animation animationSet) {
                        EasterEggUtils.this.mEasterView.setVisibility(0);
                        if (EasterEggUtils.this.mEasterView instanceof Button) {
                            ((Button)EasterEggUtils.this.mEasterView).setText(msg);
                        }
                        // The hook runs once per reveal, at the start of the first bounce stage,
                        // after the hidden view is already shown.
                        if (EasterEggUtils.this.mEasterAfterProcess != null) {
                            EasterEggUtils.this.mEasterAfterProcess.execute();
                        }
                    }

                    public void onSecondAnimationStart(Animation animationSet) {
                        if (EasterEggUtils.this.mTargetView instanceof ImageView) {
                            ((ImageView)EasterEggUtils.this.mTargetView).setImageDrawable(boundAfterImage);
                        }
                    }
                });
            }
        };
    }

    /**
     * Counts taps since construction or the last resetCnt; it only grows, and it stops at show_cnt
     * once the reveal has fired.
     */
    private int tapCnt;

    public void setRepeatTapEvent(final String msg, final int show_cnt) {
        this.mTargetView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With show_cnt 3, taps at counts 0 and 1 bounce and the tap at count 2 reveals.
                // The count then becomes 3, so later taps fall outside the range and do nothing. A
                // show_cnt of 0 or less lets no tap through.
                if(EasterEggUtils.this.tapCnt > -1 && EasterEggUtils.this.tapCnt <= show_cnt - 1) {
                    if(EasterEggUtils.this.tapCnt == show_cnt - 1) {
                        EasterEggUtils.this.mEasterAction.showAfterAction(msg);
                    } else {
                        EasterEggUtils.this.mEasterAction.showBeforeAction();
                    }
                    EasterEggUtils.this.tapCnt++;
                }
            }
        });
    }

    /**
     * Rearms the sequence; the target stays disabled after a reveal, so it must be enabled again
     * before taps reach the listener.
     */
    public void resetCnt(){
        tapCnt = 0;
    }

    private interface EasterAction {
        void showAfterAction(String msg);

        void showBeforeAction();
    }
}
