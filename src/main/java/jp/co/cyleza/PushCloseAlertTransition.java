/*
 * Handles a close-alert push by opening a ticket list for the item's kouen id, name and formatted
 * date with a fade animation. Nothing happens when no fragment is current. A screen view and a
 * tracked event are sent only when the item's type is non-empty.
 */
package jp.co.cyleza;

import android.text.TextUtils;
import android.view.View;

import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.home.TicketListFragment;
import jp.co.cyleza.gcmservice.GCMItem;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.item.push.CloseAlertItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.ReproUtils;

public class PushCloseAlertTransition implements PushTransition {

	private CloseAlertItem mItem;
	private UIActivityMain mActivityMain;

	public PushCloseAlertTransition(UIActivityMain activityMain, GCMItem item) {
		mActivityMain = activityMain;
		mItem = new CloseAlertItem(item);
	}

	@Override
	public void execute(View progress) {
		// Without a current fragment there is nothing to push the list onto, so neither analytics
		// nor navigation happen.
		BaseFragment currentFragment = ManagerBean.getCurrentFragmanager().getFragment();
		if (currentFragment != null) {
			sendAnalystic();
			TicketListFragment ticketListFragment = new TicketListFragment();
			TicketsSearchItem ticketsSearchItem = new TicketsSearchItem(mItem.getKouenId(), mItem.getKouenName());
			ticketsSearchItem.addStartPrefPair(new StartPrefPair(mItem.getKouenDateFormatted(), "" , ""));
			ticketListFragment.setArgumentsSerializable(ticketsSearchItem);

			currentFragment.startFragment(currentFragment, ticketListFragment, R.anim.fade_in, R.anim.fade_out);
		}
	}

	private void sendAnalystic() {
		// An empty type skips analytics but not the navigation that follows in execute.
		if (TextUtils.isEmpty(mItem.getType())) {
			return;
		}
		// プッシュ終了アラート
		AnalyticsUtils.sendScreen(mActivityMain, "プッシュ終了アラート");
		ReproUtils.track("push_close_alert");
	}
}
