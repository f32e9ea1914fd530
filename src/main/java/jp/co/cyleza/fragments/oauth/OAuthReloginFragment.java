/*
 * Shows an email-and-password login screen for a user who arrived through an external social
 * sign-in. The arguments carry the provider, outside uid, token, names and a listener, and
 * initViews copies them into fields that every later request, tracking event and link reads.
 * Tapping login calls the authorization login API. Its result goes to loginProcess either directly
 * or through a reconnect dialog. loginProcess saves the session and may offer to migrate data
 * first. The paths out of loginProcess lead to finishSuccess, which pops fragments back to the
 * LoginFragment, refreshes the deal-push setting and notifies the listener.
 */
package jp.co.cyleza.fragments.oauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.repro.android.Repro;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.appsflyer.AFTracker;
import jp.co.cyleza.bean.BeanAuthorizationLogin;
import jp.co.cyleza.bean.BeanAuthsMigration;
import jp.co.cyleza.bean.BeanUsersPushSetting;
import jp.co.cyleza.bean.Userdata_array;
import jp.co.cyleza.database.ReadWriteSD;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseDynamicTabLayoutFragment;
import jp.co.cyleza.fragments.base.FragManager;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.item.serializable.OAuthDataSerializable;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.trivialdrive.util.Base64;
import jp.co.cyleza.trivialdrive.util.Base64DecoderException;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.UserDataUtil;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * Fragment on the dynamic tab-layout base. The fields from name through token are set only in
 * initViews, so they stay null when the arguments are missing.
 */
