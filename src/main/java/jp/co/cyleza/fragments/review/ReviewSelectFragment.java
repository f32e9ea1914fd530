/*
 * Screen for users who chose to review the app. The first button opens the store page for this
 * app's own package, and the other two both close the review activity. All three taps are logged
 * with the button text, which is the only thing that tells the two closing buttons apart in
 * analytics.
 */
package jp.co.cyleza.fragments.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.ReviewDialogButtonItem;
import jp.co.cyleza.util.ReviewUtils;

/**
 * アプリ評価ダイアログのClass
 */

public class ReviewSelectFragment extends BaseReviewFragment {
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.review_select, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mButton1 = (Button) findViewById(R.id.btn1);
        mButton2 = (Button) findViewById(R.id.btn2);
        mButton3 = (Button) findViewById(R.id.btn3);

        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store address comes from the play_store_scheme string formatted with this
                // app's package name. The button item's first argument is left empty, and only the
                // address is supplied to ReviewUtils.
                ReviewUtils.launchStoreApp(
                        context,
                        new ReviewDialogButtonItem("", context.getString(R.string.play_store_scheme, context.getPackageName()))
                );
                sendAnalyticsEvent(mButton1.getText().toString());
            }
        });

        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buttons two and three behave identically; changing either's text changes only
                // its analytics label.
                getActivity().finish();
                sendAnalyticsEvent(mButton2.getText().toString());
            }
        });

        mButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                sendAnalyticsEvent(mButton3.getText().toString());
            }
        });
        // Screen view is sent once when the views are wired, alongside the title string used for
        // this step.
        sendAnalyticsScreen("レビューをお待ちしています");
    }

    @Override
    public void onActive() {
        super.onActive();
        setTitle("アプリについて");
        // Back returns to ReviewMainFragment, which stays on the stack beneath this screen.
        setActionBarBackButton();
    }
}
