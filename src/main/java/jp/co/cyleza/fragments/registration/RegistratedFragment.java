/*
 * Shows the registration-complete screen with two actions that store a code in
 * afterLoginTransition (0 for the start button, 1 for the confirm link) and then move on. With
 * every permission granted it logs in with the email and password from its arguments if needed and
 * calls transitionPage; otherwise it opens PermissionChkFragment with the code, credentials, url
 * and id_i. On a first launch it also runs the no-account auth call as soon as the view is set up.
 */
package jp.co.cyleza.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.PermissionUtils;
import jp.co.cyleza.util.ReproUtils;

public class RegistratedFragment extends BaseRegistrationFragment {

    private Button mStartButton;
    private TextView mConfirmLink;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.input_password_registrated, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        initView();
    }

    @Override
    public void onActive() {
        super.onActive();

        ReproUtils.track("screen_password_registed");

        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity)context;
            activity.setTitle("会員登録完了");
        }
    }

    private void findViews() {
        mStartButton = (Button) findViewById(R.id.start_btn);
        mConfirmLink = (TextView) findViewById(R.id.confirm_link);
    }

    private void initView() {
        // Action bar buttons are hidden, so this screen offers no back button.
        hideAllActionBarButton();

        // Arguments must be present; InputPasswordFragment and PermissionChkFragment set them with
        // email and pw before showing this screen.
        final String id = getArguments().getString("email");
        final String pw = getArguments().getString("pw");


        mStartButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReproUtils.track("tap_password_registed_close");

                        // Code 0 makes PermissionChkFragment log in if needed and go straight to
                        // transitionPage without showing this screen again.
                        afterLoginTransition = 0;
                        transitionNextPage(id, pw);
                    }
                }
        );

        mConfirmLink.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Code 1 makes PermissionChkFragment show this screen again after login,
                        // before calling transitionPage.
                        afterLoginTransition = 1;
                        transitionNextPage(id, pw);
                    }
                }
        );


        // 初回起動時のみ実行する
        boolean isFirstLaunch = !AlwaysUseUtil.isSecondStart(getContext());


        if (isFirstLaunch) {
            executeAuthNoAccount();
        }
    }

    /**
     * 遷移先へ遷移させる
     */
    private void transitionNextPage(String id, String pw) {

        if (PermissionUtils.hasPermissionAll(getActivity())) {
            // 権限を許可していたら

            if (AlwaysUseUtil.isLogin(context)) { // ログイン済みの場合
                transitionPage();
            } else {
                executeAuthsLogin(id, pw, new ExecuteLoginCallback() {
                    @Override
                    public void success() {
                        transitionPage();
                    }
                });
            }
        } else {
            PermissionChkFragment fragment = new PermissionChkFragment();
            Bundle bundle = new Bundle();
            String url = getArguments().getString("url");
            String id_i = getArguments().getString("id_i");
            bundle.putString("url", url);
            bundle.putString("id_i", id_i);
            bundle.putString("email", id);
            bundle.putString("pw", pw);
            // The code stored by the tapped button decides where the permission screen goes once
            // everything is granted.
            bundle.putInt("afterLoginTransition",afterLoginTransition);
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        }
    }

}
