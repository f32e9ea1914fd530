/*
 * Asks the user to grant the app's runtime permissions and, once every one is granted, continues
 * to the screen chosen by the afterLoginTransition code from its arguments. The button either
 * requests the denied permissions or, after a permission can no longer be asked for, opens the
 * app's system settings page. Each return to the fragment re-checks the grants in onResume, so
 * granting in system settings also triggers the transition. Email, password, url and id_i from the
 * arguments are passed on to RegistratedFragment or used for login.
 */
package jp.co.cyleza.fragments.registration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.PermissionUtils;

public class PermissionChkFragment extends BaseRegistrationFragment {

    /**
     * View states for changeView: -1 shows the settings shortcut and 1 the normal request button;
     * 0 is only the starting value, so the first changeView call always applies.
     */
    private final int STATE_NEVER_ASK_AGAIN = -1;
    private final int STATE_NOT_NEVER_ASK_AGAIN = 1;
    private final int STATE_DEFAULT = 0;

    private int currentState = STATE_DEFAULT;
    /**
     * Skips the check on the resume that follows creation, so only returns to this screen re-check
     * permissions.
     */
    private boolean isFirst = true;
    private boolean isRequested; // 権限リクエスト済みフラグ


    private Button requestBtn;
    private TextView advanceDescription;

    private boolean isTransition; //二重遷移を防ぐフラグ
    private String id;
    private String pw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.permission_chk, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();

