/*
 * Builds and shows the app's dialogs: plain alerts, a list picker, dialogs filled from
 * server-supplied messages, a terms dialog, a debug data-deletion menu, a login prompt and a
 * progress overlay. Most showDialog overloads fill in defaults and funnel into the ten-argument
 * showDialog; the usual defaults are no title, "OK"/"キャンセル" labels and CANCEL_NOT.
 * showNewFeatureDialog and showGeneralMsgDialog search lists from StaticObject.getJObject() and
 * render the first match through showCustomMsgDialog. showProgressDialog and hideProgressDialog
 * share the static mDialog and are meant to be called as a pair.
 */
package jp.co.cyleza.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.WebviewActivity;
import jp.co.cyleza.bean.General_message;
import jp.co.cyleza.bean.Update_message;
import jp.co.cyleza.database.ReadWriteSD;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.LoginFragment;

/**
 * ダイアログ表示用ユーティリティクラス
 *
 */
public class DialogUtils {
	/**
	 * Holds only the most recent progress dialog; each showProgressDialog overwrites it, so
	 * hideProgressDialog can reach only the last one created.
	 */
	public static Dialog mDialog;

	/**
	 * Values for cancelSetting, read by the switches in showDialog and createDialog; any value
	 * other than CANCEL_NOT or CANCEL_NOT_TOUCH_OUTSIDE leaves the builder's cancel behaviour as
	 * it is.
	 */
	public static final int CANCEL_DEFUALT = 0;			// デフォルト キャンセル設定を変更しない
	public static final int CANCEL_NOT = 1;				// キャンセル不可
	public static final int CANCEL_NOT_TOUCH_OUTSIDE = 2; // ダイアログ以外のタッチでキャンセルしない
	
