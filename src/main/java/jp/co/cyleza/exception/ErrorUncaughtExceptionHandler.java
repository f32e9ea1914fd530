/*
 * Reports an uncaught exception's message to a web API on a single-thread executor, sleeps five
 * seconds so the send has time to run, then hands the exception to the default handler captured at
 * class load, which normally ends the process.
 */
package jp.co.cyleza.exception;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.ThreadPoolExecutor;

import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * 未処理のエラーをハンドリングします。
 * サーバにエラーを送信後、通常のエラー処理を行います。
 */
public class ErrorUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	/** デフォルトの未処理例外ハンドラ */
	private static final Thread.UncaughtExceptionHandler sDefaultHandler;
	private static ThreadPoolExecutor threadPoolExecutor;
	
	private Context mContext;

	static {
		// Read once when the class loads, before any instance can be installed, so the delegate is
		// never this handler.
		sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public ErrorUncaughtExceptionHandler(Context context) {
		mContext = context;
		threadPoolExecutor = CommonUtils.createSingleThreadExecutor();
	}

	/**
	 * 未処理のエラーをハンドリングする
	 */
	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		
		// WebAPIにエラーを送信
		AllBeanHelper.appsCrash(threadPoolExecutor, mContext, ex.getMessage(), new AllBeanHelper.APISimpleListener());
		
		// 終了前に少し待つ
		SystemClock.sleep(5000);
		
		// 通常のエラー処理を行う（終了)
		sDefaultHandler.uncaughtException(thread, ex);
	}
}
