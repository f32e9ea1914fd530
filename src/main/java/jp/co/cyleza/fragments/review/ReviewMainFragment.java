/*
 * Entry screen of the review flow with two choices. The first pushes ReviewSelectFragment and the
 * second pushes ReviewQuestionSelectFragment, and each tap is logged through sendAnalyticsEvent
 * with the button text as its label. A gray-tinted delete icon on the left of the toolbar acts as
 * back.
 */
package jp.co.cyleza.fragments.review;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;

/**
 * アプリ評価ダイアログのClass
 */

public class ReviewMainFragment extends BaseReviewFragment {
    private Button mButton1;
    private Button mButton2;
    private Drawable mDeleteDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.review_main, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The icon is prepared here because onActive hands it to the toolbar, so it must exist
        // before the fragment first becomes active.
        mDeleteDrawable = ContextCompat.getDrawable(context, R.drawable.ic_actionbar_delete);
        // SRC_IN keeps the icon's shape from its alpha and paints it solid gray.
        mDeleteDrawable.setColorFilter(ContextCompat.getColor(context, R.color.icon_darker_gray), PorterDuff.Mode.SRC_IN);

        mButton1 = (Button) findViewById(R.id.btn1);
        mButton2 = (Button) findViewById(R.id.btn2);

        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment is started before the event is sent. The label is the button's
                // displayed text, so editing that string in the layout also changes what analytics
                // records.
                startFragment(ReviewMainFragment.this, new ReviewSelectFragment());
                sendAnalyticsEvent(mButton1.getText().toString());
            }
        });

        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragment(ReviewMainFragment.this, new ReviewQuestionSelectFragment());
                sendAnalyticsEvent(mButton2.getText().toString());
            }
        });

        // Screen view is recorded once per activity creation, not on each return to this screen.
        sendAnalyticsScreen("アプリについて");
    }

    @Override
    public void onActive() {
        super.onActive();
        // Title and left button are applied on every activation, so they are restored when this
        // screen comes back to the top.
        setTitle("アプリについて");

        setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_LEFT, mDeleteDrawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated only when the context is a BaseActivity; under any other host,
                // tapping the icon does nothing.
                if (isContextBaseActivity()) {
                    ((BaseActivity) context).onBackPressed();
                }
            }
        });
    }
}
