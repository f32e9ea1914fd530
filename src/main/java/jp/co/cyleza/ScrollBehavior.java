/*
 * A CoordinatorLayout behavior that adds nothing to AppBarLayout.ScrollingViewBehavior beyond its
 * constructors; the Context and AttributeSet one lets layouts declare it in XML.
 */
package jp.co.cyleza;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollBehavior extends AppBarLayout.ScrollingViewBehavior {

    private static final int TOP_CHILD_FLING_THRESHOLD = 0;


    public ScrollBehavior() {
    }

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean isPositive;



}
