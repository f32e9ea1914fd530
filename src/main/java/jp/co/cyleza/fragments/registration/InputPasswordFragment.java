/*
 * Collects the new member's password, sends it with the "ui" value from the fragment's query
 * argument to the mail-confirmation API, and routes to the next registration screen. Each time the
 * fragment becomes active it first runs the app-init call, which may log out an existing session;
 * the isLogout flag stops it from running again once it has succeeded. On a successful
 * registration it builds a bundle of url, id_i, email and password and hands it to
 * RegistratedFragment, or to PermissionChkFragment with transition code 2. Failures show the
 * server message or a network error with a retry, and some failure dialogs lead to the main screen
 * through startMainActivityAndTransition.
 */
package jp.co.cyleza.fragments.registration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.util.Map;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.bean.BeanAuthsMailconf;
import jp.co.cyleza.bean.BeanBasic;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.GCMUtils;
import jp.co.cyleza.util.PermissionUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public class InputPasswordFragment extends BaseRegistrationFragment {

    private EditText mFirstPwEdit;
    private Button mRegistrationButton;
    /**
     * Key/value pairs parsed from the "query" argument; it stays null when that argument is
     * missing or empty, so every read below checks for null first.
     */
    private Map<String, String> queryMapper;

    /**
     * Becomes true once app-init has succeeded (and, when a logout is needed, after that logout
     * succeeds), so later onActive calls skip executeAppsInit; reset to false on each
     * onActivityCreated.
     */
    private boolean isLogout = false;
    /**
     * Last password typed; the network-error retry resends this value.
     */
    private String pw1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.input_password, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        initView();

        isLogout = false;

        // In debug builds the API domain is reloaded from the stored connection setting and the
        // API URLs are rebuilt before any request is sent.
        if (Const.DEBUG) {
            Const.DOMAIN = AlwaysUseUtil.getVmConnectionSetting(getContext());
            Const.apiUrlSetting();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        DialogUtils.hideProgressDialog();

        executeAppsInit();

        setTitle("会員登録");
        setActionBarBackButton();

        // The screen-view tracking event is sent one second after activation.
        mHandler.postDelayed(() -> ReproUtils.track("screen_password_input"), 1000);
    }

    @Override
    protected void setActionBarBackButton() {
        // Replaces the base back button with a tinted delete icon that still performs a normal
        // back press.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_actionbar_delete);
        drawable.setColorFilter(ContextCompat.getColor(context, R.color.icon_darker_gray),
                PorterDuff.Mode.SRC_IN);
        setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_LEFT, drawable,
                view -> {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                });
    }

    private void findViews() {
        mFirstPwEdit = (EditText) findViewById(R.id.text_input_first_password);
        mRegistrationButton = (Button) findViewById(R.id.register_btn);
    }

    private void initView() {
        Bundle args = getArguments();
        if (args != null) {
            String query = args.getString("query");
            if (!TextUtils.isEmpty(query)) {
                queryMapper = CommonUtils.getQueryMap(query);
            }
        }

        mRegistrationButton.setOnClickListener(
                view -> {
                    pw1 = mFirstPwEdit.getText().toString();
                    // Empty input and lengths outside 6 to 20 show the same message; e.g. 5
                    // characters shows the dialog, 6 or 20 are submitted, 21 shows the dialog.
                    if (TextUtils.isEmpty(pw1)) {
                        DialogUtils.showDialog(context, "パスワードは６文字以上、２０文字以下で指定してください。");
                    } else if (6 <= pw1.length() && pw1.length() <= 20) {
                        hideSoftInputMethod();
                        ReproUtils.track("tap_password_regist");

                        // The "ui" value is null when no query was given.
                        executeRegistrationPassword(queryMapper != null ? queryMapper.get("ui") : null, pw1);
                    } else {
                        DialogUtils.showDialog(context, "パスワードは６文字以上、２０文字以下で指定してください。");
                    }
                });
    }

    /**
     * Shows a progress dialog for the duration of the API call; the success and finish callbacks
     * hide it.
     */
    private synchronized void executeRegistrationPassword(final String ui, final String pw) {
        DialogUtils.showProgressDialog(context);
        AllBeanHelper.authsMailconf(mExecutorService, ui, pw, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(final Object obj) {
                super.onMainThreadTaskSuccess(obj);

                DialogUtils.hideProgressDialog();

                BeanAuthsMailconf bean = (BeanAuthsMailconf) obj;
                Bundle bundle = new Bundle();
                if (queryMapper != null) {
                    bundle.putString("url", queryMapper.get("url"));
                    bundle.putString("id_i", queryMapper.get("id_i"));
                }
                bundle.putString("email", bean.getUser_mail());
                bundle.putString("pw", pw);

                // Goes straight to the completion screen when all permissions are granted on a
                // first launch, or on a later launch with no login. Otherwise, for example on a
                // later launch while logged in, the permission screen gets code 2, so it logs out
                // before showing the completion screen.
                if ((PermissionUtils.hasPermissionAll(getActivity()) && !AlwaysUseUtil.isSecondStart(getContext()))
                        || (AlwaysUseUtil.isSecondStart(getContext()) && !AlwaysUseUtil.isLogin(context))) {
                    RegistratedFragment fragment = new RegistratedFragment();
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                } else {
                    permissionTransition(bundle, 2);
                }
            }

            @Override
            public void onMainThreadTaskFailed(final Object obj) {
                super.onMainThreadTaskFailed(obj);

                String msg;
                DialogInterface.OnClickListener listener = null;

                // A response bean picks the dialog button's action from its flags; anything else,
                // null included, is treated as a network error.
                if (obj != null && obj instanceof BeanBasic) {
                    BeanAuthsMailconf bean = (BeanAuthsMailconf) obj;

                    // Remain flag "true": the button only dismisses the dialog and the user stays
                    // on this screen.
                    if (!TextUtils.isEmpty(bean.getRemain_flag()) && TextUtils.equals(bean.getRemain_flag(), "true")) {
                        listener = (dialogInterface, i) -> {
                        };
                    } else if (!TextUtils.isEmpty(bean.getRepost_flag()) && TextUtils.equals(bean.getReturn_code(), "8")) {
                        listener = (dialogInterface, i) -> startMainActivityAndTransition("MY_PAGE_NEW_REGISTRATION");
                    } else if (TextUtils.isEmpty(bean.getRemain_flag()) && !TextUtils.equals(bean.getReturn_code(), "8") && !TextUtils.equals(bean.getReturn_code(), "2")) {
                        listener = (dialogInterface, i) -> {
                        };
                    }

                    if (listener == null) {
                        listener = (dialogInterface, i) -> startMainActivityAndTransition("HOME");
                    }

                    msg = bean.getReturn_message();
                } else {
                    msg = context.getString(R.string.network_error_msg);
                    // The retry button resends the request with the current pw1.
                    listener = ((dialogInterface, i) -> executeRegistrationPassword(queryMapper != null ? queryMapper.get("ui") : null, pw1));
                }

                DialogUtils.showDialog(context, msg, listener);
            }

            @Override
            public void onMainThreadTaskFinish(Object obj) {
                super.onMainThreadTaskFinish(obj);
                DialogUtils.hideProgressDialog();
            }
        });
    }

    private void dummyProgress(final String id, final String pw) {
        DialogUtils.showProgressDialog(context);
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> {
                    DialogUtils.hideProgressDialog();

                    Bundle bundle = new Bundle();
                    if (queryMapper != null) {
                        bundle.putString("url", queryMapper.get("url"));
                        bundle.putString("id_i", queryMapper.get("id_i"));
                    }
                    bundle.putString("email", id);
                    bundle.putString("pw", pw);

                    if ((PermissionUtils.hasPermissionAll(getActivity()) && !AlwaysUseUtil.isSecondStart(getContext()))
                            || (AlwaysUseUtil.isSecondStart(getContext()) && !AlwaysUseUtil.isLogin(context))) {
                        RegistratedFragment fragment = new RegistratedFragment();
                        fragment.setArguments(bundle);
                        replaceFragment(fragment);
                    } else {
                        permissionTransition(bundle, 2);
                    }
                },
                5 * 1000);
    }

    /**
     * Fetches a push token, then calls app-init with it and stores the init result in
     * StaticObject. When all permissions are granted on a later launch, the existing session is
     * logged out first, and isLogout only turns true after that logout reports success. A failure
     * shows a network error whose button repeats the whole call.
     */
    private void executeAppsInit() {
        if (!isLogout) {
            DialogUtils.showProgressDialog(context);
            GCMUtils.getPushToken(getContext(),
                    s -> AllBeanHelper.appsInit(mExecutorService, getContext(), s,
                            new AllBeanHelper.APISimpleListener() {
                                @Override
                                public void onMainThreadTaskSuccess(Object obj) {
                                    super.onMainThreadTaskSuccess(obj);
                                    DialogUtils.hideProgressDialog();

                                    StaticObject.setJObject((InitJSONObject) obj);

                                    if (PermissionUtils.hasPermissionAll(getActivity()) && AlwaysUseUtil.isSecondStart(getActivity())) {
                                        // ログアウト
                                        executeLogout(() -> isLogout = true);
                                    } else {
                                        isLogout = true;
                                    }
                                }

                                @Override
                                public void onMainThreadTaskFailed(Object obj) {
                                    super.onMainThreadTaskFailed(obj);
                                    DialogUtils.hideProgressDialog();

                                    DialogUtils.showDialog(context,
                                            context.getString(R.string.network_error_msg),
                                            (dialogInterface, i) -> executeAppsInit());
                                }
                            }
                    ));
        }
    }

    /**
     * On a first launch the main screen is reached through NoAccountTransitionMainFragment, or
     * through the permission screen with code 3 when a permission is missing. On later launches
     * the main activity is started on a cleared task with the transition name as an extra, and
     * this activity is finished with a fade.
     */
    private void startMainActivityAndTransition(String transition) {
        if (!AlwaysUseUtil.isSecondStart(getContext())) {
            Bundle bundle = new Bundle();
            bundle.putString("transition", transition);
            if (PermissionUtils.hasPermissionAll(getActivity())) {
                // 権限を許可していたら
                NoAccountTransitionMainFragment fragment = new NoAccountTransitionMainFragment();
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            } else {
                permissionTransition(bundle, 3);
            }
        } else {
            Intent intent = new Intent(getActivity(), UIActivityMain.class);
            intent.putExtra("transition", transition);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Adds the code under "afterLoginTransition" to the given bundle; PermissionChkFragment reads
     * it once permissions are granted, where 1 or 2 lead to RegistratedFragment and 3 leads to
     * NoAccountTransitionMainFragment.
     */
    private void permissionTransition(Bundle bundle, int num) {
        PermissionChkFragment fragment = new PermissionChkFragment();
        bundle.putInt("afterLoginTransition", num);
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }
}
