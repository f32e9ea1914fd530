/*
 * Routes the extras of a notification-tap broadcast to a screen, and only when notify_type_key
 * equals to_notify_page. Any other value, or an intent with no extras, is ignored. The route
 * depends on the application's state: a live main screen on top gets a get.gcm.action broadcast, a
 * live one underneath is brought forward, and otherwise StartActivity is launched. Every branch
 * passes on the same extras bundle.
 */
package jp.co.cyleza.gcmservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import jp.co.cyleza.activity.StartActivity;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.application.ThisApplication;

/**
 * <pre>
 * PUSH通知をクリック時のReceiver
 *
 * パラメータ :
 * "notify_type_key" : Stringタイプ、通知タイプマーク、"to_notify_page"の場合、通知画面に移行する
 *
 * </pre>
 */

public class NotificationClickReceiver extends BroadcastReceiver {

    private final String TAG = "NotificationClickReceiver";
    public static final String ACTION = "jp.co.cyleza.gcm.notification.receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String notifyType = bundle.getString("notify_type_key");
            // isEmpty catches a missing key before equals is called.
            if (!TextUtils.isEmpty(notifyType) && notifyType.equals("to_notify_page")) {
                checkActivity(context, bundle);
            }
        }
    }

    /**
     * 開き中のActivityを確認して、異なる画面を開く
     */
    private void checkActivity(Context context, Bundle bundle) {
        ThisApplication app = ThisApplication.getInstance();
        // A null application instance counts as the main screen not being alive, so control falls
        // through to StartActivity.
        if (null != app && app.isMainAlive()) {
            if (app.isMainTop()) {
                // No activity is started here. The visible main screen learns of the tap only
                // through receivers registered for this action.
                Intent i = new Intent("get.gcm.action");
                i.putExtras(bundle);
                context.sendBroadcast(i);
            } else {
                // The receiver's context is not an Activity, so NEW_TASK is needed. CLEAR_TOP with
                // SINGLE_TOP reuses an existing UIActivityMain instance instead of stacking a new
                // one.
                Intent i = new Intent(app, UIActivityMain.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.putExtras(bundle);
                context.startActivity(i);
            }
        } else {
            Intent intent = new Intent(context, StartActivity.class);
            // setFlags replaces any flags on this intent, so only NEW_TASK is set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
