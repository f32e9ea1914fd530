/*
 * Base fragment for the registration screens that runs the account calls: login, no-account
 * sign-up, migration of no-account data into a logged-in account, and logout. Each call shows a
 * progress dialog, runs through AllBeanHelper on mExecutorService, and handles the result in
 * main-thread callbacks. Failures show a dialog whose button repeats the same call with the same
 * arguments. A successful login saves the session, may offer migration of the data saved by
 * executeAuthNoAccount, and then calls the caller's callback, which typically leads to
 * transitionPage.
 */
package jp.co.cyleza.fragments.registration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import io.repro.android.Repro;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.UUID;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.appsflyer.AFTracker;
import jp.co.cyleza.bean.BeanAuthsLogin;
import jp.co.cyleza.bean.BeanAuthsMigration;
import jp.co.cyleza.bean.BeanAuthsNoAccount;
import jp.co.cyleza.bean.Userdata_array;
import jp.co.cyleza.database.ReadWriteSD;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.fragments.mypage.MyPageUserEditFragment;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.trivialdrive.util.Base64;
import jp.co.cyleza.trivialdrive.util.Base64DecoderException;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.SingleSignOnUtil;
import jp.co.cyleza.util.UserDataUtil;
import jp.co.cyleza.webserver.AllBeanHelper;

public class BaseRegistrationFragment extends BaseFragment {
    /**
     * Re-fetched through ReadWriteSD.getInstance before use in each method, so it is never read
     * while still unset.
     */
    private ReadWriteSD mReadWriteSD;
    /**
     * Set while a login or migration request is in flight, so repeated taps on login are ignored
     * until onMainThreadTaskFinish clears it.
     */
    private boolean isWorkerThreadActive = false;

    // 0: return to the main screen, 1: open the user edit page
    protected int afterLoginTransition = 0;

    /**
     * Every registration screen swap uses the same enter and exit animations, with the fragment
     * manager from getFragManager.
     */
    protected void replaceFragment(BaseFragment fragment) {
        super.replaceFragment(getFragManager(), fragment, null,
                0, R.anim.right_enter, R.anim.left_exit);
    }

    /**
     * Wraps the URL in a WebViewSerializableItem as the fragment's arguments and shows it with the
     * standard registration animation.
     */
    protected void startWebViewFragment(String url) {
        WebViewFragment mWebViewFragment = new WebViewFragment();
        WebViewSerializableItem mWebViewSerializableItem = new WebViewSerializableItem(url, false);
        mWebViewFragment.setArgumentsSerializable(mWebViewSerializableItem);
        replaceFragment(mWebViewFragment);
    }