	/**
	 * Core overload that all other showDialog variants reach. The negative button is added only
	 * when showBtnNo is true, and the title only when it is non-empty, so a null or "" title gives
	 * no title bar.
	 */
	public static void showDialog(final Context context, String title, String msg, String btnAcceptLable, String btnCancelLable,
			DialogInterface.OnClickListener listenerAccept, DialogInterface.OnClickListener listenerCancel,
			boolean showBtnNo, DialogInterface.OnDismissListener onDismissListener, int cancelSetting) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(btnAcceptLable, listenerAccept);
		if (showBtnNo) {
			builder.setNegativeButton(btnCancelLable, listenerCancel);
		}
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		// The builder is cancelable. The switch below applies the cancelSetting on top of that.
		builder.setCancelable(true);
		AlertDialog dialog =  builder.create();
		// The dismiss listener goes on the built dialog, so it fires however the dialog closes: by
		// a button, the back key or an outside touch.
		dialog.setOnDismissListener(onDismissListener);
		// CANCEL_NOT blocks both the back key and outside touches; CANCEL_NOT_TOUCH_OUTSIDE blocks
		// only outside touches, so back still cancels.
		switch (cancelSetting) {
		case CANCEL_NOT:
			dialog.setCancelable(false);
			break;
		case CANCEL_NOT_TOUCH_OUTSIDE:
			dialog.setCanceledOnTouchOutside(false);
			break;

		default:
			break;
		}
		// show throws BadTokenException when the context's window can no longer host a dialog, for
		// example after its activity has finished; it is caught and logged, so the call returns
		// without showing anything.
		try {
			dialog.show();

		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
	
	public static void showDialog(final Context context, String title, String msg, String btnAcceptLable, String btnCancelLable,
			DialogInterface.OnClickListener listenerAccept, DialogInterface.OnClickListener listenerCancel,
			DialogInterface.OnDismissListener onDismissListener,int cancelSetting) {
		
			showDialog(context, title, msg, btnAcceptLable, btnCancelLable, listenerAccept,
					listenerCancel, true, onDismissListener, cancelSetting);
	}
	
	/**
	 * No title, and CANCEL_NOT, so the user must press a button.
	 */
	public static void showDialog(final Context context, String msg, String btnAcceptLable, String btnCancelLable, 
			DialogInterface.OnClickListener listenerAccept, DialogInterface.OnClickListener listenerCancel, 
			boolean showBtnNo ,DialogInterface.OnDismissListener onDismissListener) {

			showDialog(context, null, msg, btnAcceptLable, btnCancelLable, listenerAccept,
					listenerCancel, showBtnNo, onDismissListener, CANCEL_NOT);
	}
	
	public static void showDialog(final Context context, String title, String msg, String btnAcceptLable, String btnCancelLable, 
			DialogInterface.OnClickListener listenerAccept, DialogInterface.OnClickListener listenerCancel, int cancelSetting) {

			showDialog(context, title, msg, btnAcceptLable, btnCancelLable, listenerAccept,listenerCancel,
					true, null, cancelSetting);
	}
	
	public static void showDialog(final Context context, String msg, DialogInterface.OnClickListener listenerAccept, 
			DialogInterface.OnClickListener listenerCancel, boolean showBtnNo,DialogInterface.OnDismissListener onDismissListener) {
		
		// Fixed labels "OK" and "キャンセル"; the cancel label only appears when showBtnNo is true.
		showDialog(context, null, msg, "OK", "キャンセル", 
				listenerAccept, listenerCancel, showBtnNo, onDismissListener, CANCEL_NOT);
	}
	
	public static void showDialog(final Context context, String msg, DialogInterface.OnClickListener listenerAccept,
			DialogInterface.OnClickListener listenerCancel, DialogInterface.OnDismissListener onDismissListener) {

			// showBtnNo is false here, so listenerCancel gets no button and is never called.
			showDialog(context, msg, listenerAccept, listenerCancel, false, onDismissListener);
	}
	
	public static void showDialog(final Context context, String msg, DialogInterface.OnClickListener listenerAccept,
			DialogInterface.OnClickListener listenerCancel) {

		showDialog(context, msg, listenerAccept, listenerCancel, false, null);
	}

	public static void showDialog(final Context context, String msg, DialogInterface.OnClickListener listenerAccept, 
			DialogInterface.OnClickListener listenerCancel, boolean showBtnNo) {
		
		showDialog(context, msg, listenerAccept, listenerCancel, showBtnNo, null);
	}

	/**
	 * One "OK" button; with a null listener the button just dismisses the dialog.
	 */
	public static void showDialog(Context context, String msg, DialogInterface.OnClickListener listenerAccept) {
		
		showDialog(context, null, msg, "OK", null, listenerAccept, null, false, null, CANCEL_NOT);
	}
	public static void showDialog(Context context, String title, String msg, DialogInterface.OnClickListener listenerAccept) {
		
		showDialog(context, title, msg, "OK", null, listenerAccept, null, false, null, CANCEL_NOT);
	}
	public static void showDialog(Context context, String msg, DialogInterface.OnClickListener listenerAccept, int cancelSetting) {
		
		showDialog(context, null, msg, "OK", null, listenerAccept, null, false, null, cancelSetting);
	}
	public static void showDialog(Context context,String msg) {
		
		showDialog(context, null, msg, "OK", null, null, null, false,null, CANCEL_NOT);
	}
	
	public static void showDialog(Context context,String title ,String msg,String btnText) {

		showDialog(context, title, msg, btnText, null, null, null, false,null, CANCEL_NOT);
	}
	
	public static void showDialog(Context context,String msg, int cancelSetting) {
		
		showDialog(context, null, msg, "OK", null, null, null, false,null, cancelSetting);
	}
	
	/**
	 * Tapping an item passes its index in items to clickListener as which, then closes the dialog.
	 */
	public static void showOneSelectDialog(Context context, String title,
			DialogInterface.OnClickListener clickListener, boolean cancelable, final String... items) {

		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, clickListener).setCancelable(cancelable).show();
	}
	
	/**
	 * Uses the first entry whose os is "2" and whose appliver equals versionName; if that entry's
	 * title or text is empty, nothing is shown and the search stops there.
	 */
	public static void showNewFeatureDialog(Context context, String versionName, View.OnClickListener onClickListener) {
		List<Update_message> list = StaticObject.getJObject().getUpdate_message();
		if (list == null || list.size() == 0) {
			return;
		}
		for (Update_message update_message : list) {
			if (TextUtils.equals(update_message.getOs(), "2") && TextUtils.equals(update_message.getAppliver(), versionName)) {
				String message = update_message.getTitle();
				String reservationMsg = update_message.getText();
				// The parameter is reused as the display label: a match for "3.1" shows "バージョン
				// 3.1".
				versionName = "バージョン " + update_message.getAppliver();
				if (TextUtils.isEmpty(message) || TextUtils.isEmpty(reservationMsg)) {
					return;
				}
				showCustomMsgDialog(context, message, versionName, reservationMsg, true, onClickListener);
				return;
			}
		}
	}
	
	public static void showGeneralMsgDialog(Context context, int msgId, View.OnClickListener onClickListener) {
		List<General_message> list = StaticObject.getJObject().getGeneral_message();
		if (list == null || list.size() == 0) {
			return;
		}
		for (General_message generalMsg : list) {
			// msgId is compared as a decimal string, so 5 matches message_id "5" but not "05";
			// only the first match is shown.
			if (TextUtils.equals(generalMsg.getOs(), "2") && TextUtils.equals(generalMsg.getMessage_id(), msgId+"")) {
				String message = generalMsg.getTitle();
				String reservationMsg = generalMsg.getText();
				// An empty versionName makes showCustomMsgDialog hide the version line, and
				// showIcon false hides the image.
				showCustomMsgDialog(context, message, "", reservationMsg, false, onClickListener);
				return;
			}
		}
	}
	
