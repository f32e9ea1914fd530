/*
 * Launch screen that sends mail-confirmation links to password entry, sends returning users who
 * lack permissions to the permission screen, and otherwise runs app initialization. The path runs
 * onResume, then an optional debug server choice, then invokeApiIfNetworkConnected, then
 * executeAppsInit (push token first, then appsInit on threadService), and finally
 * judgeInitResponse, which branches on the return code. Stored results under "start_result" and
 * "start_count" let judgeInitResponseByCache replay the last saved response when the request
 * fails. threadService is recreated in onStart and shut down in onStop, and the token callback
 * stops early when it is shut down.
 */
package jp.co.cyleza.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.repro.android.Repro;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyleza.R;
import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.GCMUtils;
import jp.co.cyleza.util.NetworkUtil;
import jp.co.cyleza.util.PermissionUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.ReviewUtils;
import jp.co.cyleza.util.SingleSignOnUtil;
import jp.co.cyleza.webserver.AllBeanHelper;

public class StartActivity extends BaseActivity {

    /**
     * 0: success
     * 2: token_disabled
     * 7: return_code7
     * 98:UPDATE
     * 99:MAINTENANCE
     */
    private final int SUCCESS = 0;
    private final int TOKEN_DISABLED = 2;
    private final int RETURN_CODE7 = 7;
    private final int UPDATE = 98, MAINTENANCE = 99;
    /**
     * Holds the last network or airplane error dialog so startNextActivity can cancel it if it is
     * still showing.
     */
    private AlertDialog dialog;
    /**
     * A single worker runs appsInit; onStop shuts it down and onStart replaces it.
     */
    private ExecutorService threadService = Executors.newFixedThreadPool(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Uri data = getIntent().getData();

        if (data != null) {
            String url = data.toString();
            Log.d(TAG, "URL--->" + data.toString());
            if (url.contains("mailconf") && url.contains("/?")) {
                // For a URI ending in "mailconf/?k=v", the substring from the last "/?" is "/?k=v"
                // and removing the "/?" leaves "k=v".
                String query = url.substring(url.lastIndexOf("/?")).replace("/?", "");
                Log.d(TAG, "query--->" + query);

                Bundle bundle = new Bundle();
                bundle.putString("query", query);
                Intent intent = new Intent(this, InputPasswordActivity.class);
                intent.putExtras(bundle);
                // The flags clear the task so the password screen is the only activity, and the
                // return skips the permission and init logic below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
        }

        // 2回目以降に起動する時、権限が与えられていない場合
        if (!PermissionUtils.hasPermissionAll(this) && AlwaysUseUtil.isSecondStart(this)) {
            // After a 1000 ms delay the permission screen opens; onResume returns early on the
            // same condition, so init does not run meanwhile.
            new Handler(getMainLooper()).postDelayed(() -> {
                startActivity(PermissionDescriptionActivity.class);
                finish();
            }, 1000L);
        } else {
            // 2回目以降の起動時にアプリデータがない場合、ユーザーデータを削除する
            if (AlwaysUseUtil.isSecondStart(this)) {
                AlwaysUseUtil.deleteAllUserDataIfAppDataEmpty(this);
            }
            SingleSignOnUtil.removeAllCookies();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag that onBackPressed sets, so a resumed screen may still launch the next
        // activity.
        ThisApplication.getInstance().setIs_start_back(false);

        // 2回目以降に起動する時、権限が与えられていない場合
        if (!PermissionUtils.hasPermissionAll(this) && AlwaysUseUtil.isSecondStart(this)) {
            return;
        }

        // 既に権限が与えられれば、これから通信等のアクションが始める
        if (Const.DEBUG) {
            String domainSetting = AlwaysUseUtil.getVmConnectionSetting(getApplicationContext());
            if (TextUtils.isEmpty(domainSetting)) {
                DialogUtils.showOneSelectDialog(this, "希望するサーバの向き先をお選びください。", (dialog, item) -> {
                            Const.DOMAIN = Const.DOMAIN_LIST[item];
                            AlwaysUseUtil.saveVmConnectionSetting(getApplicationContext(), Const.DOMAIN);
                            Const.apiUrlSetting();
                            invokeApiIfNetworkConnected();
                        },
                        false, Const.DOMAIN_LIST);
            } else {
                Const.DOMAIN = domainSetting;
                Const.apiUrlSetting();
                invokeApiIfNetworkConnected();
            }
        } else {
            invokeApiIfNetworkConnected();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the executor that onStop shut down, since a shut-down executor accepts no new
        // tasks.
        if (null == threadService || threadService.isShutdown()) {
            threadService = Executors.newFixedThreadPool(1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // ExecutorService.shutdown refuses new tasks but lets submitted ones finish;
        // executeAppsInit checks isShutdown before submitting.
        if (threadService.isShutdown() == false) threadService.shutdown();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Makes startNextActivity finish without opening the next screen if a response arrives
        // after back was pressed.
        ThisApplication.getInstance().setIs_start_back(true);
    }

    private void invokeApiIfNetworkConnected() {
        // Airplane mode without Wi-Fi gets its own dialog before the general check.
        if (NetworkUtil.getAirplaneMode(this) && !NetworkUtil.isWifiConnected(this)) {
            dialog = createAirPlaneErrorDialog();
            dialog.show();
        } else if ((NetworkUtil.isNetworkConnected(StartActivity.this)
                || NetworkUtil.isWifiConnected(StartActivity.this))
                && (NetworkUtil.isNetworkConnected(StartActivity.this)
                || NetworkUtil.isMobileConnected(StartActivity.this))) {
            executeAppsInit();
        } else {
            dialog = createNetworkErrorDialog();
            dialog.show();
        }
    }

    private void executeAppsInit() {
        // The push token is fetched first, and appsInit is only submitted once it arrives.
        GCMUtils.getPushToken(this,  gcmToken -> {
            // Stopped while the token was fetched: onResume asks again.
            if (threadService.isShutdown()) return;
            AllBeanHelper.appsInit(
                threadService,
                getApplicationContext(),
                gcmToken,
                new AllBeanHelper.APISimpleListener() {
                    @Override
                    public void onMainThreadTaskSuccess(Object response) {
                        super.onMainThreadTaskSuccess(response);
                        // Set userId for Repro
                        String userId = AlwaysUseUtil.getUserId(getApplicationContext());
                        // An empty stored user id falls back to the Repro device ID as the user
                        // ID.
                        if (TextUtils.isEmpty(userId)) {
                            Repro.setUserID(Repro.getDeviceID());
                        } else {
                            Repro.setUserID(userId);
                        }
                        ReproUtils.sendProfOS();
                        // The success response is cast directly to InitJSONObject before the code
                        // is judged.
                        InitJSONObject jsonObject = (InitJSONObject) response;
                        judgeInitResponse(jsonObject);
                    }

                    @Override
                    public void onMainThreadTaskFailed(Object response) {
                        super.onMainThreadTaskFailed(response);
                        // After the error dialog's button, the last stored result is replayed in
                        // place of the failed one.
                        AllBeanHelper.showErrorDialog(StartActivity.this, response, (dialog, which) -> judgeInitResponseByCache());
                    }
                });
        });
    }

    final void judgeInitResponseByCache() {
        // Reads the JSON that a success, forced logout or code 7 saved; parseInitJSONObject yields
        // null on malformed JSON, and judgeInitResponse then does nothing.
        String startResult = AlwaysUseUtil.getFromSharedPerferences(getApplicationContext(), "start_result");
        judgeInitResponse(parseInitJSONObject(startResult));
    }

    final void judgeInitResponse(final InitJSONObject initObject) {
        if (null == initObject) return;

        //各return_codeへの処理
        int return_code = CommonUtils.parseInt(initObject.getReturn_code(), Integer.MIN_VALUE);

        switch (return_code) {
            // 初期化成功
            case SUCCESS:
                startActivityIfSuccessful(initObject);
                break;

            // 強制ログアウト: ユーザー情報をクリアしてから続行する
            case TOKEN_DISABLED:
                AlwaysUseUtil.clearUserInfoWhenLoginOut(this);

                startActivityIfSuccessful(initObject);
                break;


            /**
             *  初期化の結果を保存し、ユーザーデータを初期化するかを確認する
             */
            case RETURN_CODE7:
                // The result is persisted before the dialog, so a later cache replay sees code 7
                // again.
                AlwaysUseUtil.saveInitObjectAndUserDataInfo(initObject, StartActivity.this);
                AlwaysUseUtil.saveToSharedPerferences(this, "start_count", "1");
                AlwaysUseUtil.saveToSharedPerferences(this, "start_result", parseString(initObject));
                StaticObject.setJObject(initObject);
                String ok_label = "初期化する";
                String cancel_label = "キャンセル";
                DialogUtils.showDialog(this, null,
                        initObject.getReturn_message(),
                        ok_label,
                        cancel_label,
                        (dialog, which) -> resetDataIfSendErrorSuccessful()
                        , null
                        , true
                        , null
                        , 1);
                break;

            case UPDATE: // ストアアプリを開く
                StaticObject.setJObject(initObject);
                DialogUtils.showDialog(this, initObject.getReturn_message(), (dialog, which) -> {
                    // Opens the store and finishes this screen, so init does not continue.
                    CommonUtils.startStoreApp(getApplicationContext());
                    StartActivity.this.finish();
                });
                break;

            case MAINTENANCE: // メンテナンス
                StaticObject.setJObject(initObject);
                DialogUtils.showDialog(StartActivity.this, initObject.getReturn_message(), (dialog, which) -> {
                            // The button reruns executeAppsInit directly, without the network
                            // check.
                            executeAppsInit();
                        },
                        null,
                        false,
                        null);
                break;

            default:
                DialogUtils.showDialog(StartActivity.this, initObject.getReturn_message());
                break;
        }//switch
    }//method

    private void startActivityIfSuccessful(InitJSONObject initObject) {
        // The boolean from StaticObject.setJObject decides the path: true persists the result and
        // moves on; false replays the cache, but only when "start_count" is "1" from an earlier
        // save, and marks "start_failure" first.
        if (StaticObject.setJObject(initObject)) {
            AlwaysUseUtil.saveInitObjectAndUserDataInfo(initObject, StartActivity.this);
            AlwaysUseUtil.saveToSharedPerferences(this, "start_count", "1");
            AlwaysUseUtil.saveToSharedPerferences(this, "start_result", parseString(initObject));
            startNextActivity();
        } else {
            String start_count = AlwaysUseUtil.getFromSharedPerferences(this, "start_count");
            if (start_count.equals("1")) {
                AlwaysUseUtil.saveToSharedPerferences(StartActivity.this, "start_failure", "1");
                judgeInitResponseByCache();
            }
        }
    }

    /**
     * Produces the JSON stored under "start_result", which parseInitJSONObject later reads back.
     */
    private String parseString(InitJSONObject initObject) {
        Gson gson = new Gson();
        return gson.toJson(initObject);
    }

    private InitJSONObject parseInitJSONObject(String json) {
        Gson gson = new Gson();
        InitJSONObject initJSONObject = null;
        try {
            Type type = new TypeToken<InitJSONObject>() {
            }.getType();
            // A JsonSyntaxException is caught and logged, so the method returns null instead of
            // throwing.
            initJSONObject = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return initJSONObject;
    }

    private void startNextActivity() {
        // Cancels a stale network error dialog before leaving.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();

        Bundle extras = getIntent().getExtras();
        Uri data = getIntent().getData();
        // Nothing is launched after back was pressed or while finishing, but finish still runs
        // below.
        if (!ThisApplication.getInstance().isIs_start_back() && !isFinishing()) {
            Class clazz;
            // First launches save the version, record "launch_displayed_date" and open the guide;
            // later launches open the main screen.
            if (AlwaysUseUtil.isSecondStart(this)) {
                clazz = UIActivityMain.class;
            } else {
                AlwaysUseUtil.saveAppVersion(this, Const.versionName);
                clazz = AppGuideFirstLaunchActivity.class;
                ReviewUtils.saveDisplayedTime(this, "launch_displayed_date");
            }

            Intent intent = new Intent(StartActivity.this, clazz);
            // Extras and data are forwarded so the next screen receives the same launch intent
            // content.
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (data != null) {
                intent.setData(data);
            }
            startActivity(intent);
        }
        finish();
    }

    /**
     * Sends a report tagged "init_rerturn_code_7" with the stored user id and token; on success it
     * clears app data and restarts at the first-launch guide.
     */
    private void resetDataIfSendErrorSuccessful() {
        final String userId = AlwaysUseUtil.getUserId(this),
                token = AlwaysUseUtil.getUserToken(this);
        // This local executor shadows the field, so onStop's shutdown of threadService does not
        // affect it.
        ExecutorService threadService = Executors.newSingleThreadExecutor();
        AllBeanHelper.appsOpinion(threadService, "init_rerturn_code_7", userId, token, "4", new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object response) {
                super.onMainThreadTaskSuccess(response);
                AlwaysUseUtil.clearData(StartActivity.this);
                // The token read before clearData is written back, so it survives the reset.
                AlwaysUseUtil.saveToSharedPerferences(StartActivity.this, "token", token);
                Intent intent = new Intent(StartActivity.this, AppGuideFirstLaunchActivity.class);
                StartActivity.this.startActivity(intent);
                StartActivity.this.finish();
            }

            @Override
            public void onMainThreadTaskFailed(Object response) {
                super.onMainThreadTaskFailed(response);
                AllBeanHelper.showErrorDialog(StartActivity.this, response, (dialog, which) -> judgeInitResponseByCache());
            }
        });  //appsOpinion
    }

    /*
     * createNetworkErrorDialog
     * */
    private AlertDialog createNetworkErrorDialog() {
        String ok_label = "閉じる";
        // The dialog's button reruns the network check, so it reappears until a connection is
        // found.
        return DialogUtils.createDialog(this,
                "エラー",
                "ネットワークに接続できません。しばらく時間をおいてからお試しいただくか、ご使用のネットワーク環境をご確認ください。",
                ok_label,
                ((dialog, which) -> invokeApiIfNetworkConnected()));
    }

    /**
     * createAirPlaneErrorDialog
     **/
    private AlertDialog createAirPlaneErrorDialog() {
        String ok_label = "設定";
        String cancel_label = "OK";
        return DialogUtils.createDialog(this,
                "エラー",
                "機内モードをオフにするか、Wi-Fiを使用してください",
                ok_label,
                cancel_label,
                ((dialog, which) -> {
                    // The settings button opens wireless settings and sets Const.AIRMODE to false;
                    // the OK button reruns the network check.
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intent);
                    Const.AIRMODE = false;
                }),
                ((dialog, which) -> invokeApiIfNetworkConnected()));
    }
}//class
