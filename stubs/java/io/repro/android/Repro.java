// Stand-in for the Repro SDK, which no registry serves: the marketing service's facade. No
// marketing service is reached from here: setup keeps the app token (ReproConfig.getToken), the
// log level applies to ReproLogger and DebugLog, and every other call is only logged at debug
// level.
package io.repro.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

public final class Repro {
    /**
     * Made once per process.
     */
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    private Repro() {
    }

    public static void setup(Application application, String token) {
        ReproConfig.setToken(token);
        DebugLog.log("setup");
    }

    public static void setLogLevel(int level) {
        ReproLogger.level = level;
    }

    public static String getDeviceID() {
        return DEVICE_ID;
    }

    public static void setUserID(String userId) {
        DebugLog.log("setUserID: " + userId);
    }

    public static void setStringUserProfile(String key, String value) {
        DebugLog.log("setStringUserProfile: " + key + " = " + value);
    }

    public static void setIntUserProfile(String key, int value) {
        DebugLog.log("setIntUserProfile: " + key + " = " + value);
    }

    public static void setDoubleUserProfile(String key, double value) {
        DebugLog.log("setDoubleUserProfile: " + key + " = " + value);
    }

    public static void setDateUserProfile(String key, Date value) {
        DebugLog.log("setDateUserProfile: " + key + " = " + value);
    }

    public static void track(String name) {
        DebugLog.log("track: " + name);
    }

    public static void track(String name, Map<String, Object> properties) {
        DebugLog.log("track: " + name + " " + properties);
    }

    public static void startWebViewTracking(WebView webView, WebViewClient client) {
        DebugLog.log("startWebViewTracking");
    }

    public static void enableInAppMessagesOnForegroundTransition(Activity activity) {
        DebugLog.log("enableInAppMessagesOnForegroundTransition: " + activity.getClass().getSimpleName());
    }

    public static void disableInAppMessagesOnForegroundTransition() {
        DebugLog.log("disableInAppMessagesOnForegroundTransition");
    }

    public static void enablePushNotification() {
        DebugLog.log("enablePushNotification");
    }

    public static void setPushRegistrationID(String registrationId) {
        DebugLog.log("setPushRegistrationID: " + registrationId);
    }

    public static void markPushNotificationReceived(Context context, Bundle data) {
        DebugLog.log("markPushNotificationReceived: " + data);
    }

    public static void trackNotificationOpened(String notificationId) {
        DebugLog.log("trackNotificationOpened: " + notificationId);
    }
}
