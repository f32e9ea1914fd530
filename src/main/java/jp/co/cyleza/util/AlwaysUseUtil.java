/*
 * Keeps the signed-in user's state in the private "user_info" preferences file and mirrors most
 * values to files through ReadWriteSD, so SDdataToSharedPerferences can copy them back and
 * getAppVersion can read the file copy first. Logout, reset and first-start checks all work on
 * these two stores: clearData wipes both, clearUserInfoWhenLoginOut blanks keys and marks
 * "login_out", and isSecondStart reads the "F_START.jp" marker. Smaller settings (push opt-in,
 * unread count, VM address, rule version, trade totals) live in their own preference files, which
 * the user_info resets leave alone. Screen size, timestamp, email, bitmap and device-string
 * helpers sit alongside.
 */
package jp.co.cyleza.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import io.repro.android.Repro;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.bean.BeanAuthsMigration;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.bean.Userdata_array;
import jp.co.cyleza.database.DatabaseInfo;
import jp.co.cyleza.database.ReadWriteSD;
import jp.co.cyleza.database.StaticObject;

public class AlwaysUseUtil implements DatabaseInfo {
	/**
	 * Each pair below is a preference file name and the key used inside it; none of these files is
	 * "user_info", so clearData and deleteUserInfo do not reset them.
	 */
	private static final String KEY_PUSH_NOTIFICATION_SETTING = "PUSH_NOTIFICATION_SETTING";
	private static final String IS_PUSH_NOTIFICATION_SETTING = "IS_PUSH_NOTIFICATION_SETTING";

	private static final String KEY_GENERAL_MSG_CNT_SETTING = "GENERAL_MSG_CNT_SETTING";
	private static final String GET_GENERAL_MSG_CNT_SETTING = "GET_GENERAL_MSG_CNT_SETTING";

	private static final String KEY_VM_CONNECT_SETTING = "KEY_VM_CONNECT_SETTING";
	private static final String SET_VM_CONNECT_SETTING = "SET_VM_CONNECT_SETTING";

	private static final String KEY_GENERAL_RULE_MODIFIED_SETTING = "KEY_GENERAL_RULE_MODIFIED_SETTING";
	private static final String GET_GENERAL_RULE_MODIFIED_SETTING = "GET_GENERAL_RULE_MODIFIED_SETTING";

	private static final String KEY_ALL_TRADE_PRICE = "KEY_ALL_TRADE_PRICE";
	private static final String ALL_TRADE_PRICE_BUY = "ALL_TRADE_PRICE_BUY";
	private static final String ALL_TRADE_PRICE_SELL = "ALL_TRADE_PRICE_SELL";

	/**
	 * Reads the default display's metrics through the activity's window manager; the result is in
	 * pixels.
	 */
	public static int getDeviceWidth(Activity a) {
		DisplayMetrics metrics = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getDeviceHeight(Activity a) {
		DisplayMetrics metrics = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Produces a 14-digit local-time stamp, year first down to seconds, in the pattern
	 * parseDateFormatStringToLong reads, so the two round-trip to one-second precision.
	 */
	public static String getCurDateString() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		return formatter.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Parses a 14-digit stamp in the default time zone to epoch milliseconds; null, a malformed
	 * string or any parse failure is caught and yields -1, so callers must test for it.
	 */
	public static long parseDateFormatStringToLong(String str) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		try {
			java.util.Date date = df.parse(str);
			return date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Writes each value twice, to preferences and to the ReadWriteSD file of the same name; the
	 * file copy is what SDdataToSharedPerferences restores from.
	 */
	public static void saveUserInfo(Context context, String userId, String usertoken, String userTypeId) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		perferences.edit().putString("uid", userId).commit();
		perferences.edit().putString("token", usertoken).commit();
		perferences.edit().putString("user_type_id", userTypeId).commit();

		ReadWriteSD mReadWriteSD = ReadWriteSD.getInstance(context);
		mReadWriteSD.writeFileToSD("uid", userId);
		mReadWriteSD.writeFileToSD("token", usertoken);
		mReadWriteSD.writeFileToSD("user_type_id", userTypeId);
	}

	/**
	 * Joins product, model, OS release and brand with "/" in that order; getDeviceInfo_slash
	 * builds the identical string.
	 */
	public static String getDeviceInfo() {
		String deviceInfo = "";
		deviceInfo += Build.PRODUCT;
		deviceInfo += "/";
		deviceInfo += Build.MODEL;
		deviceInfo += "/";
		deviceInfo += Build.VERSION.RELEASE;
		deviceInfo += "/";
		deviceInfo += Build.BRAND;

		return deviceInfo;
	}
	public static String getDeviceInfo_slash(){
		String deviceInfo = "";
		deviceInfo += Build.PRODUCT;
		deviceInfo += "/";
		deviceInfo += Build.MODEL;
		deviceInfo += "/";
		deviceInfo += Build.VERSION.RELEASE;
		deviceInfo += "/";
		deviceInfo += Build.BRAND;

		return deviceInfo;
	}

	/**
	 * A missing key gives "" rather than null, here and in the getters below.
	 */
	public static String getUserId(Context context) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		String result = perferences.getString("uid", "");
		return result;
	}

	public static String getUserToken(Context context) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		String result = perferences.getString("token", "");
		return result;
	}

