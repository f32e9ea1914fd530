/*
 * Chooses which review prompt to show and opens it. Lookups return the first enabled
 * ReviewDialogItem whose path fits (a URL prefix, or empty for app launch) and whose term in days
 * has passed since it was last shown. startReviewActivity hands the item to ReviewActivity as an
 * extra that findReviewItemByIntent reads back. It then stores the show time in SharedPreferences
 * keyed by path, where all empty-path launch items share one key.
 */
package jp.co.cyleza.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.ReviewActivity;
import jp.co.cyleza.bean.ReviewDialogButtonItem;
import jp.co.cyleza.bean.ReviewDialogItem;

public class ReviewUtils {

	private static final String REVIEW_ITEM_KEY = "REVIEW_ITEM_KEY";
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
	public static final String KEY_LAUNCH_DISPLAYED_DATE = "launch_displayed_date";
	public static final String LAST_TIME_DATA = "ReviewDialogUtils_LAST_TIME_DATA";
	private static final int CATEGORY_LAUNCH = 1;
	private static final int CATEGORY_URL = 2;

	/**
	 * Returns the first item whose non-empty path, appended to Const.HOST_S, is a prefix of url
	 * and which is both enabled and due. Returns null if url or the list is null or nothing
	 * matches. Empty-path items are left to the launch lookup.
	 */
	public static ReviewDialogItem findEnabledURLItem(Context context, String url, ArrayList<ReviewDialogItem> reviewDialogItems) {
		if (url != null && reviewDialogItems != null) {
			for (ReviewDialogItem each : reviewDialogItems) {
				String pathTxt = each.getPath_txt();
				if (!TextUtils.isEmpty(pathTxt)) {
					if (url.startsWith(Const.HOST_S + pathTxt) && isEnabled(each) && isTimeOver(context, each, CATEGORY_URL)) {
						return each;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first enabled, due item with an empty path. Returns null when either argument is
	 * null or nothing qualifies, and list order decides between several due items.
	 */
	public static ReviewDialogItem findEnabledLaunchItem(Context context, ArrayList<ReviewDialogItem> reviewDialogItems) {
		if (reviewDialogItems != null && context != null) {
			for (ReviewDialogItem each : reviewDialogItems) {
				if (isEnableLaunchItem(each) && isTimeOver(context, each, CATEGORY_LAUNCH)) {
					return each;
				}
			}
		}
		return null;
	}

	private static boolean isEnableLaunchItem(ReviewDialogItem ri) {
		return ri.getPath_txt().equals("") && isEnabled(ri);
	}

	/**
	 * An item is due when its last show time plus term_day days is strictly before now; e.g.
	 * term_day "3" adds 259,200,000 ms. With nothing stored, URL items count from 0 and are due at
	 * once, while launch items count from now and are not due for any positive term. term_day must
	 * parse as an int.
	 */
	private static boolean isTimeOver(Context context, ReviewDialogItem reviewDialogItems, int category) {
		int term_day = Integer.parseInt(reviewDialogItems.getTerm_day());
		long lastCheck = getDisplayedTime(context, reviewDialogItems.getPath_txt(), category);
		if (lastCheck + (term_day * DAY_MILLIS) < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing if either argument is null. The show time is saved only after startActivity
	 * returns, so a launch that throws records nothing.
	 */
	public static void startReviewActivity(final Context context, final ReviewDialogItem reviewDialogItem) {
		if (context == null || reviewDialogItem == null) {
			return;
		}
		// レビュー画面を出す。
		context.startActivity(createReviewIntent(context, ReviewActivity.class, reviewDialogItem));
		// どのurlに入った時を記憶
		saveDisplayedTime(context, reviewDialogItem.getPath_txt());
	}

	private static Intent createReviewIntent(Context context, Class<?> clz, ReviewDialogItem reviewDialogItem) {
		Intent intent = new Intent(context, clz);
		intent.putExtra(REVIEW_ITEM_KEY, reviewDialogItem);
		return intent;
	}

	/**
	 * Returns null for a null intent, a missing extra or an extra of another type.
	 */
	public static ReviewDialogItem findReviewItemByIntent(Intent intent) {
		if (intent == null) {
			return null;
		}
		Object object = intent.getSerializableExtra(REVIEW_ITEM_KEY);
		if (object instanceof ReviewDialogItem) {
			ReviewDialogItem reviewDialogItem = (ReviewDialogItem) object;
			return reviewDialogItem;
		}
		return null;
	}

	private static void sendClickEvent(Activity activity, String category, String action) {
		AnalyticsUtils.sendEvent(activity, null, category, action, "", 0L);
	}

	private static void launchStore(Context context, ReviewDialogButtonItem buttonItem) {
		if (TextUtils.isEmpty(buttonItem.getUrl())) {
			String uri = context.getString(R.string.play_store_scheme, context.getPackageName());
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buttonItem.getUrl())));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, context.getString(R.string.error_msg_activity_not_found), Toast.LENGTH_SHORT).show();
		}
	}

	public static void launchStoreApp(Context context, ReviewDialogButtonItem buttonItem) {
		String url = buttonItem.getUrl();
		// An empty URL falls back to the play_store_scheme string formatted with this app's
		// package name. FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
		if (TextUtils.isEmpty(url)) {
			url = context.getString(R.string.play_store_scheme, context.getPackageName());
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, context.getString(R.string.error_msg_activity_not_found), Toast.LENGTH_SHORT).show();
		}
	}

	private static void launchBrowser(Context context, ReviewDialogButtonItem buttonItem) {
		String url = buttonItem.getUrl();
		// Empty or malformed URLs are ignored without any message.
		if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
			return;
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, context.getString(R.string.error_msg_activity_not_found), Toast.LENGTH_SHORT).show();
		}
	}

	public static void saveDisplayedTime(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(LAST_TIME_DATA, Context.MODE_PRIVATE);
		// An empty or null key maps to the shared launch key, matching getDisplayedTime. commit
		// writes synchronously.
		key = TextUtils.isEmpty(key) ? KEY_LAUNCH_DISPLAYED_DATE : key;
		pref.edit().putLong(key, System.currentTimeMillis()).commit();
	}

	public static long getDisplayedTime(Context context, String key, int category) {
		// Default when nothing is stored: now for launch lookups, 0 for URL lookups.
		long time = (category == CATEGORY_LAUNCH) ? System.currentTimeMillis() : 0;
		SharedPreferences pref = context.getSharedPreferences(LAST_TIME_DATA, Context.MODE_PRIVATE);
		key = TextUtils.isEmpty(key) ? KEY_LAUNCH_DISPLAYED_DATE : key;
		return pref.getLong(key, time);
	}

	private static boolean isEnabled(ReviewDialogItem ri) {
		// Only the exact string "1" counts as enabled.
		return ri.getEnabled().equals("1");
	}

}
