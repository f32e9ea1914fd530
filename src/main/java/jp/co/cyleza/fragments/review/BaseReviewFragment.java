/*
 * Shared base for the review-flow screens. It looks up the review item held by a hosting
 * ReviewActivity and uses that item's title as the analytics event category, so subclasses report
 * button taps by passing only a label.
 */
package jp.co.cyleza.fragments.review;

import android.os.Bundle;
import android.text.TextUtils;

import jp.co.cyleza.activity.ReviewActivity;
import jp.co.cyleza.bean.ReviewDialogItem;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.util.AnalyticsUtils;

public abstract class BaseReviewFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 画面表示時
     */
    protected void sendAnalyticsScreen(String title) {
        AnalyticsUtils.sendScreen(getActivity(), title);
    }

    /**
     * 各ボタンタップ時
     */
    protected final void sendAnalyticsEvent(String label) {
        // The title is fetched again on every tap rather than cached, so it reflects whatever item
        // the activity holds at that moment.
        String reviewTitle = getReviewTitle();

        // レビュータイトルが空の場合は送信しない
        if (!TextUtils.isEmpty(reviewTitle)) {
            // The review title is the category, the caller's label is the label, and the value is
            // left blank.
            AnalyticsUtils.sendEvent(
                    getActivity(),
                    reviewTitle,
                    label,
                    ""
            );
        }
    }

    protected final String getReviewTitle() {
        String title = "";
        // Any other host activity, or a ReviewActivity with no review item, yields an empty title,
        // which suppresses the event above.
        if (getActivity() instanceof ReviewActivity) {
            ReviewDialogItem reviewItem = ((ReviewActivity) getActivity()).getReviewItem();
            title = reviewItem != null ? reviewItem.getTitle() : "";
        }
        return title;
    }
}
