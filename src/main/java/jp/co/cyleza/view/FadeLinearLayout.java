/*
 * Makes a linear layout fade in when it is shown and fade out when it becomes invisible or gone,
 * by starting an animation inside setVisibility before the new visibility is applied.
 */
package jp.co.cyleza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import jp.co.cyleza.R;

/**
 * Animation在setVisibilityに移した、LinearLayoutの拡張
 */

public class FadeLinearLayout extends LinearLayout {

    public FadeLinearLayout(Context context) {
        super(context);
    }

    public FadeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 表示状態が変わる時にフェードイン/フェードアウトのアニメーションを開始する
     */
    @Override
    public void setVisibility(int visibility) {
        // Comparing against the current state means repeated calls with the same value start no
        // new animation.
        if (visibility != getVisibility()) {
            // 表示状態が変化していれば
            int animeType = 0;
            switch (visibility) {
                case VISIBLE:
                    animeType = R.anim.fade_in;
                    break;
                case INVISIBLE:
                case GONE:
                    animeType = R.anim.fade_out;
                    break;
            }
            Animation fadeAnime = AnimationUtils.loadAnimation(getContext(), animeType);
            startAnimation(fadeAnime);
        }

        // The base call runs in every case, after any animation has started, so the visibility is
        // always applied.
        super.setVisibility(visibility);
    }
}