	public static void showCustomMsgDialog(Context context, String message, String versionName, String reservationMsg,
			boolean showIcon, final View.OnClickListener onClickListener) {
		Dialog dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// requestFeature must run before setContentView; Android throws if a feature is requested
		// after content has been added.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dialog.setContentView(R.layout.new_feature_dialog);
		
		// A transparent window background lets the layout's own shape show without the default
		// dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View closeBtn = dialog.findViewById(R.id.close_button);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the caller's listener runs, so the listener can
				// open another dialog without this one still on screen.
				dialog.dismiss();
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
			}
		});
		TextView messageText 		= (TextView) dialog.findViewById(R.id.title);
		TextView reservation 		= (TextView) dialog.findViewById(R.id.message);
		TextView appVerUpText 		= (TextView) dialog.findViewById(R.id.version_text);
		ImageView imageView 		= (ImageView) dialog.findViewById(R.id.imageView2);

		messageText.setText(message);
		appVerUpText.setText(versionName);
		reservation.setText(reservationMsg);
		if (showIcon) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		// The version line collapses with GONE when there is no text, so it takes no space.
		if (TextUtils.isEmpty(versionName)) {
			appVerUpText.setVisibility(View.GONE);
		} else {
			appVerUpText.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}
	
	public static void showRuleModifyDialog(final Context context, boolean isRegister, 
			final View.OnClickListener onClickListener) {
		Dialog dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dialog.setContentView(R.layout.rule_modify_dialog);
		// The dialog cannot be cancelled, so the register button is the only way to close it.
		dialog.setCancelable(false);
		
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title 		= (TextView) dialog.findViewById(R.id.title);
		TextView kiyakuText 		= (TextView) dialog.findViewById(R.id.terms_kiyaku_text);
		View privacypolicyText 	= dialog.findViewById(R.id.terms_privacypolicy_text);
		privacypolicyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,WebviewActivity.class);
				Bundle b = new Bundle();
				// The URL is built at click time from Const.HOST_S and the rule path in
				// StaticObject, so it reflects whatever data is loaded by then.
				b.putString("url", Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_rule());
				i.putExtras(b);
				context.startActivity(i);
			}
		});
		View registerBtn 			= dialog.findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
			}
		});
		String kiyakuTxt = "";
		int titleVisibility = View.GONE;
		// isRegister selects the first-time terms text and shows the title; otherwise the update
		// text is used and the title is hidden.
		if (isRegister) {
			kiyakuTxt = context.getString(R.string.terms_kiyaku_text_first);
			titleVisibility = View.VISIBLE;
		} else {
			kiyakuTxt = context.getString(R.string.terms_kiyaku_text_update);
			titleVisibility = View.GONE;
		}
		title.setVisibility(titleVisibility);
		kiyakuText.setText(kiyakuTxt);
		dialog.show();
	}
	
	public static void showDebugDataDeleteDialog(final Context context) {
		// Returns at once unless Const.DEBUG is set, so release builds never show this menu.
		if (!Const.DEBUG) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String urlLable = "・環境:\n" + Const.HOST_S;
		String deviceLable = "・Device:\n" + AlwaysUseUtil.getDeviceInfo();
		String gcmLable = "・Push:\n" + AlwaysUseUtil.getPushToken(context);
		// The device and push lines are cut to their first 30 characters plus "...": a
		// 45-character line shows 30 characters, then "...".
		builder.setMessage(urlLable + "\n\n" + (deviceLable.length() > 30 ? deviceLable.substring(0, 30) + "..." : deviceLable) + "\n\n" + 
				(gcmLable.length() > 30 ? gcmLable.substring(0, 30) + "..." : gcmLable) + "\n");
		builder.setTitle("削除データを選択してください");
		builder.setPositiveButton("全データ", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes stored files, user info, connection settings and the "ticket" database,
				// then asks the user to restart; OK casts context to Activity and finishes it, so
				// context must be an Activity.
				ReadWriteSD.getInstance(context).deleteAllFile();
				AlwaysUseUtil.deleteUserInfo(context);
				AlwaysUseUtil.clearVmConnectionSetting(context);
				context.deleteDatabase("ticket");
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("アプリに関するデータは全部削除しました。再起動の必要があります。");
				builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity)context).finish();
					}
				});
				builder.show();
			}
		});
		builder.setNegativeButton("クッキー", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only cookies are removed; stored user data is kept.
				SingleSignOnUtil.removeAllCookies();
				Toast.makeText(context, "クッキーを削除しました", Toast.LENGTH_SHORT).show();
			}
		});
		builder.setNeutralButton("トークン", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AlwaysUseUtil.getUserToken(context);
				// 保存済みトークンを無効な値で上書きする
				context.getSharedPreferences("user_info", 0).edit().putString("token", "1234567890-1234567890").commit();
				Toast.makeText(context, "トークンを削除しました", Toast.LENGTH_SHORT).show();
			}
		});
		builder.show();
	}

	public static void showDialogLogin(final BaseFragment fragment, Context context,
			String message) {
		// A null message is treated as empty, and an empty message shows nothing.
		if(message == null) message = "";
		if(message.equals("")) return;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setMessage(message);
		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK opens LoginFragment from the given fragment with the top_enter and
				// keep_position animations.
				fragment.startFragment(fragment, new LoginFragment(), R.anim.top_enter, R.anim.keep_position);
			}
		});
		AlertDialog d = dialogBuilder.create();
		// Outside touches cannot dismiss the prompt, but the back key still can.
		d.setCanceledOnTouchOutside(false);
		d.show();
	}
	
	/**
	 * Builds but does not show the dialog, so the caller decides when to call show. Unlike
	 * showDialog, the message and the negative button are skipped when empty, and no dismiss
	 * listener is set.
	 */
	public static AlertDialog createDialog(final Context context, String title, String msg, String btnAcceptLable, String btnCancelLable, 
			DialogInterface.OnClickListener listenerAccept, DialogInterface.OnClickListener listenerCancel, int cancelSetting) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		builder.setPositiveButton(btnAcceptLable, listenerAccept);
		if (!TextUtils.isEmpty(btnCancelLable)) {
			builder.setNegativeButton(btnCancelLable, listenerCancel);
		}
		AlertDialog dialog =  builder.create();
		switch (cancelSetting) {
		case CANCEL_NOT:
			dialog.setCancelable(false);
			break;
		case CANCEL_NOT_TOUCH_OUTSIDE:
			dialog.setCanceledOnTouchOutside(false);
			break;

		default:
			break;
		}
		return dialog;
	}
	public static AlertDialog createDialog(final Context context, String title, String msg, String btnAcceptLable, String btnCancelLable, 
			DialogInterface.OnClickListener listenerAccept, DialogInterface.OnClickListener listenerCancel) {
		// The shorter overloads default to CANCEL_NOT_TOUCH_OUTSIDE, where showDialog defaults to
		// CANCEL_NOT.
		return createDialog(context, title, msg, btnAcceptLable, btnCancelLable, listenerAccept, listenerCancel, CANCEL_NOT_TOUCH_OUTSIDE);
	}
	public static AlertDialog createDialog(final Context context, String title, String msg, String btnAcceptLable, 
			DialogInterface.OnClickListener listenerAccept) {
		return createDialog(context, title, msg, btnAcceptLable, null, listenerAccept, null, CANCEL_NOT_TOUCH_OUTSIDE);
	}
	
	public static void showDialogForWatchRegisterOrUnRegister(Context context, boolean isUnregister, DialogInterface.OnClickListener onClickListener) {
		String title = isUnregister ? "ウォッチ登録を解除しますか？" : "ウォッチリストに登録しますか？";
		String accept = "はい";
		String cancel = "いいえ";
		// The question goes in the message with a null title; CANCEL_DEFUALT keeps the dialog
		// cancelable, and "いいえ" has no listener, so it only dismisses.
		DialogUtils.showDialog(context, null, title, accept, cancel, onClickListener, null, DialogUtils.CANCEL_DEFUALT);
	}
	
	public static void showErrorDialog(final Context context) {
		// showBtnNo is false, so the empty cancel label is never used; OK casts context to
		// Activity and finishes it.
		showDialog(context, "エラーが発生しました", "アプリを終了します。", "OK", "", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Activity)context).finish();
			}
		}, null, false, null, CANCEL_NOT_TOUCH_OUTSIDE);
	}

	public static void showProgressDialog(final Context context) {
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialog.setContentView(R.layout.progress_dialog);
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		// dimAmount 0 leaves the screen behind the spinner undimmed, while the dialog still takes
		// touches.
		params.dimAmount = 0.0f;
		mDialog.getWindow().setAttributes(params);
		// The dialog cannot be cancelled, so only hideProgressDialog closes it.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	public static void hideProgressDialog() {
		// Does nothing if showProgressDialog was never called; mDialog is not cleared afterwards,
		// so a later call dismisses the same dialog again.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

}