        if (getArguments() != null) {
            id = getArguments().getString("email");
            pw = getArguments().getString("pw");
            afterLoginTransition = getArguments().getInt("afterLoginTransition");
        }

        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity)context;
            activity.setTitle("設定");
        }

        changeView(STATE_NOT_NEVER_ASK_AGAIN);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            if (!PermissionUtils.hasPermissionAll(getActivity())) {
                // Only the denied permissions that are not blacklisted decide the view.
                List<String> requiredPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.getDeniedPermissions(getActivity()))); //許可されていない権限
                for (String permission : PermissionUtils.blackListPermission()) {
                    requiredPermissions.remove(permission); //Blackリスト権限削除
                }

                // 再表示できない権限が一つでもあれば設定画面への誘導に切り替える
                for (String permission : requiredPermissions) {
                    // A permission that was requested but no longer shows a rationale was denied
                    // with "don't ask again", so only the settings page can grant it.
                    if (isRequested && !shouldShowRequestPermissionRationale(permission)) {
                        changeView(STATE_NEVER_ASK_AGAIN);
                        break;
                    }
                }
            } else {
                // All granted, e.g. after enabling them in system settings, so the flow continues.
                permissionAfterTransitionProcess();
            }
        }
        isFirst = false;
    }

    private void findViews() {
        requestBtn = (Button) findViewById(R.id.request_permission);
        advanceDescription = (TextView) findViewById(R.id.advance_description);
    }

    private void changeView(int nextState) {
        // Same state: return early so the button's text and listener are not reset.
        if (currentState == nextState) return;

        if (nextState == STATE_NEVER_ASK_AGAIN) {
            advanceDescription.setVisibility(View.VISIBLE);
            requestBtn.setText("設定へ移動");
            requestBtn.setOnClickListener(neverAscAgainStateClick);
        } else {
            advanceDescription.setVisibility(View.GONE);
            requestBtn.setText("有効にする");
            requestBtn.setOnClickListener(standardStateClick);
        }
        currentState = nextState;
    }

    private Toast toast;

    private View.OnClickListener neverAscAgainStateClick = (v) -> {
        // Opens this app's details page in system settings and shows a hint toast, cancelling any
        // previous one so repeated taps do not queue toasts.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, "[許可]をタップして権限を有効にします。", Toast.LENGTH_LONG);
        toast.show();
    };

    private View.OnClickListener standardStateClick = (v) -> {
        if (!PermissionUtils.hasPermissionAll(getActivity()) && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity)getActivity();
            // Set before the request so that onResume may treat a later missing rationale as a
            // permanent denial.
            isRequested = true;
            activity.requestPermissions(PermissionUtils.getDeniedPermissions(getActivity()), new PermissionUtils.RequestPermissionCallback() {
                @Override
                public void onRequestPermissionsResult(int resultCode) {
                    // Result code 0 switches to the settings view and any other code keeps the
                    // request view, unless everything is now granted.
                    int nextState = (resultCode == 0) ? STATE_NEVER_ASK_AGAIN : STATE_NOT_NEVER_ASK_AGAIN;

                    if (PermissionUtils.hasPermissionAll(getActivity())) {
                        // パーミッションが全て許可された場合
                        permissionAfterTransitionProcess();
                    } else {
                        // パーミッションが不完全な場合
                        changeView(nextState);
                    }
                }
            });
        }
    };

    /**
     * 権限が許可されたら遷移処理を行う
     */
    private void permissionAfterTransitionProcess() {
        if(isTransition) {// 多重遷移防止
            return;
        }
        isTransition = true;

        // Code 1 (the completion screen's confirm link) logs in if needed, shows
        // RegistratedFragment, then calls transitionPage. Code 2 (from password input) logs out if
        // needed, then shows RegistratedFragment. Code 3 opens NoAccountTransitionMainFragment.
        // Any other code, such as 0 from the start button, logs in if needed and calls
        // transitionPage.
        if(afterLoginTransition == 1 ||
                afterLoginTransition == 2) {
            // ログインのみ or ログアウト後遷移
            RegistratedFragment fragment = new RegistratedFragment();
            Bundle bundle = new Bundle();
            // Codes 1 and 2 need the arguments to be present, because url and id_i are read from
            // them.
            String url = getArguments().getString("url");
            String id_i = getArguments().getString("id_i");
            bundle.putString("url", url);
            bundle.putString("id_i", id_i);
            bundle.putString("email", id);
            bundle.putString("pw", pw);
            fragment.setArguments(bundle);

            if(afterLoginTransition == 2) {
                // ログアウト後遷移
                transitionLogoutNextPage(fragment);
            } else {
                //ログイン後遷移
                transitionLoginNextPage(fragment);
            }
        } else if(afterLoginTransition == 3){
            Bundle bundle = new Bundle();
            if(getArguments() != null) {
                bundle.putString("transition", getArguments().getString("transition"));
            }
            NoAccountTransitionMainFragment fragment = new NoAccountTransitionMainFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else {
            transitionLoginNextPage(null);
        }

    }
    /**
     * When already logged in, the replacement and transitionPage run 100 ms later on mHandler;
     * otherwise they run after executeAuthsLogin succeeds with the stored email and password. A
     * null fragment skips the replacement.
     */
    private void transitionLoginNextPage(BaseFragment fragment) {
        if(AlwaysUseUtil.isLogin(context)) { // ログイン済みの場合
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment != null) {
                        replaceFragment(getFragManager(), fragment, 0);
                    }
                    transitionPage();
                }
            }, 100);
        } else {
            final BaseFragment transitionFragment = fragment;
            executeAuthsLogin(id, pw, new ExecuteLoginCallback() {
                @Override
                public void success() {
                    if (transitionFragment != null) {
                        replaceFragment(getFragManager(), transitionFragment, 0);
                    }
                    transitionPage();
                }
            });
        }
    }
    /**
     * Replaces with the fragment at once when already logged out, otherwise only after
     * executeLogout succeeds.
     */
    private void transitionLogoutNextPage(BaseFragment fragment) {
        if(!AlwaysUseUtil.isLogin(context)) { // ログアウト済みの場合
            replaceFragment(getFragManager(), fragment, 0);
        } else {
            final BaseFragment transitionFragment = fragment;
            executeLogout(new BaseRegistrationFragment.ExecuteLogoutCallBack() {
                @Override
                public void success() {
                    replaceFragment(getFragManager(), transitionFragment, 0);
                }
            });
        }
    }
}
