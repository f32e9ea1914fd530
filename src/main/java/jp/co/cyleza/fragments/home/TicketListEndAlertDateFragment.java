/*
 * Date list for end alerts, with the all-dates option turned off. Tapping a date opens
 * TicketListEndAlertRegisterFragment, passing the performance id and name, the raw start date, and
 * a label where hyphens become slashes and the week follows in parentheses.
 */
package jp.co.cyleza.fragments.home;

import jp.co.cyleza.adapter.holder.DateListViewHolder;
import jp.co.cyleza.fragments.base.BaseDateListFragment;
import jp.co.cyleza.item.DateListItem;
import jp.co.cyleza.item.serializable.EndAlertRegisterSerializableItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;

public class TicketListEndAlertDateFragment extends BaseDateListFragment {

	@Override
	protected void onDateItemClick(DateListViewHolder holder, KouenSerializableItem kouenItem, DateListItem dateItem) {
		TicketListEndAlertRegisterFragment f = new TicketListEndAlertRegisterFragment();
		String date = dateItem.getStart_t().replace("-", "/") + "(" + dateItem.getWeek() + ")";
		EndAlertRegisterSerializableItem item = new EndAlertRegisterSerializableItem(
				kouenItem.id,
				kouenItem.name,
				dateItem.getStart_t(),
				date
		);
		startFragment(this, f, item);
	}
	
	@Override
	protected boolean isEnableAllDate() {
		return false;
	}
	
}
