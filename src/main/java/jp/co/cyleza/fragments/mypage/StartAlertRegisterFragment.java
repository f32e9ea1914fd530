/*
 * Confirms and registers a start alert for one tag, which arrives as the fragment argument. init
 * must run before initViews, because initViews reads the tag stored in mItem. The register button
 * sends the request with that tag's id. On success a dialog appears, and its OK closes fragments
 * back to the search screen and then this one.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import jp.co.cyleza.bean.BeanTagItem;
import jp.co.cyleza.fragments.base.FragManager;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public class StartAlertRegisterFragment extends BaseAlertRegisterFragment {

    /**
     * Set only by init from the fragment arguments.
     */
    private BeanTagItem mItem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initViews();
        AnalyticsUtils.sendScreen(getActivity(), "開始アラート登録");
    }

    @Override
    protected void onRegisterButtonClick() {
        ReproUtils.track("tap_start_alert_regist");
        executeStartAlertRegister(mItem.getTag_id());
    }

    private void init() {
        Serializable arg = getArgumentsSerializable();
        // Any other argument, including null, closes this fragment instead of storing a tag.
        if (arg instanceof BeanTagItem) {
            mItem = (BeanTagItem) arg;
        } else {
            stopThisFragment();
        }
    }

    private void initViews() {
        // The layout fields come from the base class; the date field is hidden because only the
        // tag text applies here.
        mKouenText.setText(mItem.getTag_text());
        mKouenDateText.setVisibility(View.GONE);
        mDescriptionText.setText("上記の公演が掲載開始されたらプッシュ通知で\nお知らせします。");
    }

    private void executeStartAlertRegister(String tagId) {
        // The progress view stays up until the finish callback hides it.
        mProgress.setVisibility(View.VISIBLE);

        AllBeanHelper.startAlertRegister(
                mExecutorService,
                context,
                tagId,
                new AllBeanHelper.APISimpleListener() {
                    @Override
                    public void onMainThreadTaskSuccess(Object object) {
                        super.onMainThreadTaskSuccess(object);

                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing happens if this fragment is no longer current.
                                if (!isCurrentFragment()) return;
                                // Close fragments back to the search screen, then close this one
                                FragManager fm = getFragManager();
                                // The count is read again on every pass, so each call removes the
                                // current top fragment. The loop stops only when it reaches a
                                // StartAlertSearchFragment in the stack.
                                while (!(fm.getFragment(getFragmentCount() - 1) instanceof StartAlertSearchFragment)) {
                                    stopFragmentAt(fm, (getFragmentCount() - 1));
                                }
                                stopThisFragment();
                            }
                        };
                        DialogUtils.showDialog(StartAlertRegisterFragment.this.context, "登録が完了しました", okListener);

                    }

                    @Override
                    public void onMainThreadTaskFailed(Object object) {
                        super.onMainThreadTaskFailed(object);
                        // Shows the error dialog only while this fragment is active.
                        if (isActive()) {
                            AllBeanHelper.showErrorDialog(StartAlertRegisterFragment.this.context, object);
                        }
                    }

                    @Override
                    public void onMainThreadTaskFinish(Object object) {
                        super.onMainThreadTaskFinish(object);
                        mProgress.setVisibility(View.GONE);
                    }
                });
    }
}
