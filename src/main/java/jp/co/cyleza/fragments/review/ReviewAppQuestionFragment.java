/*
 * Reuses the my-page question form inside the review flow, hiding its response button and closing
 * the whole review activity once the sent dialog is handled.
 */
package jp.co.cyleza.fragments.review;

import android.os.Bundle;
import android.view.View;

import jp.co.cyleza.fragments.mypage.AppQuestionFragment;

public class ReviewAppQuestionFragment extends AppQuestionFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super, which this relies on to have bound mResponseBtn; the listener is
        // cleared too, so the hidden button stays inert.
        mResponseBtn.setVisibility(View.GONE);
        mResponseBtn.setOnClickListener(null);
    }

    @Override
    protected void onSentDialogClick() {
        super.onSentDialogClick();
        getActivity().finish();
    }
}
