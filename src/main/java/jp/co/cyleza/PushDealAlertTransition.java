/*
 * Handles a deal-alert push by opening a web view page described by the pushed item, asking the
 * user to log in first when needed. When logged in it switches to the my-page tab and opens the
 * page directly; otherwise it shows a login fragment whose success callback runs the same step.
 * Analytics are chosen by matching fixed phrases inside the push message.
 */
package jp.co.cyleza;

import android.text.TextUtils;
import android.view.View;

import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.gcmservice.GCMItem;
import jp.co.cyleza.item.push.DealAlertItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.ReproUtils;

public class PushDealAlertTransition implements PushTransition {

	private DealAlertItem mItem;
	private UIActivityMain mActivityMain;

	public PushDealAlertTransition(UIActivityMain activityMain, GCMItem item) {
		mActivityMain = activityMain;
		mItem = new DealAlertItem(item);
	}

	@Override
	public void execute(View view) {
		// Login is checked once when execute runs; a later successful login reuses the same mItem
		// through the listener.
		if (AlwaysUseUtil.isLogin(mActivityMain)) {
			startWebViewFragment(mItem.getWebViewItem());
		} else {
			LoginFragment loginFragment = new LoginFragment();
			loginFragment.setLoginListener(new LoginListener() {
				@Override
				public void onSuccess() {
					super.onSuccess();
					// ログインに成功
					startWebViewFragment(mItem.getWebViewItem());
				}
			});
			// With no current fragment the login screen is not shown, so the page is never opened.
			BaseFragment currentFragment = ManagerBean.getCurrentFragmanager().getFragment();
			if (currentFragment != null) {
				currentFragment.startFragment(currentFragment, loginFragment, R.anim.top_enter, R.anim.keep_position);
			}
		}
	}

	/**
	 * WebViewFragment用のItemを受け取ってFragmentを作成
	 */
	private void startWebViewFragment(WebViewSerializableItem webViewItem) {
		// The tab is selected before the current fragment is looked up, so the web view is pushed
		// from whichever fragment is current after the switch.
		mActivityMain.selectTab(UIActivityMain.Tabs.MYPAGE);

		sendAnalystic();
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArgumentsSerializable(webViewItem);

        BaseFragment currentFragment = ManagerBean.getCurrentFragmanager().getFragment();
        if (currentFragment != null) {
			currentFragment.startFragment(currentFragment, webViewFragment);
        }
	}

	private void sendAnalystic() {
		// An empty type skips analytics only; the web view still opens.
		if (TextUtils.isEmpty(mItem.getType())) {
			return;
		}
		String message = mItem.getItem().getMessage();
		// Phrases are checked in this order and the chain stops at the first one found, so a
		// message containing several phrases sends only the first matching event, and a message
		// with none sends nothing.
		if (message.contains("在庫連絡をしてください")) {
            // プッシュ注文
			AnalyticsUtils.sendScreen(mActivityMain, "プッシュ注文");
			ReproUtils.track("push_order");
		} else if (message.contains("チケット代金が入金されました")) {
			// プッシュ入金完了（通常）
			AnalyticsUtils.sendScreen(mActivityMain, "プッシュ入金完了（通常）");
			ReproUtils.track("push_order_completion");
		} else if (message.contains("注文が入りました")) {
			// プッシュ入金完了（チケエク）
			ReproUtils.track("push_order_completion_tickex");
			AnalyticsUtils.sendScreen(mActivityMain, "プッシュ入金完了（チケエク）");
		} else if (message.contains("在庫がありました")) {
			// プッシュ在庫有り
			AnalyticsUtils.sendScreen(mActivityMain, "プッシュ在庫有り");
			ReproUtils.track("push_stock");
		} else if (message.contains("発送期限が過ぎています")) {
			// プッシュ発送期限切れ
			AnalyticsUtils.sendScreen(mActivityMain, "プッシュ発送期限切れ");
			ReproUtils.track("push_dispatch_expiration");
		} else if (message.contains("受取完了連絡をしてください")) {
			// プッシュ発送完了
			AnalyticsUtils.sendScreen(mActivityMain, "プッシュ発送完了");
			ReproUtils.track("push_dispatch_completion");
		} else if (message.contains("お支払手続きが完了")) {
			// プッシュ出金完了
			AnalyticsUtils.sendScreen(mActivityMain, "プッシュ出金完了");
			ReproUtils.track("push_withdrawal_completion");
		}
	}
}
