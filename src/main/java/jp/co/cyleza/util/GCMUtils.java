/*
 * Handles push setup. initNotification registers the channel on API 26 and later, getPushToken
 * fetches and stores the messaging token, and createPendingIntent plus createNotification build
 * what is shown to the user. The channel id resource ties initNotification to createNotification,
 * so on those versions the channel must exist before a notification built here is posted. The
 * token fetch first checks Play Services when given an Activity and reports its outcome through
 * OnResultPushToken, with an empty string for failure.
 */
package jp.co.cyleza.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import jp.co.cyleza.R;
import jp.co.cyleza.database.ReadWriteSD;
import jp.co.cyleza.gcmservice.NotificationClickReceiver;

public class GCMUtils {

    private static final String SENDER_ID_RELEASE = "YOUR_SENDER_ID"; //release
    public static final String SENDER_ID = SENDER_ID_RELEASE;
    private static final String TAG = "GCMUtils";

    /**
     * Request code for the error dialog; the resolution result comes back to the activity's
     * onActivityResult under this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


    /**
     * Returns whether Play Services is usable. When the user can fix the problem, the error dialog
     * is posted to the main looper so this can be called from any thread. The method still returns
     * false at once, without waiting for the user.
     */
    private static boolean isAvailablePlayServices(final Activity a) {
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        final int result = googleAPI.isGooglePlayServicesAvailable(a);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                try {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        final Dialog dialog = googleAPI.getErrorDialog(a, result, PLAY_SERVICES_RESOLUTION_REQUEST);
                        dialog.show();
                    });

                } catch (RuntimeException e) {
                    // Failures while scheduling the dialog are logged and sent as fatal analytics
                    // events instead of being thrown.
                    e.printStackTrace();
                    AnalyticsUtils.sendFatalErrorEvent(a, e,"ホーム","GCMUtils#isAvailablePlayServices()");
                }
            } else {
                Log.d(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Builds a broadcast to NotificationClickReceiver. The caller's bundle gets notify_type_key
     * added, so it must be non-null. With FLAG_UPDATE_CURRENT, an existing pending intent with the
     * same requestCode is reused but receives these new extras, so each notification needs its own
     * request code to keep its own data.
     */
    public static PendingIntent createPendingIntent(Context context, Integer requestCode, Bundle bundle) {
        final Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setAction("jp.co.cyleza.gcm.notification.receiver");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        bundle.putString("notify_type_key", "to_notify_page");
        intent.putExtras(bundle);

        return PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * Channels exist only on API 26 and later. Creating a channel whose id already exists keeps
     * the user's settings for it, so this can run on every start.
     */
    public static void initNotification(final Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            final NotificationChannel androidChannel = new NotificationChannel(context.getString(R.string.notification_general_channel_id),
                    context.getString(R.string.notification_general_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            androidChannel.enableLights(true);
            androidChannel.setLightColor(Color.WHITE);
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (manager != null) {
                manager.createNotificationChannel(androidChannel);
            }
        }
    }

    public static Notification createNotification(Context context, PendingIntent pendingIntent, String msg) {
        String chanelID = context.getString(R.string.notification_general_channel_id);
        String title = context.getString(R.string.app_name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chanelID);

        Notification notification;

        // The priority setting affects devices below API 26; on newer ones the channel's default
        // importance applies. Auto-cancel removes the notification once its content intent is
        // tapped.
        notification = builder
                .setDefaults(Notification.DEFAULT_SOUND)
                .setWhen(System.currentTimeMillis())
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_ticket))
                .setSmallIcon(R.drawable.notification_icon)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(msg)
                .setTicker(msg)
                .build();

        return notification;
    }

    /**
     * Pushトークンを取得
     *
     * @param context context
     */
    public static void getPushToken(final Context context, final OnResultPushToken onResultPushToken) {
        // Only an Activity context triggers the Play Services check, because the error dialog
        // needs one; other contexts go straight to the token request.
        if (context instanceof Activity) {
            if (!isAvailablePlayServices((Activity) context)) {
                onResultPushToken.onResult("");
                return;
            }
        }

        // The result arrives asynchronously. The callback gets the token only on success, and the
        // token is saved before the callback runs.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        onResultPushToken.onResult("");
                        return;
                    }
                    if (task.getResult() != null) {
                        final String token = task.getResult();
                        savePushToken(context, token);
                        onResultPushToken.onResult(token);
                    } else {
                        onResultPushToken.onResult("");
                    }
                });

    }

    /**
     * An empty token is not stored; a non-empty one is written to shared preferences under regid
     * and to a file through ReadWriteSD.
     */
    private static void savePushToken(Context context, String regid) {
        if (!TextUtils.isEmpty(regid)) {
            AlwaysUseUtil.saveToSharedPerferences(context, "regid", regid);
            ReadWriteSD.getInstance(context).writeFileToSD("Registrar ID.txt", regid);
        }
    }

    public interface OnResultPushToken {
        void onResult(String token);
    }
}
