/*
 * Shows one FAQ category as a list of expandable question-and-answer rows. onActivityCreated runs
 * init, which reads the category from the fragment arguments or stops the fragment, then
 * initViews, then executeAppsFaq. executeAppsFaq fetches the category's entries on
 * mExecutorService and hands the list to setupFaq on the main thread. setupFaq inflates one row
 * per entry into mFaqLayout: a header tap toggles the row, expand and collapse animate the row's
 * vertical line, and an optional link button opens its target in-app or, for external addresses,
 * after a confirmation dialog.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanAppsFaq;
import jp.co.cyleza.bean.BeanAppsFaqItem;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.item.serializable.FaqChildDataSerializableItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.OnExpandListener;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.WebViewUtils;
import jp.co.cyleza.view.ExpandableLayout;
import jp.co.cyleza.webserver.AllBeanHelper;

public class MyPageFaqFragment extends BaseFragment {

    /**
     * Category received through the arguments; its id selects the entries to fetch and its name
     * becomes the title in onActive. It stays null when the arguments are not a
     * FaqChildDataSerializableItem.
     */
    private FaqChildDataSerializableItem mItem;
    private View mProgress;
    /**
     * Rows are only ever appended here and never removed, so every call to setupFaq adds its rows
     * after any that are already present.
     */
    private LinearLayout mFaqLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mypage_faq, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: init sets mItem and initViews binds mProgress, and executeAppsFaq
        // reads mItem.id and shows mProgress.
        init();
        initViews();
        executeAppsFaq();
    }

    @Override
    public void onActive() {
        super.onActive();

        // The title is set only when a category was received.
        if (mItem != null) {
            setTitle(mItem.name);
        }

        setActionBarBackButton();
    }

    private void init() {
        Serializable serializable = getArgumentsSerializable();
        // instanceof is false for null arguments as well, so missing arguments also reach
        // stopThisFragment.
        if (serializable instanceof FaqChildDataSerializableItem) {
            mItem = (FaqChildDataSerializableItem) serializable;

            AnalyticsUtils.sendScreen(getActivity(), String.format("FAQ（%s）", mItem.name));
        } else {
            stopThisFragment();
        }
    }

    private void initViews() {
        mProgress = findViewById(R.id.progress);
        mFaqLayout = (LinearLayout) findViewById(R.id.layout_faq);
    }

    private void setupFaq(List<BeanAppsFaqItem> array) {
        // A null or empty list adds no rows and leaves mFaqLayout as it was.
        if (array != null && array.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);

            for (BeanAppsFaqItem item : array) {

                final View itemView = inflater.inflate(R.layout.mypage_faq_expandable_item, null);
                TextView question = (TextView) itemView.findViewById(R.id.question);
                final ExpandableLayout expandable = (ExpandableLayout) itemView.findViewById(R.id.expandable);
                final View verticalLine = itemView.findViewById(R.id.vertical_line);
                TextView answer = (TextView) expandable.findViewById(R.id.answer);

                View headerLayout = itemView.findViewById(R.id.layout);

                // Toggling the row reaches these callbacks: expanding plays scale_out_center on
                // the vertical line and collapsing plays scale_in_center.
                expandable.setOnExpandListener(new OnExpandListener() {

                    @Override
                    public void onExpandStart(ExpandableLayout layout) {
                        super.onExpandStart(layout);
                        startIndicatorAnimation(verticalLine, true);
                    }

                    @Override
                    public void onCollapseStart(ExpandableLayout layout) {
                        super.onCollapseStart(layout);
                        startIndicatorAnimation(verticalLine, false);
                    }
                });

                String questionText = item.getFaqlist_name();
                String answerText = item.getFaqcontent_text();
                String linktext = item.getAddlink_text();
                final String linkRef = item.getAddlink_ref();

                // The link button is wired only when the link type equals "0" and both the link
                // text and the link target are non-empty.
                if (item.getAddlink_type().equals("0")) {

                    if (!TextUtils.isEmpty(linktext) && !TextUtils.isEmpty(linkRef)) {

                        Button linkBtn = (Button) expandable.findViewById(R.id.link_btn);
                        linkBtn.setText(linktext);
                        linkBtn.setVisibility(View.VISIBLE);
                        linkBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // External addresses go through a confirmation dialog; any other
                                // target opens in a WebViewFragment started from this fragment.
                                if (WebViewUtils.isExternalURL(linkRef)) {
                                    // One specific external address is also tracked as
                                    // "tap_signup" before the dialog is shown.
                                    if (!TextUtils.isEmpty(linkRef) && TextUtils.equals(linkRef, "https://www.shop-site.example/sys/user.php")) {
                                        ReproUtils.track("tap_signup");
                                    }
                                    showDialog(linkRef);
                                } else {
                                    WebViewFragment fragment = new WebViewFragment();
                                    startFragment(MyPageFaqFragment.this, fragment, new WebViewSerializableItem(linkRef));
                                }
                            }
                        });
                    }
                }

                // An entry whose answer text is empty shows no answer view at all.
                answer.setVisibility(TextUtils.isEmpty(answerText) ? View.GONE : View.VISIBLE);
                answer.setText(answerText);
                question.setText(questionText);
                // Only the header row toggles the row, and the toggle fires the expand or collapse
                // listener above.
                headerLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        expandable.toggle();
                    }
                });

                mFaqLayout.addView(itemView);
            }
        }
    }

    /**
     * isExpand true selects scale_out_center and false selects scale_in_center. A new Animation is
     * loaded on each call and replaces whatever the line is playing.
     */
    private void startIndicatorAnimation(View verticalLine, Boolean isExpand) {
        Animation anim;
        int animId;

        if (isExpand) {
            animId = R.anim.scale_out_center;
        } else {
            animId = R.anim.scale_in_center;
        }

        anim = AnimationUtils.loadAnimation(context, animId);
        verticalLine.startAnimation(anim);
    }

    /**
     * The external activity starts only from the dialog's positive button; the url is captured by
     * the listener until then.
     */
    private void showDialog(final String url) {
        DialogInterface.OnClickListener doListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.startExternalActivity(context, url);
            }
        };

        DialogUtils.showDialog(context, context.getString(R.string.external_dialog_msg), doListener, null, true, null);
    }

    private void executeAppsFaq() {
        mProgress.setVisibility(View.VISIBLE);
        // The progress view is shown before the request and hidden in the finish callback. After a
        // failure, the error dialog appears only if the fragment is still active, so a failure
        // that arrives after the user has left shows nothing.
        AllBeanHelper.appsFaq(mExecutorService, mItem.id, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object result) {
                super.onMainThreadTaskSuccess(result);

                BeanAppsFaq data = (BeanAppsFaq) result;

                // The entries sit two levels down in the response, under the faqcate2 array's
                // faqlist array.
                setupFaq(data.getFaqcate2_array().getFaqlist_array());
            }

            @Override
            public void onMainThreadTaskFailed(Object result) {
                super.onMainThreadTaskFailed(result);

                if (isActive()) {
                    AllBeanHelper.showErrorDialog(context, result);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object result) {
                super.onMainThreadTaskFinish(result);

                mProgress.setVisibility(View.GONE);
            }
        });
    }
}
