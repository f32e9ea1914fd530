/*
 * Second step after choosing to give feedback. The first button pushes ReviewAppQuestionFragment,
 * where the user writes a question or comment, and the second closes the review activity. Both
 * taps are logged with the button text as label, and the toolbar shows the shared title with a
 * back button.
 */
package jp.co.cyleza.fragments.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.co.cyleza.R;

public class ReviewQuestionSelectFragment extends BaseReviewFragment {
    private Button mButton1;
    private Button mButton2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.question_select, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mButton1 = (Button) findViewById(R.id.btn1);
        mButton2 = (Button) findViewById(R.id.btn2);

        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pushes the question form; that form finishes the activity itself once its sent
                // dialog is handled.
                startFragment(ReviewQuestionSelectFragment.this, new ReviewAppQuestionFragment());
                sendAnalyticsEvent(mButton1.getText().toString());
            }
        });

        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the whole review flow rather than popping back to the previous screen.
                getActivity().finish();
                sendAnalyticsEvent(mButton2.getText().toString());
            }
        });

        sendAnalyticsScreen("ご意見・ご感想をお待ちしています");
    }

    @Override
    public void onActive() {
        super.onActive();

        setTitle("アプリについて");
        // Unlike the entry screen, this step uses the standard back button, returning to
        // ReviewMainFragment.
        setActionBarBackButton();
    }
}
