/*
 * Builds every server URL from one base address. The app.server property, or the production
 * default, is parsed once into scheme, host and port. apiUrlSetting then joins the scheme, DOMAIN
 * and the port into HOST_S and the API paths under it. DOMAIN can be changed, so a caller that
 * changes it must run apiUrlSetting again, or the URLs keep the old host.
 */
package jp.co.cyleza.util;

import java.net.URI;

import jp.co.cyleza.BuildConfig;

/**
 * Build flags, the server addresses and the keys of the app.
 * The system property "app.server" (for example http://127.0.0.1:8080) points the app at another
 * server, scheme and port included; without it the production host is used.
 */
public class Const {

	public static final boolean DEBUG = BuildConfig.DEBUG;

	private static final URI SERVER = URI.create(System.getProperty("app.server", "https://www.shop.example"));
	private static final String SCHEME = SERVER.getScheme();
	/**
	 * getPort returns -1 when the URI has no port, which gives an empty suffix, while port 8080
	 * gives ":8080".
	 */
	private static final String PORT = SERVER.getPort() < 0 ? "" : ":" + SERVER.getPort();

	// 接続先ホスト
	public static String DOMAIN = SERVER.getHost();
	// デバッグ時に選べる接続先
	public static final String[] DOMAIN_LIST = {"www.shop.example", "ca.shop.example", SERVER.getHost()};

	public static String HOST_S;
	public static String API_BASE_URL;
	public static String API_BASE_APPS;
	public static String API_BASE_AUTHS;
	public static String API_BASE_AUTHORIZATION;
	public static String API_BASE_USERS;
	public static String API_BASE_TICKETS;
	public static String API_BASE_EVENTS;
	public static String API_BASE_WATCHES;
	public static String API_BASE_NEWALERT;
	public static String API_BASE_STARTALERT;
	public static String API_BASE_CLOSEALERT;
	public static String ICON_URL;

	static {
		// This must stay below SCHEME, PORT and DOMAIN, because static initializers run in text
		// order and would otherwise read null.
		apiUrlSetting();
	}

	public static String versionName = BuildConfig.VERSION_NAME;
	public static String userAgent = "";
	public static boolean AIRMODE = false;

	// SDカード上の保存先ディレクトリ
	public static final String exFilePath = "jp.co.cyleza/";

	public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
	public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

	/**
	 * DOMAIN から各URLを組み立て直す
	 */
	public static void apiUrlSetting() {
		// Scheme and port stay as they were parsed at class load, so a new DOMAIN changes only the
		// host part.
		HOST_S = SCHEME + "://" + DOMAIN + PORT;
		API_BASE_URL = HOST_S + "/api";
		API_BASE_APPS = API_BASE_URL + "/apps";
		API_BASE_AUTHS = API_BASE_URL + "/auths";
		API_BASE_AUTHORIZATION = API_BASE_URL + "/authorization";
		API_BASE_USERS = API_BASE_URL + "/users";
		API_BASE_TICKETS = API_BASE_URL + "/tickets";
		API_BASE_EVENTS = API_BASE_URL + "/events";
		API_BASE_WATCHES = API_BASE_URL + "/watches";
		API_BASE_NEWALERT = API_BASE_URL + "/newalert";
		API_BASE_STARTALERT = API_BASE_URL + "/startalert";
		API_BASE_CLOSEALERT = API_BASE_URL + "/closealert";
		ICON_URL = HOST_S + "/img/icon/";
	}
}