public class OAuthReloginFragment extends BaseDynamicTabLayoutFragment {
    private EditText mMailEdit;
    private EditText mPassEdit;
    private Button mLoginBtn;
    private Button mNewRegisterBtn;
    private ReadWriteSD mReadWriteSD;
    private CheckBox mCheckBox;
    private CheckBox mPwCheckBox;
    private ImageView mSnsIcon;
    private TextView mSnsAccountTv;
    private TextView mSnsAccountNameTv;
    private TextView mPwForgotText;
    private OAuthDataSerializable mOAuthDataSerializable;
    /**
     * These values are copied from the arguments and sent as they are. name goes to
     * authorizationLogin and authorizationRegconnect, and nickname also ends up in the dialog text
     * and the sign-up link.
     */
    private String name;
    private String nickname;
    private String outside_uid;
    private String provider_txt;
    /**
     * Optional callback taken from the arguments. It is notified only from finishSuccess, after
     * the fragments have been stopped and the push refresh has started.
     */
    private LoginListener mListener;
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.oauth_relogin, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be set before initViews, which reads the saved mail address through it.
        mReadWriteSD = ReadWriteSD.getInstance(context);
        findViews();
        initViews();
    }

    @Override
    public void onActive() {
        super.onActive();

        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("ログイン");
        // The tab layout stays hidden while this screen is active, and finishSuccess shows it
        // again.
        getTabLayout().hide();

        // If provider_txt has not been set yet, string concatenation makes the event name end in
        // null.
        ReproUtils.track("screen_social_login_" + provider_txt);
    }

    @Override
    public void onInActive() {
        super.onInActive();

        // Hides the keyboard whenever this screen stops being the active one.
        hideSoftInputMethod();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Left empty, so calls to showTabLayout on this fragment do nothing and the tabs stay hidden
     * as set in onActive.
     */
    @Override
    public void showTabLayout() {
    }

    /**
     * Steps run in a fixed order: hide the keyboard, show the tabs, stop the fragments, start the
     * push refresh, and notify the listener last.
     */
    private void finishSuccess() {
        hideSoftInputMethod();

        getTabLayout().show();
        stopLoginFragment();
        executeUsersDealPush();

        if (mListener != null)
            mListener.onSuccess();
    }

    @Override
    protected void setActionBarBackButton() {
        Drawable backImage = ContextCompat.getDrawable(context, R.drawable.ic_actionbar_arrow_back);
        // SRC_IN tints the back arrow with the gray color while keeping the icon's shape.
        backImage.setColorFilter(ContextCompat.getColor(context, R.color.icon_darker_gray), PorterDuff.Mode.SRC_IN);
        setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_LEFT, backImage, view -> {
            // The tap goes through the host's back handling only when context is an Activity;
            // otherwise it does nothing.
            if (context instanceof Activity)
                ((Activity) context).onBackPressed();
        });
    }

    /**
     * Looks up views in the layout inflated by onCreateView, so it must run after the view exists,
     * as it does in onActivityCreated.
     */
    private void findViews() {
        mMailEdit = (EditText) findViewById(R.id.multiuse_login_username);
        mPassEdit = (EditText) findViewById(R.id.multiuse_login_password);
        mLoginBtn = (Button) findViewById(R.id.multiuse_login_loginbutton);
        mNewRegisterBtn = (Button) findViewById(R.id.new_register);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mPwCheckBox = (CheckBox) findViewById(R.id.checkbox_pw);
        mSnsIcon = (ImageView) findViewById(R.id.sns_icon);
        mSnsAccountTv = (TextView) findViewById(R.id.sns_account);
        mSnsAccountNameTv = (TextView) findViewById(R.id.sns_account_name);
        mPwForgotText = (TextView) findViewById(R.id.password_forgot);
    }

    private void initViews() {
        mOAuthDataSerializable = (OAuthDataSerializable) getArgumentsSerializable();
        // With no arguments the screen goes back at once, leaving the fields unset and attaching
        // no listeners.
        if (mOAuthDataSerializable == null) {
            onBackPressed();
            return;
        }

        provider_txt = mOAuthDataSerializable.getProvider_txt();
        outside_uid = mOAuthDataSerializable.getOutside_uid();
        token = mOAuthDataSerializable.getToken();
        name = mOAuthDataSerializable.getName();
        nickname = mOAuthDataSerializable.getNickname();
        mListener = mOAuthDataSerializable.getLoginListener();

        // Only the provider string "twitter" changes the icon, label and handle. Any other
        // provider keeps the layout's icon and the plain label.
        if (TextUtils.equals(provider_txt, "twitter"))
            mSnsIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_twitter_logo_medium_64x60));

        String accountStr = "アカウント";
        if (TextUtils.equals(provider_txt, "twitter"))
            accountStr = "Twitter" + accountStr;
        mSnsAccountTv.setText(accountStr);

        String accountNameStr = nickname;
        // For example, nickname "abc" with provider "twitter" is shown as "@abc"; other providers
        // show the nickname unchanged.
        if (TextUtils.equals(provider_txt, "twitter"))
            accountNameStr = "@" + accountNameStr;
        mSnsAccountNameTv.setText(accountNameStr);

        String loginMail = readMailAddress();
        mMailEdit.setText(loginMail);
        // The remember box starts checked only when a saved address exists, so an empty saved
        // value leaves it unchecked.
        boolean mailSendSave = !TextUtils.isEmpty(loginMail);
        mCheckBox.setChecked(mailSendSave);

        mPwCheckBox.setChecked(false);
        mPwCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The caret position is read first and set back afterwards, so switching between
            // masked and plain text keeps the cursor where it was.
            final int position = mPassEdit.getSelectionStart();

            if (isChecked)
                mPassEdit.setTransformationMethod(null);
            else
                mPassEdit.setTransformationMethod(new PasswordTransformationMethod());

            mPassEdit.setSelection(position);
        });

        // The password always starts empty, even when the mail address was prefilled.
        mPassEdit.setText("");
        // The GO action triggers a login tap. The listener returns true for every action, so each
        // editor action is consumed here.
        mPassEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO)
                mLoginBtn.performClick();
            return true;
        });

        mPwForgotText.setOnClickListener(v -> {
            // The reset page path comes from the global display page configuration and is appended
            // to HOST_S.
            String path = StaticObject.getJObject().getDisplay_page_array().getPath_forgot();
            startWebViewFragment(Const.HOST_S + path);
        });
        mLoginBtn.setOnClickListener(v -> {
            ReproUtils.track("tap_social_login_" + provider_txt);
            String email = mMailEdit.getText().toString().trim();
            String pass = mPassEdit.getText().toString().trim();

            // Both inputs are trimmed and the email is checked first. For example, with both
            // fields blank only the email prompt appears and no request is sent.
            if (TextUtils.isEmpty(email))
                DialogUtils.showDialog(context, "メールアドレスを入力してください");
            else if (TextUtils.isEmpty(pass))
                DialogUtils.showDialog(context, "パスワードを入力してください");
            else
                executeAuthsLogin(email, pass);
        });
        mNewRegisterBtn.setOnClickListener(v -> {
            ReproUtils.track("tap_social_signup");
            startWebViewFragment(generateNewLink());
        });
    }

    private void startWebViewFragment(String link) {
        startFragment(this, new WebViewFragment(),
                new WebViewSerializableItem(link, false));
    }

    /**
     * Sends the provider data, the credentials, the device's Android id and the push token. The
     * progress dialog is hidden on success and again in onMainThreadTaskFinish.
     */
    private synchronized void executeAuthsLogin(final String email, String pass) {
        hideSoftInputMethod();
        final String getPushToken = AlwaysUseUtil.getPushToken(context);
        DialogUtils.showProgressDialog(context);
        AllBeanHelper.authorizationLogin(mExecutorService, provider_txt, outside_uid, name, nickname, email, pass, token, CommonUtils.getAndroidId(context), getPushToken, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object obj) {
                super.onMainThreadTaskSuccess(obj);

                DialogUtils.hideProgressDialog();
                BeanAuthorizationLogin bean = (BeanAuthorizationLogin) obj;

                // Only the exact flag "1" opens the reconnect dialog. An empty flag or any other
                // value goes straight to loginProcess with the returned user id, token and data.
                if (!TextUtils.isEmpty(bean.getReconnect_flag()) && TextUtils.equals(bean.getReconnect_flag(), "1"))
                    showRegConnectChkDialog(bean, email);
                else
                    loginProcess(bean.getUser_id(), bean.getLogin_token(), email, bean.getUserdata_array());
            }

            @Override
            public void onMainThreadTaskFailed(Object obj) {
                super.onMainThreadTaskFailed(obj);

                // The error dialog appears only while this fragment is still active.
                if (isActive())
                    AllBeanHelper.showErrorDialog(context, obj);
            }

            @Override
            public void onMainThreadTaskFinish(Object obj) {
                super.onMainThreadTaskFinish(obj);

                DialogUtils.hideProgressDialog();
            }
        });
    }

    /**
     * Both buttons end in loginProcess with the bean from the first login. "変更する" first calls
     * authorizationRegconnect and logs in only if that succeeds. On failure an error is shown and
     * the user stays on this screen.
     */
    private void showRegConnectChkDialog(final BeanAuthorizationLogin bean, final String email) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage("すでに別のTwitterアカウントで登録されています。\n@" + nickname + " のTwitterアカウントに変更いたしますか？");
        alertDialog.setPositiveButton("変更する", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtils.showProgressDialog(context);
                AllBeanHelper.authorizationRegconnect(mExecutorService, provider_txt, name, nickname, outside_uid, bean.getUser_id(), new AllBeanHelper.APISimpleListener() {
                    @Override
                    public void onMainThreadTaskSuccess(Object obj) {
                        super.onMainThreadTaskSuccess(obj);

                        loginProcess(bean.getUser_id(), bean.getLogin_token(), email, bean.getUserdata_array());
                    }

                    @Override
                    public void onMainThreadTaskFailed(Object obj) {
                        super.onMainThreadTaskFailed(obj);

                        if (isActive())
                            AllBeanHelper.showErrorDialog(context, obj);
                    }

                    @Override
                    public void onMainThreadTaskFinish(Object obj) {
                        super.onMainThreadTaskFinish(obj);

                        DialogUtils.hideProgressDialog();
                    }
                });
            }
        });
        alertDialog.setNegativeButton("変更しない", (dialog, which) ->
                loginProcess(bean.getUser_id(), bean.getLogin_token(), email, bean.getUserdata_array()));

        AlertDialog dialog = alertDialog.create();
        // Touches outside the dialog do not dismiss it, so the user has to pick one of the
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Saves the session, then offers migration only when the "move data.jp" marker is empty and
     * U_TRY.jp holds content. For example, a first login on a device that has a U_TRY.jp value
     * shows the dialog. Once the marker has been written, the dialog does not appear on later
     * logins.
     */
    private void loginProcess(String user_id, String login_token, String email, Userdata_array userdata_array) {
        saveUserInfo(user_id, login_token, userdata_array, email);

        String moveChk = mReadWriteSD.readFileFromSD("move data.jp");  //移行ユーザーか確認
        String DataFromFile = mReadWriteSD.readFileFromSD("U_TRY.jp");  //ユーザ未作成かの確認

        if (TextUtils.isEmpty(moveChk) && !TextUtils.isEmpty(DataFromFile))
            showMigrationDialog(user_id, login_token);
        else
            finishSuccess();

        //移行したことを記録しておく
        mReadWriteSD.writeFileToSD("move data.jp", "true");
        // An unchecked box stores an empty string. That leaves the mail field blank and the box
        // unchecked the next time this screen opens.
        email = mCheckBox.isChecked() ? email : "";
        saveMailAddress(email);

        AFTracker.sendLoginEvent(context);

        // Binds the logged-in user id to Repro before the OS profile is sent.
        Repro.setUserID(user_id);
        ReproUtils.sendProfOS();
    }

    /**
     * Uses its own new single-thread executor rather than mExecutorService. An empty deal_push or
     * "1" enables push; any other value, for example "0", disables it. No failure handler is set
     * here.
     */
    private void executeUsersDealPush() {  //ログイン後にDealPushを再取得
        AllBeanHelper.usersPushSetting(CommonUtils.createSingleThreadExecutor(), context, "", "1", new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object obj) {
                super.onMainThreadTaskSuccess(obj);

                BeanUsersPushSetting bean = (BeanUsersPushSetting) obj;
                String dealPush = bean.getDeal_push();
                boolean isPush = TextUtils.isEmpty(dealPush) || TextUtils.equals(dealPush, "1");
                AlwaysUseUtil.savePushNotification(context, isPush);
            }
        });
    }

    public synchronized void stopLoginFragment() {
        FragManager mFragmentManager = getFragManager();
        // Removes fragments from the top of the stack until a LoginFragment is on top, then stops
        // this fragment with the exit animation. The loop relies on a LoginFragment being present
        // below, because that is its only stop condition.
        while (!(mFragmentManager.getFragment(getFragmentCount() - 1) instanceof LoginFragment))
            stopFragmentAt(mFragmentManager, getFragmentCount() - 1);

        stopThisFragment(R.anim.keep_position, R.anim.top_exit);
    }

    /**
     * userdata_array must be non-null. Its four lists are copied into UserDataUtil. The user id,
     * token, email and login status are then stored, with the status kept in both shared
     * preferences and the file store.
     */
    private void saveUserInfo(String user_id, String login_token, Userdata_array userdata_array, String email) {
        UserDataUtil.setClosedata(userdata_array.getClosedata_array());
        UserDataUtil.setStartdata(userdata_array.getStartdata_array());
        UserDataUtil.setWatchdata(userdata_array.getWatchdata_array());
        UserDataUtil.setPushlist(userdata_array.getPushalert_array());

        AlwaysUseUtil.saveUserInfo(context, user_id, login_token, "1");
        AlwaysUseUtil.saveEmail(context, email);
        AlwaysUseUtil.saveToSharedPerferences(context, "login_status", "login_in");
        mReadWriteSD.writeFileToSD("login_status", "login_in");
    }

    /**
     * Offers to move data from the locally stored user into the account that just logged in.
     */
    private void showMigrationDialog(final String login_user_id, final String login_token) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(context.getString(R.string.login_migration_msg));
        alertDialog.setNegativeButton(context.getString(R.string.login_migration_negative_btn), (dialog, which) -> {
            // Declining clears the start and close lists and completes the login without any
            // request.
            UserDataUtil.setStartlist(null);
            UserDataUtil.setCloselist(null);
            finishSuccess();
        });
        alertDialog.setPositiveButton(context.getString(R.string.login_migration_positive_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the stored user id and token, so the request uses whatever values are on
                // disk at the time of the tap.
                synchronized (this) {
                    String storedUserId = mReadWriteSD.readFileFromSD("U_TRY.jp");
                    String storedToken = mReadWriteSD.readFileFromSD("T_TRY.jp");

                    try {
                        // Both stored values are Base64 text. Migration is requested only when
                        // both decode to non-empty strings. Otherwise, or on a decode failure, no
                        // request is sent and login completes.
                        String try_user_id = TextUtils.isEmpty(storedUserId) ? "" : new String(Base64.decode(storedUserId.getBytes()));
                        String try_token = TextUtils.isEmpty(storedToken) ? "" : new String(Base64.decode(storedToken.getBytes()));

                        if (!TextUtils.isEmpty(try_token) && !TextUtils.isEmpty(try_user_id))
                            executeAuthsMigration(try_user_id, try_token, login_user_id, login_token);
                        else
                            finishSuccess();
                    } catch (Base64DecoderException e) {
                        e.printStackTrace();
                        finishSuccess();
                    }
                }
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * On success, saves the returned user data, clears the start and close lists and shows a
     * message. The server's return_message is used when it is non-empty, otherwise "完了しました".
     */
    private void executeAuthsMigration(String try_user_id, String try_token, String login_user_id, String login_token) {
        DialogUtils.showProgressDialog(context);

        AllBeanHelper.authsMigration(mExecutorService, try_user_id, try_token, login_user_id, login_token, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object obj) {
                super.onMainThreadTaskSuccess(obj);

                BeanAuthsMigration bean = (BeanAuthsMigration) obj;
                AlwaysUseUtil.saveUserDataInfo(bean);
                UserDataUtil.setStartlist(null);
                UserDataUtil.setCloselist(null);

                String msg = "完了しました";

                if (!TextUtils.isEmpty(bean.getReturn_message()))
                    msg = bean.getReturn_message();

                // finishSuccess runs only when the user taps the message dialog's button.
                DialogUtils.showDialog(context, msg, (dialog, which) -> finishSuccess());
            }

            @Override
            public void onMainThreadTaskFailed(Object obj) {
                super.onMainThreadTaskFailed(obj);

                if (isActive())
                    AllBeanHelper.showErrorDialog(context, obj);
                // Runs even when the error dialog is skipped, so the login still completes after a
                // failed migration.
                finishSuccess();
            }

            @Override
            public void onMainThreadTaskFinish(Object obj) {
                super.onMainThreadTaskFinish(obj);

                // The progress dialog shown at the start of this method is hidden here, whatever
                // the result.
                DialogUtils.hideProgressDialog();
            }
        });
    }

    private String readMailAddress() {
        // The address is kept under the key "user_name", which readMailAddress and saveMailAddress
        // share.
        return mReadWriteSD.readFileFromSD("user_name");
    }

    private void saveMailAddress(String email) {
        mReadWriteSD.writeFileToSD("user_name", email);
    }

    private String generateNewLink() {
        // Only the provider is lowercased. For example, provider "Twitter", uid "42" and nickname
        // "abc" give HOST_S +
        // "/sys/user.php?com=form&ref=app&provider=twitter&outsideUid=42&nickname=abc".
        String link = Const.HOST_S + "/sys/user.php?com=form&ref=app";
        link += "&provider=" + provider_txt.toLowerCase();
        link += "&outsideUid=" + outside_uid;
        link += "&nickname=" + nickname;
        return link;
    }
}
