/*
 * Sorts the URLs a WebView visits into kinds such as completion pages, the payment page, My Page
 * and ID login, and external links that need a confirmation dialog. It does this by comparing them
 * with Const.HOST_S plus fixed paths, and with the path lists and display settings that
 * StaticObject.getJObject() provides. Matching is by prefix, by exact match or by substring,
 * depending on the method, so the same path can match in one check and not in another. Two static
 * pieces of state are shared: finishPages, a prefix array built on first use, and isShowDialog,
 * which stops a second confirmation dialog from stacking on an open one. External URLs are opened
 * through CommonUtils, optionally after SingleSignOnUtil turns them into a signed link.
 */
package jp.co.cyleza.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.database.StaticObject;

public class WebViewUtils {

    public static final String USER_REGIST_END_PATH  = "/sys/user.php?com=postend";//新規登録完了
    public static final String SELL_END_PATH         = "/member/sys/ticket.php?com=postend";//出品（再出品）完了
    public static final String ACCOUNT_DELETED_PATH  = "/member/sys/user.php?com=taikaipost";//退会処理完了
    public static final String USER_ADD_INFO_PATH    = "/member/sys/user.php?com=contact_done";//追加情報完了
    public static final String ID_SELECT_PATH        = "/member/sys/user.php?com=unify-form";//データ引継ぎIDログイン画面
    public static final String INPUT_PASSWORD_PATH   = "/member/sys/user.php?com=unify_post";//パスワード確認画面
    private static final String PAY_SELECT_PATH      = "/member/sys/pay.php?com=intro";//購入支払い画面
    public static final String MYPAGE_PATH           = "/member/sys/";//マイページ

    private static String[] finishPages;
    private static boolean isShowDialog; //ダイアログ表示
    private static Handler handler;

    /**
     * Callbacks a WebView client can use to report the page kinds that this class recognises.
     */
    public interface WebPageListener {
        void onEndPage(WebView webView, String nextUrl);
        void onPaymentPage(WebView webView, String currentUrl);
        void onNotEndPage(WebView webView, String nextUrl);
        void onLoadFinish(WebView webView, String currentUrl);
    }

