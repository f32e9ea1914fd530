/*
 * Login screen that signs the user in by mail and password or through a Twitter account. Both
 * routes end in loginProcess, which stores the returned user data. loginProcess then either offers
 * to migrate data from an earlier account or goes straight to finishSuccess, which closes the
 * screen, requests the push setting and notifies the LoginListener. Requests run on
 * mExecutorService and report back through APISimpleListener callbacks. The mail/password and
 * migration calls share the isWorkerThreadActive flag and the mProgress view. The Twitter route
 * passes the looked-up user to the relogin screen through mUser.
 */
package jp.co.cyleza.fragments.multiuse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import io.repro.android.Repro;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.appsflyer.AFTracker;
import jp.co.cyleza.bean.BeanAuthorizationExists;
import jp.co.cyleza.bean.BeanAuthsLogin;
import jp.co.cyleza.bean.BeanAuthsMigration;
import jp.co.cyleza.bean.BeanUsersPushSetting;
import jp.co.cyleza.bean.Userdata_array;
import jp.co.cyleza.database.ReadWriteSD;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseDynamicTabLayoutFragment;
import jp.co.cyleza.fragments.oauth.OAuthReloginFragment;
import jp.co.cyleza.item.serializable.OAuthDataSerializable;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.trivialdrive.util.Base64;
import jp.co.cyleza.trivialdrive.util.Base64DecoderException;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.OAuthLoginUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.UserDataUtil;
import jp.co.cyleza.webserver.AllBeanHelper;

public class LoginFragment extends BaseDynamicTabLayoutFragment {

    private Button mLoginBtn;
    private android.widget.EditText mMailEdit;
    private android.widget.EditText mPassEdit;
    private LinearLayout mProgress;

    private ReadWriteSD mReadWriteSD;
    /**
     * Set while a login or migration request is in flight so a second tap of the login button
     * sends nothing; cleared in the requests' finish callbacks.
     */
    private boolean isWorkerThreadActive = false;
    private CheckBox mCheckBox;
    private CheckBox mPwCheckBox;
    private TextView mPwForgotText;
    private Button mNewRegisterBtn;
    private TextView mAgreementText;
    private TextView mAppGuideText;
    private TextView mPrivacyText;


    private LoginListener mListener;


    private TwitterAuthClient mTwitterAuthClient;
    /**
     * Twitter user from the most recent lookup; authorizationExistExecute reads its name and
     * screen name when it hands off to the relogin screen.
     */
    private User mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multiuse_login_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both helper calls need the storage instance, so it is obtained before findViews and
        // initViews run.
        mReadWriteSD = ReadWriteSD.getInstance(context);
        findViews();
        initViews();

