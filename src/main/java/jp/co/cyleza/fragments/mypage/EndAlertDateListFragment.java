/*
 * Lists the dates of a kouen without the all-dates entry and opens EndAlertRegisterFragment for
 * the tapped date.
 */
package jp.co.cyleza.fragments.mypage;

import jp.co.cyleza.adapter.holder.DateListViewHolder;
import jp.co.cyleza.fragments.base.BaseDateListFragment;
import jp.co.cyleza.item.DateListItem;
import jp.co.cyleza.item.serializable.EndAlertRegisterSerializableItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;

/**
 * 終演アラート開催日 登録へ遷移
 */
public class EndAlertDateListFragment extends BaseDateListFragment {

	@Override
	protected boolean isEnableAllDate() {
		return false;
	}

	@Override
	protected void onDateItemClick(DateListViewHolder holder,
			KouenSerializableItem kouenItem, DateListItem dateItem) {
		EndAlertRegisterFragment fragment = new EndAlertRegisterFragment();
		// Display label: start_t "X-Y-Z" with week "W" becomes "X/Y/Z(W)"; every hyphen is
		// replaced.
		String disp = dateItem.getStart_t().replace("-", "/") + "(" + dateItem.getWeek() + ")";

		// Both the raw start_t and the formatted label are passed to the register screen.
		EndAlertRegisterSerializableItem serializable =
				new EndAlertRegisterSerializableItem(
						kouenItem.id, kouenItem.name, dateItem.getStart_t(), disp);
		startFragment(this, fragment, serializable);
	}

}
