/*
 * Handles single sign-on for the app's web pages. requestLoginCookies checks the stored login,
 * calls the sign API with user id and token on a new background thread, and reports success or
 * failure to a listener on the main thread. Success also records the sign-on time in
 * ThisApplication, which removeAllCookies clears along with WebView cookies. generateSignCode
 * builds a signed API URL, also asynchronously.
 */
package jp.co.cyleza.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import java.util.concurrent.Executors;

import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.bean.BeanSign;
import jp.co.cyleza.webserver.AllBeans;

/**
 * シングルサインオンのためにCookieにログイン情報を持たせる
 *
 */
public class SingleSignOnUtil {
	
	private static final String TAG = "SingleSignOnUtil";
	public static final String IS_LOGIN = "is_login";
	
	public static boolean hasUserToken(Context context) {
		if (context == null) {
			return false;
		}
		String userToken = AlwaysUseUtil.getUserToken(context);
		return !TextUtils.isEmpty(userToken);
	}
	
	public static void requestLoginCookies(final Context context, final String nextUrl,
			final SingleSignOnListener listener, final boolean showDialog) {
		if (context == null) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		// Being logged in needs both a non-empty token and AlwaysUseUtil.isLogin. Otherwise
		// failure is posted with a null bean, so the listener is always called later on the main
		// thread, never inline.
		boolean isLogin = hasUserToken(context) && AlwaysUseUtil.isLogin(context);
		if (isLogin) {
			final String uid = AlwaysUseUtil.getUserId(context);
			final String token = AlwaysUseUtil.getUserToken(context);
			Executors.newSingleThreadExecutor().execute(() -> {
				final BeanSign bs = AllBeans.getInstance().sign(uid, token);
				// The sign request has already run by the time a null listener is detected, so it
				// still goes out.
				if (listener == null) {
					return;
				}
				handler.post(() -> {
					String returnCode = null;
					if (bs != null) {
						returnCode = bs.getReturn_code();
					}
					// Success means a non-null bean with return code "0". The null check comes
					// first, so returnCode is read only when bs exists.
					if (bs == null || !returnCode.equals("0")) {
						listener.onFailedSingleSignOn(bs, nextUrl);
						if (Const.DEBUG) {
							if (bs != null) {
								Log.d(TAG, "returnCode=" + bs.getReturn_code() +
										" returnMessage=" + bs.getReturn_message());
							}
						}
					} else {
						ThisApplication.getInstance().updateSingleSignOnTime();
						listener.onSuccessSingleSignOn(bs, nextUrl);
					}
				});
			});
		} else {
			// ログインしていないので失敗として通知する
			handler.post(() -> {
				if (listener != null) {
					listener.onFailedSingleSignOn(null, nextUrl);
				}
			});
		}
	}
	
	/**
	 * ログインページかどうか確認
	 */
	public static boolean isLoginPage(Context context, String url) {
		if (url == null) { return false; }
		// True when the URL contains login.php, unless it also contains #no_regist.
		return (url.contains("login.php")) && !url.contains("#no_regist");
	}
	
	/**
	 * クッキーを揮発させる
	 */
	public static void removeAllCookies() {
		CookieManager.getInstance().removeAllCookie();
		ThisApplication.getInstance().clearSingleSignOnTime();
	}
	
	public static void generateSignCode(final Context context, String url, final GenerateSignListener listener) {
		if (context == null || url == null || listener == null) {
			return;
		}
		// Only & is escaped, so the target URL's own parameters stay inside the url value; other
		// characters pass through unchanged.
		String encodeUrl = url.replaceAll("&", "%26");
		final String head = Const.API_BASE_URL + "/auths/sign?os=2" + "&appliver=" + Const.versionName
				+ "&uid=" + AlwaysUseUtil.getUserId(context) + "&token=" + AlwaysUseUtil.getUserToken(context)
				+ "&url=" + encodeUrl + "&code=";
		final Handler handler = new Handler(Looper.getMainLooper());
		Executors.newSingleThreadExecutor().execute(() -> {
			// The code parameter is the MD5 of the fetched sign value between two fixed strings,
			// computed off the main thread. The finished URL is handed to the listener on the main
			// thread.
			String sign = AllBeans.getInstance().sign();
			final String returnUrl = head + CommonUtils.toHashMD5("SIGN_SALT_PREFIX" + sign + "SIGN_SALT_SUFFIX");
			handler.post(() -> listener.onFinish(returnUrl));
		});
	}
	
	public interface SingleSignOnListener {
		void onSuccessSingleSignOn(BeanSign bs, String nextUrl);
		void onFailedSingleSignOn(BeanSign bs, String nextUrl);
	}
	
	public interface GenerateSignListener {
		void onFinish(String url);
	}

}
