/*
 * Receives Firebase Cloud Messaging events. A new token is passed to RegistrationIntentService as
 * queued work and to Repro, and in non-debug builds to AppsFlyer. An incoming message's data map
 * is copied into a Bundle. If the main screen is alive and on top, the Bundle is broadcast for an
 * in-app dialog; otherwise it becomes a system notification. Payloads carrying a repro key are
 * passed raw and reported back to Repro, while others are wrapped in a serializable GCMItem.
 */
package jp.co.cyleza.fcmservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.repro.android.Repro;

import java.util.Map;

import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.gcmservice.GCMItem;
import jp.co.cyleza.gcmservice.RegistrationIntentService;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.GCMUtils;
import jp.co.cyleza.util.PushUtils;

/**
 * FCM receiver.
 */
public class FCMListenerService extends FirebaseMessagingService {

    private static final String TAG = "FCMListenerService";

    public static final String GCM_KEY = "notify_type_key";
    public static final String GCM_DATA_KEY = "gcm_data_key";
    public static final String TO_NOTIFY_PAGE = "to_notify_page";

    /**
     * Static, and bumped after each sendNotification call that gets past the empty-message check,
     * so each notification and its PendingIntent get a different id and do not replace one
     * another.
     */
    private static Integer NOTIFY_ID = 1;
    private final int JOB_ID = 84238;

    /**
     * Called when the FCM token is updated.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (Const.DEBUG) {
            Log.d(TAG, "Refreshed token: " + token);
        }

        // FCMトークンを更新
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // JOB_ID identifies this work, so requests queued with the same id are handled by the same
        // job.
        RegistrationIntentService.enqueueWork(this,
                RegistrationIntentService.class, JOB_ID, intent);
        Repro.setPushRegistrationID(token);

        // AppsFlyer、FCMトークンの更新
        if (!Const.DEBUG) {
            AppsFlyerLib.getInstance().updateServerUninstallToken(
                    getApplicationContext(), token);
        }
    }

    /**
     * Called when message is received.
     * 
     * @param remoteMessage
     *            Data bundle containing message data as keys and values.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> attr = remoteMessage.getData();
        Bundle data = new Bundle();
        for (String key : attr.keySet()) {
            String value = attr.get(key);
            data.putString(key, value);

            if (Const.DEBUG) {
                Log.d(TAG, "key: " + key + "  value: " + value);
            }
        }

        // A message with no data entries, such as a notification-only payload, is ignored
        // entirely.
        if (!data.isEmpty()) {
            // NOTE: 「repro」キーをBundleが持っている場合はReproのプッシュ通知であると判断する
            boolean isRepro = data.containsKey("repro");

            GCMItem item = new GCMItem(data);

            Bundle bundle = new Bundle();
            bundle.putSerializable(GCM_DATA_KEY, item);

            // アプリ起動チェック
            ThisApplication app = ThisApplication.getInstance();
            // A null application instance, or a main screen that is not alive or not on top, falls
            // through to a system notification.
            if (null != app && app.isMainAlive() && app.isMainTop()) {
                if (isRepro) {
                    sendDialogAction(this, data);
                } else {
                    sendDialogAction(this, bundle);
                }
            } else {
                if (isRepro) {
                    // Repro payloads take their notification text from the rpr_body entry, while
                    // other payloads build it from the GCMItem.
                    sendNotification(this, data, (String) data.get("rpr_body"));
                } else {
                    sendNotification(this, bundle,
                            PushUtils.pushDialogMsg(this, item));
                }
            }

            // This is reported on both the dialog path and the notification path.
            if (isRepro) {
                Repro.markPushNotificationReceived(this, data);
            }
        }
    }

    /**
     * Create and show a simple notification containing the received
     * message.
     * 
     * @param context
     *            Listener Service context.
     * @param data
     *            Data passed to the notification's intent.
     * @param message
     *            Message received.
     */
    private void sendNotification(Context context, Bundle data, String message) {
        // Blank or whitespace-only text returns before NOTIFY_ID is bumped, so no notification is
        // posted and the id is reused.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The PendingIntent is built even if the NotificationManager is null, and NOTIFY_ID still
        // advances in that case.
        PendingIntent pendingIntent = GCMUtils.createPendingIntent(context,
                NOTIFY_ID, data);

        if (null != notificationManager) {
            Notification notification = GCMUtils.createNotification(context,
                    pendingIntent, message);

            notificationManager.notify(NOTIFY_ID, notification);
        }

        NOTIFY_ID++;
    }

    /**
     * Send a broadcast with the received data.
     * 
     * @param context
     * @param b
     */
    private void sendDialogAction(Context context, Bundle b) {
        // Goes to any receiver registered for get.gcm.action, carrying as extras either the raw
        // data or the wrapped GCMItem.
        Intent action = new Intent("get.gcm.action");
        action.putExtras(b);
        context.sendBroadcast(action);
    }

}
