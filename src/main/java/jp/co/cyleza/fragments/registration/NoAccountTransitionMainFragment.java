/*
 * Shows a placeholder layout and immediately forwards to the main activity, passing the transition
 * name from its arguments, or "HOME" when there are no arguments. On a first launch it runs the
 * no-account auth call first and forwards only once that succeeds; on later launches it forwards
 * straight away.
 */
package jp.co.cyleza.fragments.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.util.AlwaysUseUtil;

public class NoAccountTransitionMainFragment extends BaseRegistrationFragment {

    private String transition;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.input_password_error_transition, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null) {
            transition = "HOME";
        } else {
            transition = getArguments().getString("transition");
        }
        boolean isFirstLaunch = ! AlwaysUseUtil.isSecondStart(getContext());

        if(isFirstLaunch) {

            executeAuthNoAccount(new ExecuteAuthNoAccountCallBack() {
                @Override
                public void success() {
                    startMainActivityAndTransition(); // メイン画面に遷移させる
                }
            });
        } else {
            startMainActivityAndTransition(); // メイン画面に遷移させる
        }
    }


    private void startMainActivityAndTransition() {
        Intent intent = new Intent(getActivity(), UIActivityMain.class);
        intent.putExtra("transition", transition);
        // Clearing the task and finishing the host leaves the main activity as the only screen, so
        // back does not return to registration.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }
}