    /**
     * Matching is by substring, so an exclusion entry such as "/help" matches any URL that
     * contains it anywhere, including inside the query. The result is false when the URL is empty
     * or the JObject settings have not been loaded.
     */
    public static boolean isExclusionURL(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (StaticObject.getJObject() == null) {
            return false;
        }

        ArrayList<String> url_exclusion_array = StaticObject.getJObject().getUrl_exclusion_array();
        if (url_exclusion_array != null) {
            for (String value : url_exclusion_array) {
                if (url.contains(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isExternalURL(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Any host other than Const.DOMAIN counts as external; a malformed URL yields an empty
        // host from getHost, so it is treated as external too.
        if (!getHost(url).equals(Const.DOMAIN)) {
            return true;
        }

        boolean flag = false;

        // A URL on the app's own domain is still external when it contains any entry from
        // url_outer_array.
        if (StaticObject.getJObject().getUrl_outer_array() != null) {
            for (String value : StaticObject.getJObject().getUrl_outer_array()) {
                if (url.contains(value)) {
                    flag = true;
                    break;
                }
            }
        }

        return flag;

    }

    public static boolean isMarketURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The host has to match exactly, so a subdomain of play.google.com does not count as a
        // market URL.
        return getHost(url).equals("play.google.com");
    }

    /**
     * Returns an empty string instead of throwing when the URL cannot be parsed, for example a
     * relative path like "/sys/" that has no protocol.
     */
    private static String getHost(String url) {
        String domain = "";
        try {
            URL u = new URL(url);
            domain = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return domain;
    }

    public static void showExternalDialog(final Context context, final String url, final boolean isSign) {
        // Once the user confirms, a signed URL first fetches a sign code and then opens the string
        // passed to the callback; an unsigned URL is opened as is.
        DialogUtils.showDialog(context, context.getString(R.string.external_dialog_msg), (dialog, which) -> {
            if (isSign) {
                SingleSignOnUtil.generateSignCode(context, url, s -> CommonUtils.startExternalActivity(context, s));
            } else {
                CommonUtils.startExternalActivity(context, url);
            }
        }, null, true, null);
    }

    /**
     * An entry from url_webview_postend_array is prefixed with Const.HOST_S and compared as a URL
     * prefix; an empty or missing list gives false.
     */
    public static boolean isResaleSellEndURL(String url) {
        List<String> link = StaticObject.getJObject().getUrl_webview_postend_array();
        if (link == null || link.isEmpty()) {
            return false;
        }
        return isExist(url, link);
    }

    private static boolean isExist(String url, List<String> link) {

        for (String s : link) {
            // Assigning to the loop variable only builds the full URL to compare; the configured
            // list itself is not changed.
            s = Const.HOST_S + s;
            if (url.startsWith(s)) {
                return true;
            }
        }

        return false;
    }

    public static void showExternalDialogWithSingleSignOn(final Context context, String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A user who is not logged in, or a URL whose host differs from Const.HOST_S, gets the URL
        // opened directly with no sign code and no dialog.
        if (!AlwaysUseUtil.isLogin(context) || !TextUtils.equals(WebViewUtils.getHost(url), WebViewUtils.getHost(Const.HOST_S))) {
            CommonUtils.startExternalActivity(context, url);
            return;
        }

        // The progress dialog stays up while the sign code is generated, and the callback hides it
        // only after the external activity has been started.
        DialogUtils.showProgressDialog(context);
        SingleSignOnUtil.generateSignCode(context, url, s -> {
            CommonUtils.startExternalActivity(context, s);
            DialogUtils.hideProgressDialog();
        });
    }

    public static void showExternalDialog(final Context context, final String url) {
        // The flag blocks repeat calls while one dialog is open; it is reset only by the listener
        // passed as the last argument, so further calls show nothing until that listener runs.
        if (!isShowDialog) {
            isShowDialog = true;
            DialogUtils.showDialog(context, context.getString(R.string.external_dialog_msg), (dialog, which) -> CommonUtils.startExternalActivity(context, url), null, true, dialog -> isShowDialog = false);
        }
    }

    public static boolean isEndURL(String tempUrl) {
        //新規登録、出品完了、退会処理完了、追加情報完了、再出品完了
        if (tempUrl == null) {
            return false;
        } else {
            // The four prefixes are built on the first non-null call and then reused, so
            // Const.HOST_S is read once; a URL that starts with any one of them counts as a
            // completion page.
            if (finishPages == null) {
                finishPages = new String[]{Const.HOST_S + SELL_END_PATH,  // 出品（再出品）完了
                        Const.HOST_S + USER_REGIST_END_PATH,  // 新規登録完了
                        Const.HOST_S + ACCOUNT_DELETED_PATH,  // 退会処理完了
                        Const.HOST_S + USER_ADD_INFO_PATH};  // 追加情報完了
            }
            for (String url : finishPages) {
                if (tempUrl.startsWith(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 購入支払い画面
     */
    public static boolean isPaySelectURL(String url) {
        // Prefix match, so the payment intro page still matches when it carries more query
        // parameters after com=intro.
        return url.startsWith(Const.HOST_S + PAY_SELECT_PATH);
    }

    /**
     * マイページ
     */
    public static boolean isMypageURL(String url) {
        // Exact equality, so My Page with a query string or a fragment does not match.
        return url.equals(Const.HOST_S + MYPAGE_PATH);
    }

    /**
     * パスワード確認画面
     */
    public static boolean isInputPWURL(String url) {
        return url.startsWith(Const.HOST_S + INPUT_PASSWORD_PATH);
    }

    /**
     * データ引継ぎIDログイン画面
     */
    public static boolean isIdSelectURL(String url) {
        if (url == null) {
            return false;
        } else {
            // Substring match, so the path is recognised whatever host or prefix comes before it.
            return url.contains(ID_SELECT_PATH);
        }
    }

    /**
     * 退会後ページ
     */
    public static boolean isLogoutedURL(String url) {
        if (url == null) {
            return false;
        } else {
            // Prefix match against the full-host withdrawal completion URL, the same page that
            // isEndURL treats as a completion page.
            return url.startsWith(Const.HOST_S + ACCOUNT_DELETED_PATH);
        }
    }

    /**
     * 新規登録ページ
     */
    public static boolean isNewRegisterURL(String url) {
        if (url == null) {
            return false;
        } else {
            // Exact match against the no-registration path that the server supplies in the display
            // settings.
            return url.equals(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_no_regist());
        }
    }

    public static boolean isTicketListUrl(String currentUrl, String nextUrl) {

        List<String> link = StaticObject.getJObject().getUrl_webview2native_ticketlist_array();
        if (link == null || link.isEmpty()) {
            return false;
        }
        for (String s : link) {
            // True only when the current page starts with one of the configured paths and the next
            // URL starts with Const.HOST_S + "/sys/k/"; e.g. a configured "/sys/a/" page moving to
            // "/sys/k/123" matches.
            String cUrl = Const.HOST_S + s;
            String nUrl = Const.HOST_S + "/sys/k/";
            if (currentUrl.startsWith(cUrl) && nextUrl.startsWith(nUrl)) {
                return true;
            }
        }
        return false;
    }
}
