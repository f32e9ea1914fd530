/*
 * Shows an airplane-mode error dialog on the main thread, reusing one cached exception per
 * context. breakExecute creates a new instance when none exists or when the context from
 * BaseContextInfo has changed. The constructor posts dialog creation to the main looper, and
 * breakExecute then posts the show request to the same queue, so creation always runs first.
 */
package jp.co.cyleza.exception;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import jp.co.cyleza.activity.BaseContextInfo;
import jp.co.cyleza.util.DialogUtils;

/**
 * 機内モードによるエラーダイアログ表示
 */
public class MachineException extends RuntimeException {

    /**
     * Serial Version
     */
    private static final long serialVersionUID = 1L;

    /**
     * 例外
     */
    private static MachineException instance;

    /**
     * コンテキスト
     */
    private static Context context;

    /**
     * アラートダイアログ
     */
    private AlertDialog alertDialog;

    /**
     * コンストラクタ
     */
    public MachineException() {
        super("MyConnectTimeoutException");
        // Static, so the settings listener below uses whichever context the latest constructor
        // call captured.
        context = BaseContextInfo.getContext();

        // UIスレッド化
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // アラートダイアログを生成
        final String title = "エラー";
        final String message = "データにアクセスするには、機内モードをオフにするか、WLANを使用してください";
        final String possitiveButtonStr = "OK";
        final String negativeButtonStr = "設定";
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system wireless settings screen so the user can turn airplane mode
                // off.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                context.startActivity(intent);
            }
        };
        mainHandler.post(new Runnable() {
            public void run() {
                alertDialog = DialogUtils.createDialog(context, title, message, negativeButtonStr, possitiveButtonStr,
                        listener, null);

                alertDialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    /**
     * 例外の実行
     */
    public static synchronized void breakExecute() {
        // A dialog is bound to the context it was built with, so a changed context forces a fresh
        // instance and dialog.
        if (context != BaseContextInfo.getContext()) {
            // 新しく生成
            instance = new MachineException();
        } else {
            if (null == instance) {
                // 新しく生成
                instance = new MachineException();
            }
        }
        // ダイアログ生成後に表示するため、UIスレッドへ投入
        final MachineException target = instance;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                target.showAirplaneSetDialog();
            }
        });
    }

    /**
     * 機内モードの設定ダイアログ表示
     */
    public void showAirplaneSetDialog() {
        // alertDialog stays null until the posted creation has run, and the isShowing check keeps
        // repeated calls from showing it twice.
        if (null != alertDialog && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