	public static String getUserType(Context context) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		String result = perferences.getString("user_type_id", "");
		return result;
	}
	
	public static String getUserEmail(Context context) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		String result = perferences.getString("user_email", "");
		return result;
	}
	
	public static String getUserDate(Context context) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		String result = perferences.getString("expiry_t", "");
		return result;
	}

	/**
	 * Blanks only the user id and user type, in both stores; the token and the other keys stay as
	 * they are.
	 */
	public static void clearUserInfo(Context context) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		perferences.edit().putString("uid", "").commit();
		perferences.edit().putString("user_type_id", "").commit();

		ReadWriteSD mReadWriteSD = ReadWriteSD.getInstance(context);
		mReadWriteSD.writeFileToSD("uid", "");
		mReadWriteSD.writeFileToSD("user_type_id", "");
	}
	
	/**
	 * Reads with null defaults, but TextUtils.isEmpty treats null and "" alike; the result is true
	 * only when uid, token and user type are all empty, so any one stored value makes it false.
	 */
	public static boolean isEmptyUserAppData(Context context) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		String user_id = perferences.getString("uid", null);
		String token = perferences.getString("token", null);
		String userType = perferences.getString("user_type_id", null);
		
		return TextUtils.isEmpty(user_id) && TextUtils.isEmpty(token) && TextUtils.isEmpty(userType);
	}
	
	/**
	 * The user-type check must run before clearData, which deletes both preferences and files.
	 * This branch is reached only when the preference user type is empty, so the "2" test in
	 * effect depends on the file copy; when it matches, the start marker and "login_out" status
	 * are not rewritten after the wipe.
	 */
	public static void deleteAllUserDataIfAppDataEmpty(Context activity) {
		if (isEmptyUserAppData(activity)) {
			ReadWriteSD mReadWriteSD = ReadWriteSD.getInstance(activity);
			boolean isOpFlag = TextUtils.equals(AlwaysUseUtil.getUserType(activity), "2") || TextUtils.equals(mReadWriteSD.readFileFromSD("user_type_id"),"2");
			clearData(activity);
			if (!isOpFlag) {
				mReadWriteSD.writeFileToSD("F_START.jp", "SecondStart");
				mReadWriteSD.writeFileToSD("login_status", "login_out");
				saveToSharedPerferences(activity, "login_status", "login_out");
			}
		}
	}

	/**
	 * The value goes to the "expiry_t" key in both stores, which getUserDate reads back.
	 */
	public static void saveDate(Context context, String time) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		perferences.edit().putString("expiry_t", time).commit();
		ReadWriteSD mReadWriteSD = ReadWriteSD.getInstance(context);
		mReadWriteSD.writeFileToSD("expiry_t", time);
	}
	
	public static void saveEmail(Context context, String email) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		perferences.edit().putString("user_email", email).commit();
		ReadWriteSD mReadWriteSD = ReadWriteSD.getInstance(context);
		mReadWriteSD.writeFileToSD("user_email", email);
	}

	public static boolean hasPushToken(Context context) {
		String regId = getPushToken(context);
		return (!TextUtils.isEmpty(regId));
	}

	/**
	 * The token lives under "regid" in "user_info"; hasPushToken is true for any non-empty value.
	 */
	public static String getPushToken(Context context) {
		return getFromSharedPerferences(context, "regid");
	}
	
	/**
	 * Generic accessors on "user_info"; the read returns "" for an absent key, which isLogin,
	 * isLoginOut and hasPushToken rely on.
	 */
	public static void saveToSharedPerferences(Context context, String key, String value) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		perferences.edit().putString(key, value).commit();
	}
	
	public static String getFromSharedPerferences(Context context, String key) {
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		String result = perferences.getString(key, "");
		return result;
	}
	
	/**
	 * Accepts a local part of word characters, dots or hyphens, then "@", then one or more labels
	 * each followed by a dot, then at least two letters, ignoring case. Input with no dot after
	 * the "@" fails, as does one whose last label holds a digit.
	 */
	public static boolean isEmailValid(String email) {
		boolean isValid = false;
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * Order: in-memory lists are emptied, id, type, email and expiry are blanked in both stores,
	 * then "expired_i" and "login_status" are set in both. The analytics user id is then switched
	 * to the device id before the OS profile is sent.
	 */
	public static void clearUserInfoWhenLoginOut(Context context) {
		UserDataUtil.removeAll();
		clearUserInfo(context);
		saveEmail(context, "");
		saveDate(context, "");
		saveToSharedPerferences(context, "expired_i", "");
		saveToSharedPerferences(context, "login_status", "login_out");
		
		ReadWriteSD mReadWriteSD = ReadWriteSD.getInstance(context);
		mReadWriteSD.writeFileToSD("expired_i", "");
		mReadWriteSD.writeFileToSD("login_status", "login_out");
		
		Repro.setUserID(Repro.getDeviceID());
		ReproUtils.sendProfOS();
	}

	/**
	 * Copies the four user lists into UserDataUtil, then detaches them from the object before
	 * storing it through StaticObject, so the globally held object does not carry them. The two
	 * expiry values are written to preferences only, not to the file copies.
	 */
	public static void saveInitObjectAndUserDataInfo(InitJSONObject jobject, Context context) {
		Userdata_array uarray = jobject.getUserdata_array();
		if (uarray != null) {
			UserDataUtil.setClosedata(uarray.getClosedata_array());
			UserDataUtil.setStartdata(uarray.getStartdata_array());
			UserDataUtil.setWatchdata(uarray.getWatchdata_array());
			UserDataUtil.setPushlist(uarray.getPushalert_array());
		}
		jobject.setUserdata_array(null);
		StaticObject.setJObject(jobject);
		String expired_i = jobject.getExpired_i();
		saveToSharedPerferences(context, "expiry_t", jobject.getExpiry_t());
		saveToSharedPerferences(context, "expired_i", expired_i);
	}

	/**
	 * Same list copy as above for a migration response; nothing is persisted, and a null list
	 * holder leaves UserDataUtil unchanged.
	 */
	public static void saveUserDataInfo(BeanAuthsMigration bean) {
		Userdata_array uarray = bean.getUserdata_array();
		if (uarray != null) {
			UserDataUtil.setClosedata(uarray.getClosedata_array());
			UserDataUtil.setStartdata(uarray.getStartdata_array());
			UserDataUtil.setWatchdata(uarray.getWatchdata_array());
			UserDataUtil.setPushlist(uarray.getPushalert_array());
		}
	}

	/**
	 * Does nothing for a null context or an empty version, so a stored version is never
	 * overwritten with a blank.
	 */
	public static void saveAppVersion(Context context, String appVersion) {
		if (context != null && !TextUtils.isEmpty(appVersion)) {
			SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
			perferences.edit().putString("app_version", appVersion).commit();

			ReadWriteSD mReadWriteSD = ReadWriteSD.getInstance(context);
			mReadWriteSD.writeFileToSD("app_version", String.valueOf(appVersion));
		}
	}
	
	/**
	 * The file copy wins; preferences are read only when the file returns empty. A null context
	 * gives "".
	 */
	public static String getAppVersion(Context context) {
		if (context == null) return "";
		ReadWriteSD mReadWriteSD = ReadWriteSD.getInstance(context);
		String app_version = mReadWriteSD.readFileFromSD("app_version");
		
		if (TextUtils.isEmpty(app_version)) {
			SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
			app_version =  perferences.getString("app_version", "");
		}
		return app_version;
	}

	/**
	 * RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving decoded size at
	 * the cost of alpha; inSampleSize 1 keeps full resolution.
	 */
	public static BitmapFactory.Options getImgOption() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	/**
	 * The view's image is cleared before the bitmap is recycled so the view never draws a recycled
	 * bitmap; when the view is null nothing happens, not even the recycle.
	 */
	public synchronized static void recycleBitmap(ImageView  bitmapImgModel, Bitmap bitmap) {
		if (null != bitmapImgModel) {
			bitmapImgModel.setImageBitmap(null);
			if (null != bitmap) {
				bitmap.recycle();
			}
			System.gc();
		}
	}

	/**
	 * Decodes the resource with getImgOption's settings; synchronized on the class together with
	 * recycleBitmap.
	 */
	public synchronized static Bitmap createBitmap(Resources resources, int id) {
		BitmapFactory.Options options = getImgOption();
		Bitmap imgBitmap = BitmapFactory.decodeResource(resources, id, options);
		return imgBitmap;
	}
	
	/**
	 * Copies seven keys from their files back into preferences, each value stored as ReadWriteSD
	 * returns it; "app_version" and "regid" are not part of this restore.
	 */
	public static void SDdataToSharedPerferences(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences perferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		ReadWriteSD mReadWriteSD = ReadWriteSD.getInstance(context);
		perferences.edit().putString("uid", mReadWriteSD.readFileFromSD("uid")).commit();
		perferences.edit().putString("token", mReadWriteSD.readFileFromSD("token")).commit();
		perferences.edit().putString("user_type_id", mReadWriteSD.readFileFromSD("user_type_id")).commit();
		perferences.edit().putString("user_email", mReadWriteSD.readFileFromSD("user_email")).commit();
		perferences.edit().putString("expired_i", mReadWriteSD.readFileFromSD("expired_i")).commit();
		perferences.edit().putString("expiry_t", mReadWriteSD.readFileFromSD("expiry_t")).commit();
		perferences.edit().putString("login_status", mReadWriteSD.readFileFromSD("login_status")).commit();
	}
	
	/**
	 * Wipes every ReadWriteSD file, all "user_info" keys and the database named "ticket"; the
	 * separately named setting files above survive.
	 */
	public static void clearData(Context context) {
		if (context == null) {
			return;
		}
		ReadWriteSD readWriteSD = ReadWriteSD.getInstance(context);
		readWriteSD.deleteAllFile();
		SharedPreferences preferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		preferences.edit().clear().commit();
		context.deleteDatabase("ticket");
	}
	
	/**
	 * Unlike clearData, the ReadWriteSD files and the database are kept; this also clears the
	 * review-dialog timestamp file, stored clips, cookies and the image cache.
	 */
	public static void deleteUserInfo(Context context) {
		if (context == null) return;

		SharedPreferences preferences = context
				.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		preferences.edit().clear().commit();

		context.getSharedPreferences("ReviewDialogUtils_LAST_TIME_DATA", Context.MODE_PRIVATE).edit().clear().commit();
		
		ClipUtils.removeAllClips(context);
		SingleSignOnUtil.removeAllCookies();
		ThisApplication.getInstance().imageLoadApp.clearCache();
	}

	/**
	 * Both checks trim the stored status; an absent status reads as "", so isLoginOut and isLogin
	 * can both be false at once.
	 */
	public static boolean isLoginOut(Context context) {
		String login_status = getFromSharedPerferences(context, "login_status");
		return login_status.trim().equals("login_out");
	}

	public static boolean isLogin(Context context) {
		String login_status = getFromSharedPerferences(context, "login_status");
		return login_status.trim().equals("login_in");
	}
	/**
	 * A non-empty marker decides alone: true only for "SecondStart". With no marker, a stored user
	 * id or a "login_out" status counts as a second start.
	 */
	public static boolean isSecondStart(Context context){
		ReadWriteSD mReadWriteSD = ReadWriteSD.getInstance(context);
		String data = mReadWriteSD.readFileFromSD("F_START.jp");
		if (TextUtils.isEmpty(data)) {
			String uid = getUserId(context);
			boolean isLoginOut = isLoginOut(context);
			return !TextUtils.isEmpty(uid) || isLoginOut;
		}
		return data.equals("SecondStart");
	}

	/*
	* PUSH通知設定
	* */
	public static void savePushNotification(Context context, boolean isNotification) {
		// apply writes asynchronously, unlike the commit calls used for "user_info"; the same
		// holds for the setters below.
		context.getSharedPreferences(KEY_PUSH_NOTIFICATION_SETTING, Context.MODE_PRIVATE)
				.edit()
				.putBoolean(IS_PUSH_NOTIFICATION_SETTING, isNotification)
				.apply();
	}
	/**
	 * Defaults to true, so push stays on until the user turns it off.
	 */
	public static boolean isPushNotification(Context context) {
		return context.getSharedPreferences(KEY_PUSH_NOTIFICATION_SETTING, Context.MODE_PRIVATE)
				.getBoolean(IS_PUSH_NOTIFICATION_SETTING, true);
	}
	/*
	* 未読通知数
	* */
	public static void saveGeneralMsgCnt(Context context, int count) {
		context.getSharedPreferences(KEY_GENERAL_MSG_CNT_SETTING, Context.MODE_PRIVATE)
				.edit()
				.putInt(GET_GENERAL_MSG_CNT_SETTING, count)
				.apply();
	}
	/**
	 * Defaults to 0 when no count has been saved.
	 */
	public static int getGeneralMsgCnt(Context context) {
		return context.getSharedPreferences(KEY_GENERAL_MSG_CNT_SETTING, Context.MODE_PRIVATE)
				.getInt(GET_GENERAL_MSG_CNT_SETTING, 0);
	}

	/*
	* VM接続設定
	* */
	public static void saveVmConnectionSetting(Context context, String ip_address) {
		context.getSharedPreferences(KEY_VM_CONNECT_SETTING, Context.MODE_PRIVATE)
				.edit()
				.putString(SET_VM_CONNECT_SETTING, ip_address)
				.apply();
	}
	/**
	 * Returns null until an address is saved.
	 */
	public static String getVmConnectionSetting(Context context) {
		return context.getSharedPreferences(KEY_VM_CONNECT_SETTING, Context.MODE_PRIVATE)
				.getString(SET_VM_CONNECT_SETTING, null);
	}
	/**
	 * Per SharedPreferences.Editor, putString with null removes the key, so getVmConnectionSetting
	 * returns null again afterwards.
	 */
	public static void clearVmConnectionSetting(Context context) {
		context.getSharedPreferences(KEY_VM_CONNECT_SETTING, Context.MODE_PRIVATE)
				.edit()
				.putString(SET_VM_CONNECT_SETTING, null)
				.apply();
	}

	/*
	* ルール改正表示設定
	* */
	public static void saveRuleModified(Context context, String version) {
		context.getSharedPreferences(KEY_GENERAL_RULE_MODIFIED_SETTING, Context.MODE_PRIVATE)
				.edit()
				.putString(GET_GENERAL_RULE_MODIFIED_SETTING, version)
				.apply();
	}
	/**
	 * null means no rule version has been recorded yet.
	 */
	public static String getRuleModified(Context context) {
		return context.getSharedPreferences(KEY_GENERAL_RULE_MODIFIED_SETTING, Context.MODE_PRIVATE)
				.getString(GET_GENERAL_RULE_MODIFIED_SETTING, null);
	}

	/*
	* チケット合計金額　保存
	* */
	public static void saveTradePriceBuy(Context context, int price) {
		context.getSharedPreferences(KEY_ALL_TRADE_PRICE, Context.MODE_PRIVATE)
				.edit()
				.putInt(ALL_TRADE_PRICE_BUY, price)
				.apply();
	}
	/**
	 * Buy and sell totals share one file under separate keys; each defaults to 0.
	 */
	public static int getTradePriceBuy(Context context) {
		return context.getSharedPreferences(KEY_ALL_TRADE_PRICE, Context.MODE_PRIVATE)
				.getInt(ALL_TRADE_PRICE_BUY, 0);
	}

	public static void saveTradePriceSell(Context context, int price) {
		context.getSharedPreferences(KEY_ALL_TRADE_PRICE, Context.MODE_PRIVATE)
				.edit()
				.putInt(ALL_TRADE_PRICE_SELL, price)
				.apply();
	}
	public static int getTradePriceSell(Context context) {
		return context.getSharedPreferences(KEY_ALL_TRADE_PRICE, Context.MODE_PRIVATE)
				.getInt(ALL_TRADE_PRICE_SELL, 0);
	}
}