        String screenName = "ログイン";
        AnalyticsUtils.sendScreen(getActivity(), screenName);
    }


    @Override
    public void onActive() {
        super.onActive();

        setActionBarBackButton();
        setTitle("ログイン");

        // The tab layout stays hidden while this screen is active. onBackPressed and finishSuccess
        // show it again, so every exit path restores it.
        getTabLayout().hide();

        ReproUtils.track("screen_login");
    }


    @Override
    public void onInActive() {
        super.onInActive();

        hideSoftInputMethod();
    }


    @Override
    public boolean onBackPressed() {
        // The listener is optional; when one is set it learns that the login was abandoned.
        if (mListener != null) {
            mListener.onCancel();
        }
        getTabLayout().show();
        return super.onBackPressed();
    }


    @Override
    protected void setActionBarBackButton() {
        // The left toolbar button uses the tinted delete icon. Its click goes through the
        // activity's back handling so it takes the same route as onBackPressed.
        Drawable btnBack = ContextCompat.getDrawable(context, R.drawable.ic_actionbar_delete);
        btnBack.setColorFilter(ContextCompat.getColor(context, R.color.icon_darker_gray), PorterDuff.Mode.SRC_IN);
        setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_LEFT, btnBack, v -> {
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        });
    }

    private void findViews() {
        mMailEdit = findViewById(R.id.multiuse_login_username);
        mPassEdit = findViewById(R.id.multiuse_login_password);
        mLoginBtn = findViewById(R.id.multiuse_login_loginbutton);
        mProgress =  findViewById(R.id.listview_top_progress);
        mCheckBox = findViewById(R.id.checkbox);
        mPwCheckBox = findViewById(R.id.checkbox_pw);
        mPwForgotText = findViewById(R.id.password_forgot);
        mNewRegisterBtn = findViewById(R.id.new_register);
        mAgreementText = findViewById(R.id.agreement);
        mAppGuideText = findViewById(R.id.guide_app);
        mPrivacyText = findViewById(R.id.privacy);
    }


    private void initViews() {
        mProgress.setVisibility(View.GONE);

        // The saved address is kept only when the remember checkbox was checked at the last login,
        // so a non-empty value means the box starts checked.
        String mail = readMailAddress();
        mMailEdit.setText(mail);

        boolean isCheckBox = !TextUtils.isEmpty(mail);
        mCheckBox.setChecked(isCheckBox);

        mPwCheckBox.setChecked(false);
        mPwCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Changing the transformation method moves the cursor, so the selection start is saved
            // first and restored afterwards.
            int selectionStart = mPassEdit.getSelectionStart();

            if (isChecked) {
                mPassEdit.setTransformationMethod(null);
            } else {
                mPassEdit.setTransformationMethod(new PasswordTransformationMethod());
            }

            mPassEdit.setSelection(selectionStart);

        });

        mPassEdit.setText("");
        // Every editor action is consumed, but only the GO action triggers a login, through the
        // same path as tapping the button.
        mPassEdit.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_GO:
                    mLoginBtn.performClick();
                    break;
            }

            return true;
        });

        mNewRegisterBtn.setOnClickListener(v -> {
            ReproUtils.track("tap_signup");
            startWebViewFragment(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_no_regist());
        });

        findViewById(R.id.twitter_login).setOnClickListener(v -> {
            // A new client is created on each tap, and onActivityResult forwards the activity
            // result to it; without that forwarding the Twitter callback would not fire.
            mTwitterAuthClient = new TwitterAuthClient();
            mTwitterAuthClient.authorize(getActivity(), twitterCallback());
        });

        mPwForgotText.setOnClickListener(v -> startWebViewFragment(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_forgot()));

        mLoginBtn.setOnClickListener(v -> {
            ReproUtils.track("tap_login");
            // Both fields are trimmed before checking, so input made only of spaces counts as
            // empty and shows the matching prompt instead of a request.
            String mail1 = mMailEdit.getText().toString().trim();
            String pass = mPassEdit.getText().toString().trim();

            if (TextUtils.isEmpty(mail1)) {
                DialogUtils.showDialog(context, "メールアドレスを入力してください");
            } else if (TextUtils.isEmpty(pass)) {
                DialogUtils.showDialog(context, "パスワードを入力してください");
            } else {
                executeAuthsLogin(mail1, pass);
            }
        });

        mAgreementText.setOnClickListener(v -> {
            startWebViewFragment(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_rule());
        });

        mAppGuideText.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("SHOW_TAB", false);
            startFragment(LoginFragment.this, new AppGuideFragment(), bundle);
        });

        mPrivacyText.setOnClickListener(v -> {
            startWebViewFragment(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_privacy());
        });
    }



    /**
     * Synchronized and guarded by isWorkerThreadActive so only one login request runs at a time.
     * The flag and the progress view are reset in onMainThreadTaskFinish.
     */
    private synchronized void executeAuthsLogin(final String mail, String pass) {
        hideSoftInputMethod();

        if (!isWorkerThreadActive) {
            isWorkerThreadActive = true;
            mProgress.setVisibility(View.VISIBLE);

            String pushToken = AlwaysUseUtil.getPushToken(context);

            AllBeanHelper.authsLogin(mExecutorService, mail, pass, pushToken, CommonUtils.getAndroidId(context), new AllBeanHelper.APISimpleListener() {
                @Override
                public void onMainThreadTaskSuccess(Object obj) {
                    super.onMainThreadTaskSuccess(obj);

                    // The result object is cast to BeanAuthsLogin, and its id, token and user data
                    // go to the same loginProcess used by the social login path.
                    BeanAuthsLogin beanAuthsLogin = (BeanAuthsLogin) obj;
                    String userId = beanAuthsLogin.getUser_id();
                    String token = beanAuthsLogin.getLogin_token();
                    Userdata_array dataArray = beanAuthsLogin.getUserdata_array();

                    loginProcess(userId, token, mail, dataArray);
                }


                @Override
                public void onMainThreadTaskFailed(Object obj) {
                    super.onMainThreadTaskFailed(obj);

                    // The error dialog is shown only while the fragment is active, so a late
                    // failure after the screen has left shows nothing.
                    if (isActive()) {
                        AllBeanHelper.showErrorDialog(context, obj);
                    }
                }


                @Override
                public void onMainThreadTaskFinish(Object obj) {
                    super.onMainThreadTaskFinish(obj);

                    isWorkerThreadActive = false;
                    mProgress.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Stores the new session, then decides on migration from two stored values. The dialog is
     * offered only when the "move data.jp" marker is empty and "U_TRY.jp" has a value. Example:
     * first login with a stored "U_TRY.jp" value shows the dialog; a later login finds the marker
     * set to "true" and calls finishSuccess directly.
     */
    private void loginProcess(String userId, String token, String mail, Userdata_array dataArray) {
        saveUserInfo(userId, token, dataArray, mail);
        String moveData = mReadWriteSD.readFileFromSD("move data.jp");
        String uId = mReadWriteSD.readFileFromSD("U_TRY.jp");


        if (TextUtils.isEmpty(moveData) && !TextUtils.isEmpty(uId)) {
            showMigrationDialog(userId, token);
        } else {
            finishSuccess();
        }

        // Written after the dialog has been shown but before it is answered, so the marker is set
        // whatever the user chooses.
        mReadWriteSD.writeFileToSD("move data.jp", "true");
        // An unchecked remember box stores an empty address, which clears the field and the box at
        // the next visit.
        String email = mCheckBox.isChecked() ? mail : "";

        saveMailAddress(email);

        //appsflyer
        AFTracker.sendLoginEvent(context);

        Repro.setUserID(userId);
        ReproUtils.sendProfOS();
    }


    private void saveUserInfo(String userId, String token, Userdata_array dataArray, String mailAddress) {
        // The four lists from the response are cached first, then the id, token and email. The
        // login status is written to both preferences and storage.
        UserDataUtil.setClosedata(dataArray.getClosedata_array());
        UserDataUtil.setStartdata(dataArray.getStartdata_array());
        UserDataUtil.setWatchdata(dataArray.getWatchdata_array());
        UserDataUtil.setPushlist(dataArray.getPushalert_array());

        AlwaysUseUtil.saveUserInfo(context, userId, token, "1");
        AlwaysUseUtil.saveEmail(context, mailAddress);
        String loginStatus = "login_in";

        AlwaysUseUtil.saveToSharedPerferences(context, "login_status", loginStatus);
        mReadWriteSD.writeFileToSD("login_status", loginStatus);
    }


    private void showMigrationDialog(final String userId, final String token) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.login_migration_msg));
        // Declining clears the cached start and close lists and finishes without contacting the
        // server.
        builder.setNegativeButton(context.getString(R.string.login_migration_negative_btn), (dialog, which) -> {
            UserDataUtil.setStartlist(null);
            UserDataUtil.setCloselist(null);
            finishSuccess();
        });

        builder.setPositiveButton(context.getString(R.string.login_migration_positive_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                synchronized (this) {
                    String u_try = mReadWriteSD.readFileFromSD("U_TRY.jp");
                    String t_try = mReadWriteSD.readFileFromSD("T_TRY.jp");

                    try {
                        // Both stored values are Base64-decoded. Either one empty, or a decode
                        // failure, skips migration and simply finishes the login.
                        String uId = TextUtils.isEmpty(u_try) ? "" : new String(Base64.decode(u_try.getBytes()));
                        String tryToken = TextUtils.isEmpty(t_try) ? "" : new String(Base64.decode(t_try.getBytes()));

                        if (!TextUtils.isEmpty(tryToken) && !TextUtils.isEmpty(uId)) {
                            executeAuthsMigration(uId, tryToken, userId, token);
                        } else {
                            finishSuccess();
                        }

                    } catch (Base64DecoderException e) {
                        e.printStackTrace();
                        finishSuccess();
                    }

                }
            }
        });

        AlertDialog dialog = builder.create();
        // Only touches outside the dialog are blocked; the dialog has no other handling for
        // dismissal.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * uId and token belong to the earlier account. userId and userToken are the id and token of the
     * login that just succeeded.
     */
    private void executeAuthsMigration(String uId, String token, String userId, String userToken) {
        mProgress.setVisibility(View.VISIBLE);
        // The flag is set without a check, so the login button stays disabled while migration
        // runs.
        isWorkerThreadActive = true;
        AllBeanHelper.authsMigration(mExecutorService, uId, token, userId, userToken, new AllBeanHelper.APISimpleListener() {

            @Override
            public void onMainThreadTaskSuccess(Object obj) {
                super.onMainThreadTaskSuccess(obj);

                BeanAuthsMigration authsMigration = (BeanAuthsMigration) obj;
                AlwaysUseUtil.saveUserDataInfo(authsMigration);
                UserDataUtil.setStartlist(null);
                UserDataUtil.setCloselist(null);
                String message;
                // An empty return message falls back to a fixed completion text. finishSuccess
                // runs only when the user closes that dialog.
                if (TextUtils.isEmpty(authsMigration.getReturn_message())) {
                    message = "完了しました";
                } else {
                    message = authsMigration.getReturn_message();
                }

                DialogUtils.showDialog(context, message, (dialog, which) -> {
                    finishSuccess();
                });
            }

            @Override
            public void onMainThreadTaskFailed(Object obj) {
                super.onMainThreadTaskFailed(obj);

                if (isActive()) {
                    AllBeanHelper.showErrorDialog(context, obj);
                }
                // A failed migration still completes the login, because the account login itself
                // has already succeeded.
                finishSuccess();
            }


            @Override
            public void onMainThreadTaskFinish(Object obj) {
                super.onMainThreadTaskFinish(obj);
                mProgress.setVisibility(View.GONE);
                isWorkerThreadActive = false;
            }
        });
    }



    private String readMailAddress() {
        // The address is stored under the "user_name" key; saveMailAddress writes the same key.
        return mReadWriteSD.readFileFromSD("user_name");
    }


    private void saveMailAddress(String mail) {
        mReadWriteSD.writeFileToSD("user_name", mail);
    }

    private void startWebViewFragment(String url) {
        // Every web page opened from this screen goes through here with the same false flag in the
        // item.
        startFragment(LoginFragment.this, new WebViewFragment(), new WebViewSerializableItem(url, false));
    }


    public void setLoginListener(LoginListener listener) {
        this.mListener = listener;
    }


    @Override
    public void showTabLayout() {

    }


    /**
     * Order matters: the keyboard is hidden and the tabs restored before the fragment is stopped.
     * The push setting request and the listener's onSuccess come after the screen has been
     * dismissed.
     */
    private void finishSuccess() {
        hideSoftInputMethod();
        getTabLayout().show();
        stopThisFragment();
        executeUsersDealPush();
        if (mListener != null) {
            mListener.onSuccess();
        }
    }



    private void executeUsersDealPush(){
        // Reports only a success handler; a failed request leaves the stored push preference
        // unchanged.
        AllBeanHelper.usersPushSetting(mExecutorService, context, "", "1", new AllBeanHelper.APISimpleListener(){

            @Override
            public void onMainThreadTaskSuccess(Object obj) {
                super.onMainThreadTaskSuccess(obj);

                BeanUsersPushSetting beanObj = (BeanUsersPushSetting) obj;
                String dealPush = beanObj.getDeal_push();

                // A missing value counts as enabled. Example: "" or "1" stores true, "0" stores
                // false.
                boolean isDealPush = TextUtils.isEmpty(dealPush) || TextUtils.equals("1", dealPush);

                AlwaysUseUtil.savePushNotification(context, isDealPush);
            }
        });
    }


    @Override
    public synchronized void stopThisFragment() {
        // Leaves with the keep_position animation for the screen beneath and top_exit for this
        // one.
        stopThisFragment(R.anim.keep_position, R.anim.top_exit);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The client is null until the Twitter button is tapped, so results for other requests are
        // simply passed to the superclass.
        if (mTwitterAuthClient != null) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }


    private Callback twitterCallback() {
        return new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // This progress dialog is hidden in the user lookup callbacks or in the
                // authorization check callbacks.
                DialogUtils.showProgressDialog(context);
                // The session from authorization is used only to look up the Twitter user; the
                // login itself happens later in authorizationExistExecute.
                TwitterSession session = result.data;
                OAuthLoginUtils oAuthLoginUtils = new OAuthLoginUtils();
                oAuthLoginUtils.getTwitterUser(mExecutorService, session, twitterUserListener());
            }

            @Override
            public void failure(TwitterException exception) {
                // Failure shows a restart message only while active; the stack trace is printed
                // either way.
                if (isActive()) {
                    DialogUtils.showDialog(context, "お手数ですが、アプリを再起動し再度ログインしてください。");
                }
                exception.printStackTrace();
            }
        };
    }


    private OAuthLoginUtils.TwitterUserListener twitterUserListener() {
        return new OAuthLoginUtils.TwitterUserListener() {
            @Override
            public void success(User user) {
                synchronized (this) {
                    mUser = user;
                    // The token for the existence check is the current user token or, if that is
                    // empty, the decoded "T_TRY.jp" value. With neither, the login stops with a
                    // network error message.
                    String userToken = AlwaysUseUtil.getUserToken(context);
                    if (TextUtils.isEmpty(userToken)) {
                        String t_try = mReadWriteSD.readFileFromSD("T_TRY.jp");
                        // On a decode failure the stored value is used as it is
                        userToken = t_try;
                        try {
                            userToken = TextUtils.isEmpty(t_try) ? "" : new String(Base64.decode(t_try.getBytes()));
                        } catch (Base64DecoderException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(userToken)) {
                        // The numeric Twitter id is sent as a string, with the fixed provider name
                        // "twitter".
                        authorizationExistExecute("twitter", String.valueOf(user.getId()), userToken);
                    } else {
                        DialogUtils.hideProgressDialog();
                        if (isActive()) {
                            DialogUtils.showDialog(context, context.getString(R.string.network_error_msg));
                        }
                    }
                }
            }

            @Override
            public void failed() {
                DialogUtils.hideProgressDialog();

                if (isActive()) {
                    // The dialog is posted to the UI thread; the progress dialog is hidden before
                    // that check, so it closes even when the fragment is inactive.
                    getActivity().runOnUiThread(() -> DialogUtils.showDialog(context, context.getString(R.string.network_error_msg)));
                }
            }
        };
    }


    /**
     * Asks the server whether the external account is already linked. A relogin_flag of "1" opens
     * OAuthReloginFragment with the collected details. Any other value is treated as a finished
     * login, and the returned user data goes to loginProcess.
     */
    private void authorizationExistExecute(final String provideText, final String userId, final String userToken) {
        AllBeanHelper.authorizationExist(mExecutorService, provideText, userId, userToken, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object obj) {
                super.onMainThreadTaskSuccess(obj);

                DialogUtils.hideProgressDialog();
                BeanAuthorizationExists beanObj = (BeanAuthorizationExists) obj;

                //ログイン処理
                if (!TextUtils.isEmpty(beanObj.getRelogin_flag())
                        && TextUtils.equals(beanObj.getRelogin_flag(), "1")) {

                    // The relogin screen receives the listener as well, so it can report success
                    // or cancel to the same caller.
                    OAuthDataSerializable serializable = new OAuthDataSerializable();
                    serializable.setOutside_uid(userId);
                    serializable.setProvider_txt(provideText);
                    serializable.setToken(userToken);
                    serializable.setName(mUser.name);
                    serializable.setNickname(mUser.screenName);
                    serializable.setLoginListener(mListener);

                    ReproUtils.track("tap_next_social_login");
                    startFragment(LoginFragment.this, new OAuthReloginFragment(), serializable);

                } else {

                    // This userId from the response shadows the external id parameter; from here
                    // on, the app's own user id is used.
                    String userId = beanObj.getUser_id();
                    String token = beanObj.getLogin_token();
                    String mail = beanObj.getMail_txt();
                    Userdata_array dataArray = beanObj.getUserdata_array();

                    ReproUtils.track("tap_social_login_" + provideText);
                    loginProcess(userId, token, mail, dataArray);
                }
            }

            @Override
            public void onMainThreadTaskFailed(Object obj) {
                super.onMainThreadTaskFailed(obj);

                if (isActive()) {
                    AllBeanHelper.showErrorDialog(context, obj);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object obj) {
                super.onMainThreadTaskFinish(obj);

                // Hidden again here so that the progress dialog from the Twitter callback closes
                // on failure too.
                DialogUtils.hideProgressDialog();
            }
        });
    }



}
