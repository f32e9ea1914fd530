/*
 * Runs view animations for a batch of views at once, mostly by loading an animation resource with
 * the first view's Context and starting that one Animation object on every view passed. The show
 * variants make each view VISIBLE and the hide variants make it GONE before the animation starts,
 * so the final visibility is already set when the animation begins. Shorter overloads fill in
 * default arguments that leave the resource's own timing unchanged. A null or empty argument list
 * makes every batch method return without doing anything. The bounce and zoom helpers build scale
 * animations in code and hand them to ContinuousAnimation along with the caller's listener.
 */
package jp.co.cyleza.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import jp.co.cyleza.R;

public class ViewUtils {




    public static void fadeInViews(View... views) {
        // A duration of 0 keeps the duration from the fade_in resource, because the full overload
        // only overrides values above zero.
        fadeInViews(0, views);
    }

    public static void fadeInViews(long duration, View... views) {
        fadeInViews(duration, 0, views);
    }

    /**
     * Viewをフェードイン（透明→通常）します。
     */
    public static void fadeInViews(long duration, long startOffset, View... views) {

        if (views != null && views.length > 0) {

            // One Animation instance is shared by all views, so they fade in step with each other;
            // the first view's Context only serves to load the resource.
            Animation inAnimation = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.fade_in);

            // Zero or a negative value keeps the resource timing; e.g. fadeInViews(500, 200, v)
            // fades over 500 ms after a 200 ms delay.
            if (duration > 0) {
                inAnimation.setDuration(duration);
            }
            if (startOffset > 0) {
                inAnimation.setStartOffset(startOffset);
            }

            for (View view : views) {
                view.setVisibility(View.VISIBLE);
                view.startAnimation(inAnimation);
            }

        }

    }




    public static void fadeOutViews(View... views) {
        // Here -1 is the marker for "keep the resource duration", because the overload below
        // treats 0 as a real value.
        fadeOutViews(-1, views);
    }


    /**
     * Viewをフェードアウト（通常→透明）します。
     * フェードアウトは本質的にGONEになる模様です。
     */
    public static void fadeOutViews(long duration, View... views) {

        if (views != null && views.length >= 1) {

            Animation outAnimation = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.fade_out);

            // Unlike fade-in, 0 passes this check, so fadeOutViews(0, v) sets a zero-length fade,
            // while any negative value keeps the duration from fade_out.
            if (duration >= 0) {
                outAnimation.setDuration(duration);
            }

            for (View view : views) {
                // The view becomes GONE before the animation starts, so it ends up hidden whatever
                // the animation does.
                view.setVisibility(View.GONE);
                view.startAnimation(outAnimation);
            }

        }

    }




    public static void scaleInViews(long duration, View... views) {

        if (views != null && views.length > 0) {

            Animation inAnimation = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.scale_in_center);

            // Only a positive duration overrides the timing from scale_in_center; 0 keeps the
            // resource's timing, as the one-argument overload below always does.
            if (duration > 0) {
                inAnimation.setDuration(duration);
            }

            for (View view : views) {
                view.setVisibility(View.VISIBLE);
                view.startAnimation(inAnimation);
            }

        }

    }

    public static void scaleInViews(View... views) {

        if (views != null && views.length > 0) {

            // Same as the overload above without any timing override, so scale_in_center plays
            // with its own duration.
            Animation inAnimation = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.scale_in_center);

            for (View view : views) {
                view.setVisibility(View.VISIBLE);
                view.startAnimation(inAnimation);
            }

        }

    }




    public static void scaleOutViews(long duration, View... views) {

        if (views != null && views.length > 0) {

            Animation outAnimation = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.scale_out_center);

            // As with scale-in, only a positive duration replaces the resource timing; otherwise
            // scale_out_center's own timing is used.
            if (duration > 0) {
                outAnimation.setDuration(duration);
            }

            for (View view : views) {
                // As in fadeOutViews, the view is GONE before the animation begins, so its final
                // state is hidden.
                view.setVisibility(View.GONE);
                view.startAnimation(outAnimation);
            }

        }

    }

    public static void scaleOutViews(View... views) {

        if (views != null && views.length > 0) {

            Animation outAnimation = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.scale_out_center);

            for (View view : views) {
                view.setVisibility(View.GONE);
                view.startAnimation(outAnimation);
            }

        }

    }




    /**
     * Viewを0°から180°になるまで回転させます。
     */
    public static void rotateViews0to180(View... views) {

        if (views != null && views.length > 0) {

            // Visibility is left unchanged; only the animation is started, using the same instance
            // for every view.
            Animation inAnimation = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.rotate_0to180);

            for (View view : views) {
                view.startAnimation(inAnimation);
            }

        }

    }

    /**
     * Viewを180°から0°になるまで回転させます。
     */
    public static void rotateViews180to0(View... views) {

        if (views != null && views.length > 0) {

            Animation inAnimation = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.rotate_180to0);

            for (View view : views) {
                view.startAnimation(inAnimation);
            }

        }

    }




    /**
     * アニメーションを実行します。
     */
    public static void startAnimation(int animId, long duration, View... views) {

        if (views != null && views.length > 0) {

            // The caller picks the animation resource by id; visibility is never touched here, and
            // only a duration above zero overrides the resource timing.
            Animation animation = AnimationUtils.loadAnimation(views[0].getContext(), animId);

            if (duration > 0) {
                animation.setDuration(duration);
            }

            for (View view : views) {
                view.startAnimation(animation);
            }

        }

    }




    /**
     * Viewを跳ねさせるようなズームアニメーションを実行します。
     */
    public static void startBoundAnimation(View v, ContinuousAnimation.ContinuousAnimationListener listener) {

        if (v == null) {
            return;
        }

        // The first step shrinks the view from full size to nothing in 100 ms, scaling around its
        // centre because both pivots are 0.5 relative to the view itself.
        ScaleAnimation anim1 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim1.setDuration(100);
        anim1.setInterpolator(new AccelerateDecelerateInterpolator());
        // The second step grows it back from zero to full size over 200 ms, and the overshoot
        // interpolator lets it briefly pass full size to give the bounce.
        ScaleAnimation anim2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim2.setDuration(200);
        anim2.setInterpolator(new OvershootInterpolator());

        // The two steps are handed over in shrink-then-grow order, and the caller's listener is
        // attached before they start.
        ContinuousAnimation animation = new ContinuousAnimation(v, anim1, anim2);
        animation.setAnimationListener(listener);
        animation.startAnimations();

    }




    /**
     * Viewをズームインさせるアニメーションを実行します。
     */
    public static void startZoomAnimation(View v, ContinuousAnimation.ContinuousAnimationListener listener) {

        if (v == null) {
            return;
        }

        // The view is made GONE before the zoom is handed over; nothing in this method makes it
        // visible again.
        v.setVisibility(View.GONE);

        // A 300 ms growth from zero to full size around the view's centre, with an overshoot past
        // full size near the end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new OvershootInterpolator());

        ContinuousAnimation animation = new ContinuousAnimation(v, scaleAnimation);
        animation.setAnimationListener(listener);
        animation.startAnimations();

    }





}
