/*
 * Registers an end alert for a performance, which is the screen named 終了アラート登録 in analytics. It
 * reads the serialized item from the fragment arguments, shows the item's name and date, and sets
 * the description text. A register tap tracks an event and sends the item's id and date to
 * closeAlertRegister, with the progress view shown while the request runs. Success calls the
 * abstract onRegisterCompleted, and failure shows an error dialog while the screen is active.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import jp.co.cyleza.item.serializable.EndAlertRegisterSerializableItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public abstract class BaseEndAlertRegisterFragment extends BaseAlertRegisterFragment {

    private EndAlertRegisterSerializableItem mItem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first so that the base view fields exist before initViews fills them.
        super.onActivityCreated(savedInstanceState);
        init();
        initViews();
        AnalyticsUtils.sendScreen(getActivity(), "終了アラート登録");
    }

    @Override
    protected void onRegisterButtonClick() {
        ReproUtils.track("tap_close_alert_regist");
        // Sends the id and date read from the arguments in init.
        executeEndAlertRegister(mItem.id, mItem.date);
    }

    /**
     * The argument must be an EndAlertRegisterSerializableItem; any other value stops this
     * fragment.
     */
    private void init(){
        Serializable serializable = getArgumentsSerializable();
        if (serializable instanceof EndAlertRegisterSerializableItem) {
            mItem = (EndAlertRegisterSerializableItem) serializable;
        }
        else{
            stopThisFragment();
        }
    }

    private void initViews(){
        mKouenText.setText(mItem.name);
        mKouenDateText.setText(mItem.dateText);
        // The date row is made visible here because this alert type depends on the performance
        // date.
        mKouenDateRow.setVisibility(View.VISIBLE);
        mDescriptionText.setText("上記の公演の注文最終日が近付いたら、\nプッシュ通知でお知らせします。");
    }

    private void executeEndAlertRegister(String kouenId, String date){
        // Shown before the request starts and hidden again in onMainThreadTaskFinish.
        mProgress.setVisibility(View.VISIBLE);
        AllBeanHelper.closeAlertRegister(
                mExecutorService,
                context,
                kouenId,
                date,
                new AllBeanHelper.APISimpleListener(){

                    @Override
                    public void onMainThreadTaskSuccess(Object result) {
                        super.onMainThreadTaskSuccess(result);
                        onRegisterCompleted();

                    }

                    @Override
                    public void onMainThreadTaskFailed(Object error) {
                        super.onMainThreadTaskFailed(error);
                        // The error dialog is shown only while the fragment is active, so no
                        // dialog is raised for a screen that has gone.
                        if (isActive()){
                            AllBeanHelper.showErrorDialog(context, error);
                        }
                    }

                    @Override
                    public void onMainThreadTaskFinish(Object result) {
                        super.onMainThreadTaskFinish(result);
                        mProgress.setVisibility(View.GONE);
                    }
                }
        );
    }

    protected abstract void onRegisterCompleted();
}
