/*
 * Holds process-wide state for the app and runs its startup setup when the process is created.
 * onCreate installs the security provider, publishes the singleton, sets a handler for uncaught
 * exceptions, and then sets up image loading, analytics, AppsFlyer, Repro and Twitter Kit. The
 * rest of the class stores flags, the current Context and an InitJSONObject for other code to read
 * and write. It also keeps a timestamp that decides when single sign-on must run again.
 */
package jp.co.cyleza.application;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.repro.android.Repro;

import jp.co.cyleza.appsflyer.AFTracker;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.exception.ErrorUncaughtExceptionHandler;
import jp.co.cyleza.imageloader.ImageLoadApp;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.Const;

public class ThisApplication extends MultiDexApplication {

	private boolean is_start_back = false;
	/**
	 * Set once in onCreate; getInstance returns null until onCreate has reached that assignment.
	 */
	private static ThisApplication instance;
	private Context CurrentContext;

	private InitJSONObject initObject;
	
	/**
	 * These flags are volatile, so a value set on one thread is visible to reads on any other
	 * thread.
	 */
	private volatile boolean isMainAlive = false;
	private volatile boolean isMainTop = false;
	/**
	 * Epoch milliseconds of the last single sign-on; 0, its initial and cleared value, makes
	 * isNeedSingleSignOn return true.
	 */
	private long lastSingleSignOnTime;

	public static ThisApplication getInstance() {
		return instance;
	}

	public ImageLoadApp imageLoadApp;

	@Override
	public void onCreate() {

		super.onCreate();
		MultiDex.install(this);
		
		// HTTPS をサポートしていない端末向けのSSLプロバイダ更新処理を入れる
		try {
			// SecurityProvider のインストール
			ProviderInstaller.installIfNeeded(this);
		} catch (GooglePlayServicesRepairableException e) {
			// A failed provider install is only printed, and startup carries on with the next
			// steps.
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}

		// The singleton is assigned before the crash handler and the SDK setup below, so code they
		// run can already reach it through getInstance.
		instance = this;
		// Applies to every thread in the process that has no uncaught-exception handler of its
		// own.
		Thread.setDefaultUncaughtExceptionHandler(new ErrorUncaughtExceptionHandler(this));
		// Built with the application context, not an activity.
		imageLoadApp = new ImageLoadApp(getApplicationContext());
		// ログ＠初期化
		AnalyticsUtils.initAnalytics(this);
		// ログ@初期化
		AFTracker.initAFTracker(this);
		// アプリ内でのメッセージ表示を無効にします。
		Repro.disableInAppMessagesOnForegroundTransition();
		// Debug builds log Repro at INFO level, and release builds log only errors.
		if( Const.DEBUG ) {
			Repro.setup(this, ""); // Todo テストIDに置き換える
			Repro.setLogLevel(Log.INFO);
		}
		else {
			Repro.setup(this, "YOUR_REPRO_APP_TOKEN");
			Repro.setLogLevel(Log.ERROR);
		}
		// Push is enabled in both branches, after Repro.setup has been called.
		Repro.enablePushNotification();

		// Twitter Kit 初期化
		Twitter.initialize(
				new TwitterConfig.Builder(this)
						.twitterAuthConfig(new TwitterAuthConfig(
								Const.TWITTER_KEY,
								Const.TWITTER_SECRET
						))
						.build()
		);
	}

	public boolean isIs_start_back() {
		return is_start_back;
	}

	public void setIs_start_back(boolean is_start_back) {
		this.is_start_back = is_start_back;
	}

	/**
	 * Returns whatever Context was set last; this class never clears it.
	 */
	public Context getCurrentContext() {
		return CurrentContext;
	}

	public void setCurrentContext(Context currentContext) {
		CurrentContext = currentContext;
	}

	public InitJSONObject getInitObject() {
		return initObject;
	}

	public void setInitObject(InitJSONObject initObject) {
		this.initObject = initObject;
	}

	public boolean isMainAlive() {
		return isMainAlive;
	}

	public void setMainAlive(boolean mainAlive) {
		isMainAlive = mainAlive;
	}

	public boolean isMainTop() {
		return isMainTop;
	}

	public void setMainTop(boolean mainTop) {
		isMainTop = mainTop;
	}

	/**
	 * The comparison is strict. After updateSingleSignOnTime at time T, a check at T + 1,020,000
	 * ms returns false and one at T + 1,020,001 ms returns true. After clearSingleSignOnTime, the
	 * limit becomes 1,020,000 ms after the epoch, so the check returns true.
	 */
	public boolean isNeedSingleSignOn() {
		return System.currentTimeMillis() > lastSingleSignOnTime + 1020000; // 最終アクセスから１７分以上経過したら
	}

	/**
	 * Restarts the sign-on window from the current time.
	 */
	public void updateSingleSignOnTime() {
		lastSingleSignOnTime = System.currentTimeMillis();
	}

	/**
	 * Zero forces the next isNeedSingleSignOn call to return true.
	 */
	public void clearSingleSignOnTime() {
		lastSingleSignOnTime = 0;
	}
}
