package jp.co.cyleza.database;

/**
 * SharedPreferencesKey
 */
public class UserInfo {

	// whether start up for the first time
	public static final String FIRST_START = "F_START.jp";

	// UUID 、 token
	public static final String UID = "uid";
	/**
	 * These strings are what gets persisted. Changing one stops it matching data already saved
	 * under the old text.
	 */
	public static final String TOKEN = "token";
	/**
	 * Separate from the deprecated S_APP_VERSION key "appversion". The two keys share no stored
	 * data.
	 */
	public static final String APP_VERSION = "app_version";
	// app information update for refresh
	public static final String INFO_UPDATE = "info_update";
	public static final String REG_ID = "regid";
	public static final String FCM_ID = "fcmid";
	public static final String FCM_MODE = "fcm_mode";

	public static final String USER_TYPE = "user_type_id";

	// try out user email
	public static final String USER_EMAIL = "user_email";

	/**
	 * User type values are compared as strings: "1" means with an account, "2" means without.
	 */
	public static final String USER_TYPE_HAS_ACCOUNT = "1";

	public static final String USER_TYPE_NO_ACCOUNT = "2";

	// user name
	public static final String S_USER_NAME = "user_name";

	// start count
	public static final String S_START_COUNT = "start_count";

	public static final String SD_HAS_LOGIN_FLAG = "move data.jp";

	// real start system used
	@Deprecated
	public static final String S_FLAG = "flag";

	// is there any updates for app
	@Deprecated
	public static final String S_VERSION = "version";

	/**
	 * Deprecated keys keep their text so they still match data saved earlier.
	 */
	@Deprecated
	public static final String SD_TRY_ON_FLAG = "F_TRY.jp";

	@Deprecated
	public static final String HAS_TRY_ON = "true";

	public static final String SD_TRY_TOKEN = "T_TRY.jp";

	public static final String SD_TRY_UID = "U_TRY.jp";

	// login connect the net status
	public static final String S_LOGIN_STATUS = "login_status";

	// logout
	public static final String STATUS_LOGIN_OUT = "login_out";

	// login in
	public static final String STATUS_LOGIN_IN = "login_in";

	// login failure
	public static final String S_START_FAILURE = "start_failure";

	// some successful results
	public static final String S_START_RESULT = "start_result";

	// start up expiration time setting
	public static final String S_EXPIRY_T = "expiry_t";

	// EXPIRED_ID
	public static final String S_EXPIRED_I = "expired_i";

	// start up app version
	@Deprecated
	public static final String S_APP_VERSION = "appversion";

	/**
	 * The key text is spelled "start_runking". Match it exactly when reading data stored under it.
	 */
	@Deprecated
	public static final String S_START_RANKING = "start_runking";
	// 請求書
	@Deprecated
	public static final String SD_USER_BILL = "bill.jp";
	@Deprecated
	public static final String SD_USER_BILL_SIGNATURE = "bill_signature.jp";

	// 通知アップデート設定
	@Deprecated
	public static final String S_NOTIFY_UPDATE_FLAG = "notify_update";

	// ホーム画面のタイマーの更新制御
	@Deprecated
	public static final String S_HOME_TIMER = "home_timer_update_control";

}
