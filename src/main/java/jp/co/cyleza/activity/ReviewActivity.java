/*
 * Resolves a review item from the launching intent when created, exposes it through getReviewItem,
 * and supplies ReviewMainFragment as the root fragment for the base activity.
 */
package jp.co.cyleza.activity;

import android.os.Bundle;

import jp.co.cyleza.bean.ReviewDialogItem;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.review.ReviewMainFragment;
import jp.co.cyleza.util.ReviewUtils;

public class ReviewActivity extends BaseSecondActivity {

    private ReviewDialogItem mReviewItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled after super.onCreate returns, so getReviewItem yields null until then.
        mReviewItem = ReviewUtils.findReviewItemByIntent(getIntent());
    }

    public ReviewDialogItem getReviewItem() {
        return mReviewItem;
    }

    @Override
    protected BaseFragment getRootFragment() {
        return new ReviewMainFragment();
    }
}
