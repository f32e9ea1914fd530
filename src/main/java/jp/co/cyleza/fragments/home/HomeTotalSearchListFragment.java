/*
 * Routes taps from a tag search result list to the next screen, and sets the title from the tag
 * once the activity exists. A tap on the whole-tag row and a tap on a date row both open
 * TicketTagListFragment for the tag. A date row also adds a start-date and prefecture filter. A
 * tap on an event row first records the event in search history, then opens either the no-tickets
 * screen or the event's ticket list.
 */
package jp.co.cyleza.fragments.home;

import android.os.Bundle;
import android.text.TextUtils;

import jp.co.cyleza.adapter.holder.DateListViewHolder;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.database.InsertHistoryHelper;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.BaseTotalSearchListFragment;
import jp.co.cyleza.item.DateListItem;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;

/**
 * タグ（トップ）
 */
public class HomeTotalSearchListFragment extends BaseTotalSearchListFragment{

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title comes from the tag name only when the base class holds an item; otherwise
		// mTitle is left as it was.
		if(mItem != null)
			mTitle = mItem.tagName;
	}

	@Override
	protected void onAllItemClick(DateListViewHolder holder,TagQuerySerializableItem item) {
        TicketsSearchItem ticketsSearchItem = new TicketsSearchItem(item.tagId, item.tagName, true);
        startFragment(this,new TicketTagListFragment(),ticketsSearchItem);
	}

    @Override
    protected void onKouenItemClick(DateListViewHolder holder,TagQuerySerializableItem item, BeanKouenItem bean) {
        // The history entry is written before navigating, so it is recorded whichever screen opens
        // next.
        new InsertHistoryHelper(context).InsertOrUpdateSearchHistory(
                bean.getKouen_id(),
                bean.getKouen_txt(),
                "0");

        BaseFragment fragment;
        // A count of zero or less opens the empty screen and passes the bean itself; any positive
        // count opens the ticket list with a TicketsSearchItem.
        if(bean.getCount_i() <= 0){
            // チケットなし画面
            fragment = new HomeKouenListEmptyFragment();
            startFragment(this,fragment,bean);
        }else{
            // チケット一覧
            TicketsSearchItem ticketsSearchItem = new TicketsSearchItem(bean.getKouen_id(), bean.getKouen_txt());
            // 公演名を設定
            if(!TextUtils.isEmpty(bean.getKouen_txt())){
                // The event name is set only when it is non-empty.
                ticketsSearchItem.setKouen_name(bean.getKouen_txt());
            }
            fragment = new TicketListFragment();
            startFragment(this,fragment,ticketsSearchItem);
        }
    }

    @Override
    protected void onDateItemClick(DateListViewHolder holder,TagQuerySerializableItem item, DateListItem bean){
        TicketsSearchItem ticketsSearchItem = new TicketsSearchItem(item.tagId, item.tagName, true);
        BaseFragment fragment = new TicketTagListFragment();

        // The date filter is added only when both the start time and the prefecture id are
        // present; the weekday may be null.
        if (bean.getStart_t() != null && bean.getPref_id() != null) {
            ticketsSearchItem.addStartPrefPair(new StartPrefPair(bean.getStart_t(), bean.getPref_id(), bean.getWeek()));
        }
        startFragment(this, fragment, ticketsSearchItem);
    }
}
