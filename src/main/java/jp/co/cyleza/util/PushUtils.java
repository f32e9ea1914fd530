/*
 * Turns an incoming push item into the screen transition and dialog text that go with its type
 * code, and when Const.DEBUG is true can fake a push by broadcasting a hand-built intent after a
 * delay. findPushTransition and pushDialogMsg both branch on gcmItem.getType(). The test helper
 * passes createTestIntent's result to sendBroadcast on a background thread.
 */
package jp.co.cyleza.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.cyleza.PushCloseAlertTransition;
import jp.co.cyleza.PushDealAlertTransition;
import jp.co.cyleza.PushDiscountAlertTransition;
import jp.co.cyleza.PushNewAlertTransition;
import jp.co.cyleza.PushStartAlertTransition;
import jp.co.cyleza.PushTransition;
import jp.co.cyleza.PushUnknownAlertTransition;
import jp.co.cyleza.R;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.gcmservice.GCMItem;

public class PushUtils {
	
	public static final String TYPE_START_ALERT = "sa_f"; 			// 掲載開始アラート
	public static final String TYPE_NO_STOCK_ALERT = "nostock"; 	// 掲載開始アラート
	public static final String TYPE_CLOSE_ALERT = "ca_f"; 			// 掲載終了アラート
	public static final String TYPE_CLOSE_ALERT02 = "ca_f2"; 			// 掲載終了アラート
	public static final String TYPE_NEW_ALERT = "pa_f"; 			// 新着アラート
	public static final String TYPE_DEAL_ALERT = "deal"; 			// 取引ステータスアラート
	public static final String TYPE_DISCOUNT_ALERT = "odetail"; 			// 値下げアラート

	public static PushTransition findPushTransition(
			final UIActivityMain activity, final GCMItem gcmItem) {
		
		// The type must be non-null, since equals is called on it directly.
		final String type = gcmItem.getType();
		PushTransition transition = null;
		
		if (type.equals(TYPE_START_ALERT)) {
			transition = new PushStartAlertTransition(activity, gcmItem);
		} else if (type.equals(TYPE_NO_STOCK_ALERT)) {
			transition = new PushStartAlertTransition(activity, gcmItem);
		} else if (type.equals(TYPE_CLOSE_ALERT)) {
			transition = new PushCloseAlertTransition(activity, gcmItem);
		} else if (type.equals(TYPE_CLOSE_ALERT02)) {
			transition = new PushCloseAlertTransition(activity, gcmItem);
		} else if (type.equals(TYPE_NEW_ALERT)) {
			transition = new PushNewAlertTransition(activity, gcmItem);
		} else if (type.equals(TYPE_DEAL_ALERT)) {
			transition = new PushDealAlertTransition(activity, gcmItem);
		} else if (type.equals(TYPE_DISCOUNT_ALERT)) {
			transition = new PushDiscountAlertTransition(activity, gcmItem);
		} else {
			// Any unmatched code gets the unknown transition, so the result is never null.
			transition = new PushUnknownAlertTransition(activity, gcmItem);
		}
		
		return transition;
	}
	
	
	/**
	 * push アラートのメッセージを作成する
	 * @param context
	 * @param gcmItem
	 * @return String
	 */
	public static String pushDialogMsg(final Context context, final GCMItem gcmItem) {
		
		// TextUtils.equals tolerates a null type, which simply falls through to the item's own
		// message.
		if(TextUtils.equals(gcmItem.getType(), TYPE_CLOSE_ALERT)){
			//掲載終了アラート
			return context.getString(R.string.ca_f_notify_msg, gcmItem.getArg2(), gcmItem.getArg3());
		}
		
		if(TextUtils.equals(gcmItem.getType(), TYPE_CLOSE_ALERT02)){
			//掲載終了アラート
			return context.getString(R.string.ca_f_notify_msg01, gcmItem.getArg2(), gcmItem.getArg3());
		}
		
		// Only the close and discount codes get a formatted resource string: close alerts fill it
		// from arg2 and arg3, and the discount alert from arg1 to arg3. Every other type uses the
		// message text as received.
		if(TextUtils.equals(gcmItem.getType(), TYPE_DISCOUNT_ALERT)){
			//値下げアラート
			return context.getString(R.string.odetail_notify_msg01, gcmItem.getArg1(), gcmItem.getArg2(), gcmItem.getArg3());
		}
		
		return gcmItem.getMessage();
	}
	
	
	//テスト用Push-------------------------------------------------------------------------------------
	public static void testSendBroadcast(final Context context, final String type, final int delay) {
		// When Const.DEBUG is false this returns at once and nothing is sent.
		if (!Const.DEBUG) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The delay is in milliseconds and runs on a new thread, so the caller is not
					// blocked; an interrupt during the sleep skips the broadcast.
					Thread.sleep(delay);
					final Intent i = createTestIntent(type);
					// The intent carries the C2DM receive action, so it reaches any receiver
					// registered for that action as if it were a real push.
					context.sendBroadcast(i);
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private static Intent createTestIntent(final String type) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// The type goes under the short extra key t, alongside message, arg2, arg3, p and id,
		// which every branch below sets.
		intent.putExtra("t", type);
		
		if (type.equals(TYPE_START_ALERT)) {
			intent.putExtra("message", "掲載開始アラートTEST");
			intent.putExtra("arg2", "");
			intent.putExtra("arg3", "");
			intent.putExtra("p", "7705" + "_" + "滝沢歌舞伎");
			intent.putExtra("id", "");
		} else if (type.equals(TYPE_NO_STOCK_ALERT)) {
			intent.putExtra("message", "掲載開始アラートTEST");
			intent.putExtra("arg2", "");
			intent.putExtra("arg3", "");
			intent.putExtra("p", "7705" + "_" + "滝沢歌舞伎");
			intent.putExtra("id", "");
		} else if (type.equals(TYPE_CLOSE_ALERT)){
			intent.putExtra("message", "掲載終了アラートTEST");
			intent.putExtra("arg2", "");
			intent.putExtra("arg3", "滝沢歌舞伎");
			intent.putExtra("p","7705" + "_" + "20160514");
			intent.putExtra("id", "");
		} else if (type.equals(TYPE_NEW_ALERT)){
			intent.putExtra("message", "新着速報TEST");
			intent.putExtra("arg2", "");
			intent.putExtra("arg3", "");
			intent.putExtra("p", "");
			intent.putExtra("id", "7633906");
		} else if (type.equals(TYPE_DEAL_ALERT)){
			intent.putExtra("message", "取引ステータスTEST");
			intent.putExtra("arg2", "");
			intent.putExtra("arg3", "");
			intent.putExtra("p", "/member/sys/sell.php?com=one&ticket_id=1624957");
			intent.putExtra("id", "");
		} else {
			intent.putExtra("message", "UNKNOWN");
			intent.putExtra("arg2", "");
			intent.putExtra("arg3", "");
			intent.putExtra("p", "");
			intent.putExtra("id", "");
		}
		
		return intent;
	}
}