    /**
     * Chooses where to go after login; values of afterLoginTransition other than 0 and 1 do
     * nothing. Mode 0 restarts the main activity on a transition key worked out from the "url" and
     * "id_i" arguments. Mode 1 opens the user edit page with transition "ADD_INFO".
     */
    protected void transitionPage() {
        if (afterLoginTransition == 0) {
            // ログインする前のurl、又はID
            String mCurrentUrl = getArguments().getString("url");
            String mCurrentPageId = getArguments().getString("id_i");
            if (mCurrentUrl != null) {
                try {
                    // The URL arrives percent-encoded; if decoding fails, the raw string is kept
                    // and checked as is.
                    mCurrentUrl = URLDecoder.decode(mCurrentUrl, "UTF-8");
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Without an explicit id, an "id" query parameter is used instead. For example,
                // ".../detail?id=42" becomes id_i "42" and leads to TICKET_DETAIL.
                if (mCurrentPageId == null) {
                    Uri uri = Uri.parse(mCurrentUrl);
                    Map<String, String> queryMap = CommonUtils.getQueryMap(uri.getQuery());
                    if (queryMap != null) {
                        mCurrentPageId = queryMap.get("id");
                    }
                }
            }
            // ログインする前のtransition page
            String mCurrentTransition = "HOME";
            // Order matters: a page id always wins, and the ticketentry agree path is tested
            // before the broader "/member/sys/" prefix it contains. For example,
            // ".../member/sys/ticketentry.php?com=agree" with no id gives SELL,
            // ".../member/sys/other.php" gives MY_PAGE, and no URL gives HOME.
            if (mCurrentPageId != null) {
                mCurrentTransition = "TICKET_DETAIL";
            }
            else if (!TextUtils.isEmpty(mCurrentUrl)) {
                if (mCurrentUrl.contains("/member/sys/ticketentry.php?com=agree")) {
                    mCurrentTransition = "SELL";
                }
                else if (mCurrentUrl.contains("/member/sys/")) {
                    mCurrentTransition = "MY_PAGE";
                }
            }
            Intent intent = new Intent(getActivity(), UIActivityMain.class);
            intent.putExtra("transition", mCurrentTransition);
            intent.putExtra("id_i", mCurrentPageId);

            //clear history task and show MainActivity
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The flags clear the back stack, so finishing this activity leaves only the new main
            // screen. The fade animation must be set after startActivity and finish to apply to
            // this switch.
            getActivity().startActivity(intent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (afterLoginTransition == 1) {
            MyPageUserEditFragment myPageUserEditFragment = new MyPageUserEditFragment();
            Bundle bundle = new Bundle();
            bundle.putString("transition", "ADD_INFO");
            startFragment(ManagerBean.getCurrentFragmanager().getFragment(), myPageUserEditFragment, bundle);
        }
    }

    /**
     * Execute log in API
     *
     * @param mail - mail address
     * @param pass - password
     */
    protected synchronized void executeAuthsLogin(final String mail, final String pass, final ExecuteLoginCallback executeLoginCallback) {
        if (!isWorkerThreadActive) {
            isWorkerThreadActive = true;
            mReadWriteSD = ReadWriteSD.getInstance(context);
            final String pushToken = AlwaysUseUtil.getPushToken(context);
            DialogUtils.showProgressDialog(context);
            AllBeanHelper.authsLogin(mExecutorService, mail, pass, pushToken, CommonUtils.getAndroidId(context), new AllBeanHelper.APISimpleListener() {
                @Override
                public void onMainThreadTaskSuccess(Object beanResponse) {
                    super.onMainThreadTaskSuccess(beanResponse);
                    BeanAuthsLogin mBeanAuthsLogin = (BeanAuthsLogin) beanResponse;
                    String user_id = mBeanAuthsLogin.getUser_id();
                    String login_token = mBeanAuthsLogin.getLogin_token();

                    // Save data user
                    saveUserInfo(user_id, login_token, mBeanAuthsLogin.getUserdata_array(), mail);

                    // The migration dialog is offered only when no migration marker exists yet and
                    // a no-account user id is stored. Otherwise the callback runs at once.
                    String fileStatus = mReadWriteSD.readFileFromSD("move data.jp");
                    String u_try = mReadWriteSD.readFileFromSD("U_TRY.jp");
                    if (TextUtils.isEmpty(fileStatus) && !TextUtils.isEmpty(u_try)) {
                        // Data of a no-account user exists and has not been migrated yet
                        showMigrationDialog(user_id, login_token, executeLoginCallback);
                    } else {
                        executeLoginCallback.success();
                    }

                    // Written after the choice is made, whatever the user picks, so later logins
                    // never show the migration dialog again. The user_name file is reset to empty.
                    mReadWriteSD.writeFileToSD("move data.jp", "true");
                    mReadWriteSD.writeFileToSD("user_name", "");

                    // Reports the login to AppsFlyer and the analytics profile, keyed by the new
                    // user id.
                    AFTracker.sendLoginEvent(context);
                    Repro.setUserID(user_id);
                    ReproUtils.sendProfOS();
                }

                @Override
                public void onMainThreadTaskFailed(Object errorResponse) {
                    super.onMainThreadTaskFailed(errorResponse);
                    // The error dialog appears only while this fragment is active; otherwise the
                    // failure is dropped with no retry.
                    if (BaseRegistrationFragment.this.isActive()) {
                        DialogUtils.showDialog(context, context.getString(R.string.network_error_msg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executeAuthsLogin(mail, pass, executeLoginCallback);
                            }
                        });
                    }
                }

                @Override
                public void onMainThreadTaskFinish(Object beanResponse) {
                    super.onMainThreadTaskFinish(beanResponse);
                    // Clearing the flag here lets the retry from the error dialog pass the guard
                    // again.
                    isWorkerThreadActive = false;
                    DialogUtils.hideProgressDialog();
                }
            });
        }
    }

    /**
     * Replaces the in-memory close, start, watch and push lists with the server's copy. It stores
     * the session as user type "1", as opposed to "2" for no-account users. It marks the login
     * both in shared preferences and in the login_status file.
     */
    private void saveUserInfo(String user_id, String login_token, Userdata_array userdata_array, String email) {
        UserDataUtil.setClosedata(userdata_array.getClosedata_array());
        UserDataUtil.setStartdata(userdata_array.getStartdata_array());
        UserDataUtil.setWatchdata(userdata_array.getWatchdata_array());
        UserDataUtil.setPushlist(userdata_array.getPushalert_array());

        AlwaysUseUtil.saveUserInfo(context, user_id, login_token, "1");
        AlwaysUseUtil.saveEmail(context, email);
        AlwaysUseUtil.saveToSharedPerferences(context, "login_status", "login_in");
        mReadWriteSD = ReadWriteSD.getInstance(context);
        mReadWriteSD.writeFileToSD("login_status", "login_in");
    }

    /**
     * The dialog cannot be dismissed by touching outside it, so the user must choose. Declining
     * discards the local start and close lists and continues the login. Accepting migrates the old
     * account first.
     */
    private void showMigrationDialog(final String user_id, final String login_token, final ExecuteLoginCallback executeLoginCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.login_migration_msg));
        builder.setNegativeButton(context.getString(R.string.login_migration_negative_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UserDataUtil.setStartlist(null);
                UserDataUtil.setCloselist(null);
                executeLoginCallback.success();
            }
        });
        builder.setPositiveButton(context.getString(R.string.login_migration_positive_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                synchronized (this) {
                    mReadWriteSD = ReadWriteSD.getInstance(context);
                    // U_TRY.jp and T_TRY.jp hold the Base64-encoded user id and token written by
                    // executeAuthNoAccount; they are decoded back into the old credentials.
                    String sdCardError = mReadWriteSD.readFileFromSD("U_TRY.jp");
                    String sdCardNum = mReadWriteSD.readFileFromSD("T_TRY.jp");
                    try {
                        if (!TextUtils.isEmpty(sdCardError)) {
                            sdCardError = new String(Base64.decode(sdCardError.getBytes()));
                        }
                        if (!TextUtils.isEmpty(sdCardNum)) {
                            sdCardNum = new String(Base64.decode(sdCardNum.getBytes()));
                        }
                        // Migration runs only when both values decode to non-empty strings. A
                        // decode error is only logged, and in that case the login callback is not
                        // called.
                        if (!(TextUtils.isEmpty(sdCardNum) || TextUtils.isEmpty(sdCardError))) {
                            executeAuthsMigration(sdCardError, sdCardNum, user_id, login_token, executeLoginCallback);
                        }
                    }
                    catch (Base64DecoderException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sends the old no-account credentials with the new login credentials. It sets the worker flag
     * so that a new login cannot start while migration is running.
     */
    private void executeAuthsMigration(final String old_user_id, final String old_token, final String user_id, final String login_token, final ExecuteLoginCallback executeLoginCallback) {
        DialogUtils.showProgressDialog(context);
        isWorkerThreadActive = true;
        AllBeanHelper.authsMigration(mExecutorService, old_user_id, old_token, user_id, login_token, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object beanResponse) {
                super.onMainThreadTaskSuccess(beanResponse);
                BeanAuthsMigration mBeanAuthsMigration = (BeanAuthsMigration) beanResponse;
                // Saves the merged user data from the response. The local start and close lists
                // are then cleared, since that data now lives on the server.
                AlwaysUseUtil.saveUserDataInfo(mBeanAuthsMigration);
                UserDataUtil.setStartlist(null);
                UserDataUtil.setCloselist(null);
                // Shows the server's return message, or a fixed completion text when it is empty.
                // The login callback fires only after the user dismisses that dialog.
                String msg = (TextUtils.isEmpty(mBeanAuthsMigration.getReturn_message())) ? "完了しました" : mBeanAuthsMigration.getReturn_message();
                DialogUtils.showDialog(context, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeLoginCallback.success();
                    }
                });
            }

            @Override
            public void onMainThreadTaskFailed(Object errorResponse) {
                super.onMainThreadTaskFailed(errorResponse);
                if (BaseRegistrationFragment.this.isActive()) {
                    DialogUtils.showDialog(context, context.getString(R.string.network_error_msg), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The retry reuses the already-decoded old credentials, so the files
                            // are not read again.
                            executeAuthsMigration(old_user_id, old_token, user_id, login_token, executeLoginCallback);
                        }
                    });
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object beanResponse) {
                super.onMainThreadTaskFinish(beanResponse);
                DialogUtils.hideProgressDialog();
                isWorkerThreadActive = false;
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back sends the whole task to the background instead of returning to an earlier screen.
        getActivity().moveTaskToBack(true);
        return false;
    }

    /**
     * Variant for callers that need no follow-up; the success branch checks the callback for null.
     */
    protected void executeAuthNoAccount() {
        executeAuthNoAccount(null);
    }

    /**
     * Execute Auth no account
     */
    protected void executeAuthNoAccount(final ExecuteAuthNoAccountCallBack executeAuthNoAccountCallBack) {
        // Reuses a previously stored token, or creates a random UUID when there is none. The
        // server answers with the user id and token that are then kept.
        String token = AlwaysUseUtil.getFromSharedPerferences(context, "token");
        String push_token = AlwaysUseUtil.getPushToken(context);
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString();
        }
        DialogUtils.showProgressDialog(context);
        AllBeanHelper.authsNoAccount(mExecutorService, token, "1", push_token, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object obj) {
                super.onMainThreadTaskSuccess(obj);
                BeanAuthsNoAccount mBeanAuthsNoAccount = (BeanAuthsNoAccount) obj;
                String user_id = mBeanAuthsNoAccount.getUser_id();
                String token = mBeanAuthsNoAccount.getToken();

                // Stores the session as user type "2" and sets expired_i to "0".
                AlwaysUseUtil.saveUserInfo(context, user_id, token, "2");
                AlwaysUseUtil.saveToSharedPerferences(context, "expired_i", "0");
                ReadWriteSD mReadWriteSD = ReadWriteSD.getInstance(context);
                // F_START.jp records that first start is done. U_TRY.jp and T_TRY.jp keep Base64
                // copies of the credentials, which later allow migration after a real login.
                mReadWriteSD.writeFileToSD("F_START.jp", "SecondStart");
                mReadWriteSD.writeFileToSD("U_TRY.jp", Base64.encode(user_id.getBytes()));
                mReadWriteSD.writeFileToSD("T_TRY.jp", Base64.encode(token.getBytes()));
                AlwaysUseUtil.saveAppVersion(getActivity(), Const.versionName);

                if (executeAuthNoAccountCallBack != null) {
                    executeAuthNoAccountCallBack.success();
                }
            }

            @Override
            public void onMainThreadTaskFailed(Object errorResponse) {
                super.onMainThreadTaskFailed(errorResponse);
                if (BaseRegistrationFragment.this.isActive()) {
                    DialogUtils.showDialog(context, context.getString(R.string.network_error_msg), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retrying calls the method again, which reads the token from
                            // preferences again and makes a new UUID if it is still empty.
                            executeAuthNoAccount(executeAuthNoAccountCallBack);
                        }
                    });
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object obj) {
                super.onMainThreadTaskFinish(obj);
                DialogUtils.hideProgressDialog();
            }
        });
    }

    /**
     * On success, clears the stored user info and all cookies before calling the callback.
     */
    public void executeLogout(final ExecuteLogoutCallBack executeLogoutCallBack) {
        DialogUtils.showProgressDialog(context);
        AllBeanHelper.authsLogout(mExecutorService, context, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object beanResponse) {
                super.onMainThreadTaskSuccess(beanResponse);
                AlwaysUseUtil.clearUserInfoWhenLoginOut(context);
                SingleSignOnUtil.removeAllCookies();
                executeLogoutCallBack.success();
            }

            @Override
            public void onMainThreadTaskFailed(Object errorResponse) {
                super.onMainThreadTaskFailed(errorResponse);
                // The error dialog and retry are offered only when the application reports the
                // main screen on top; otherwise the failure is ignored.
                if (!ThisApplication.getInstance().isMainTop()) {
                    return;
                }
                AllBeanHelper.showErrorDialog(getActivity(), errorResponse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeLogout(executeLogoutCallBack);
                    }
                });
            }

            @Override
            public void onMainThreadTaskFinish(Object beanResponse) {
                super.onMainThreadTaskFinish(beanResponse);
                DialogUtils.hideProgressDialog();
            }
        });
    }

    /**
     * Single-method callbacks that the subclasses supply to continue their flow once the matching
     * request has succeeded.
     */
    interface ExecuteAuthNoAccountCallBack {
        void success();
    }

    interface ExecuteLogoutCallBack {
        void success();
    }

    interface ExecuteLoginCallback {
        void success();
    }
}
