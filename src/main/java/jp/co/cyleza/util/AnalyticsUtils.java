/*
 * Sends analytics events to Firebase Analytics through one static instance set by initAnalytics,
 * which must run before any send because the send methods use the field without a check. The
 * nested classes hold the Japanese category, action, label and screen-name strings placed in event
 * bundles. sendEvent logs a "select_item" event, first logging a "screen_view" through sendScreen
 * when a screen name is given. sendFatalErrorEvent builds such an event from an exception and is
 * skipped in debug builds.
 */
package jp.co.cyleza.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtils {

    /**
     * 値なし設定(Integer型).
     */
    private static final int VALUE_NONE = Integer.MAX_VALUE;

    /**
     * Null until initAnalytics runs; shared by every send method.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    public static class Category {
        public static final String HIDDEN = "hidden";

        public static final String SCREEN_NAME = "画面名";
        public static final String CLIP = "クリップ";
    }

    public static class Action {
        public static final String CLICK = "タップ";
        public static final String REGISTER = "登録";
        public static final String DELETE = "削除";
        public static final String SCREEN_TRANSITION = "画面遷移";
    }

    public static class Label {
        public static final String MSG01 = "メッセージ表示01";
    }

    public static class ScreenName {
        public static final String APP_GUIDE = "アプリご利用ガイド";
        public static final String CALENDAR = "公演日検索";
        public static final String CALENDAR_PREF = "開催地指定";
        public static final String CLIP = "クリップ";
        public static final String CLOSE_ALERT_LIST = "終了アラート一覧";
        public static final String CLOSE_ALERT_REGISTER = "終了アラート登録";
        public static final String DETAIL_SEARCH = "詳細設定";
        public static final String DISCOUNT_ALERT = "プッシュ値下げ";
        public static final String ERROR = "エラー";
        public static final String FIRST_LUNCH = "初回起動";
        public static final String HOME = "ホーム";
        public static final String ICON_GUIDE = "アイコン説明";
        public static final String INQUIRY = "お問い合わせ";
        public static final String KEYWORD_SEARCH = "公演検索";
        public static final String LOGIN = "ログイン";
        public static final String MY_PAGE = "マイページ";
        public static final String NEW_ALERT_LIST = "新着速報一覧";
        public static final String NEW_ALERT_REGISTER = "新着速報登録";
        public static final String QUESTION = "ご意見・ご要望";
        public static final String SERVICE_GUIDE = "ご利用ガイド";
        public static final String START_ALERT_LIST = "開始アラート一覧";
        public static final String START_ALERT_REGISTER = "開始アラート登録";
        public static final String UNKNOWN = "不明";
        public static final String USER_EDIT = "会員情報・変更";
        public static final String WATCH_LIST = "ウォッチリスト";
        /**
         * Names holding "%s" are patterns whose slot must be filled with the specific item before
         * the text is sent.
         */
        public static final String BASE_FAQ = "FAQ（%s）";
        public static final String PUSH_START_ALERT = "プッシュ開始アラート";
        public static final String PUSH_IN_STOCK = "プッシュ在庫有り";
        public static final String PUSH_ORDER = "プッシュ注文";
        public static final String PUSH_CLOSE_ALERT = "プッシュ終了アラート";
        public static final String PUSH_NO_STOCK = "プッシュ在庫なし";
        public static final String PUSH_NO_STOCK_CANCEL = "プッシュ在庫なし（キャンセル）";
        public static final String PUSH_NEW_ALERT = "プッシュ新着速報";
        public static final String PUSH_OUT_OF_TERM_SEND = "プッシュ発送期限切れ";
        public static final String PUSH_PAY_COMPLETE_TICKE_EKU = "プッシュ入金完了（チケエク）";
        public static final String PUSH_PAY_COMPLETE_NORMAL = "プッシュ入金完了（通常）";
        public static final String PUSH_SEND_COMPLETE = "プッシュ発送完了";
        public static final String PUSH_SEND_MONEY_COMPLETE = "プッシュ出金完了";
        public static final String BASE_KOUEN_LIST = "公演一覧（%s）";
        public static final String BASE_TICKET_DETAIL = "チケット詳細（%s）";

        public static final String BASE_CATEGORY = "カテゴリー（%s）";
        public static final String BASE_TICKET_LIST = "チケット一覧（%s）";
        public static final String BASE_DATE_LIST = "公演日一覧（%s）";

        public static final String SELL = "出品";

        //買い・売り区分
        public static final String TRADE_BUY_LIST = "買いチケット一覧";
        public static final String TRADE_SELL_LIST = "売りチケット一覧";
    }

    /**
     * Returns early for a null activity. A non-empty screen name sends its screen_view first, so
     * the two events arrive in that order.
     */
    public static void sendEvent(Activity activity, String screenName,
                                 String category, String action, String label, long value) {
        if (activity == null) {
            return;
        }
        if(!TextUtils.isEmpty(screenName)) {
            sendScreen(activity, screenName);
        }
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", label);
        // Integer.MAX_VALUE marks "no value", so a real value equal to it is dropped too; every
        // other value, negatives included, goes in as a decimal string.
        if (value != VALUE_NONE) {
            bundle.putString("value", String.valueOf(value));
        }
        firebaseAnalytics.logEvent("select_item", bundle);
    }

    public static void sendEvent(Activity activity, String category,
                                 String action, String label) {
        // Short form with no screen name and no value.
        sendEvent(activity, null, category, action, label, VALUE_NONE);
    }

    /**
     * 画面表示イベントを送信.
     *
     * @param activity アクティビティ
     * @param resName  画面名リソースID
     */
    public static void sendScreen(Activity activity, int resName) {
        // Resolves the string resource through the activity before delegating.
        sendScreen(activity, activity.getString(resName));
    }

    /**
     * 画面表示イベントを送信.
     *
     * @param activity   アクティビティ
     * @param screenName 画面名
     */
    public static void sendScreen(Activity activity, String screenName) {
        if (activity == null) {
            return;
        }
        //firebase event pram set up
        Bundle bundle = new Bundle();
        // Screen views always use the screen-name category and screen-transition action, with the
        // screen name as label.
        bundle.putString("category", Category.SCREEN_NAME);
        bundle.putString("action", Action.SCREEN_TRANSITION);
        bundle.putString("label", screenName);
        firebaseAnalytics.logEvent("screen_view", bundle);
    }

    public static void initAnalytics(Application application) {
        // Uses the application context; call once at startup, before any event is sent.
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    /**
     * Skipped for a null activity or exception and whenever Const.DEBUG is true. The screen name
     * is the function name and location joined by one space, e.g. "load" and "top" give "load
     * top", so a screen_view precedes the error event.
     */
    public static void sendFatalErrorEvent(Activity activity, Exception ex, String functionName, String location) {
        if (activity == null || ex == null || Const.DEBUG) {
            return;
        }

        StringBuilder screenNameSb = new StringBuilder();
        screenNameSb.append(functionName);
        screenNameSb.append(" ");
        screenNameSb.append(location);

        // The label is ex.toString(), the exception class name followed by ": " and the message
        // when one is set.
        AnalyticsUtils.sendEvent(activity, screenNameSb.toString(), "エラー", "", ex.toString(), VALUE_NONE);
    }

    public static void sendFatalErrorEvent(Activity activity, String string, String functionName, String location) {
        // Wraps the text in a plain Exception, so the label reads "java.lang.Exception: " followed
        // by the text.
        sendFatalErrorEvent(activity, new Exception(string), functionName, location);
    }
}
