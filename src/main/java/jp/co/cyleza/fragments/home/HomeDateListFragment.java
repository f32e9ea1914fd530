/*
 * Turns a tapped date row into a TicketsSearchItem for that performance, carrying its start time,
 * pref id and week, and opens TicketListFragment with it.
 */
package jp.co.cyleza.fragments.home;

import android.text.TextUtils;

import jp.co.cyleza.adapter.holder.DateListViewHolder;
import jp.co.cyleza.fragments.base.BaseDateListFragment;
import jp.co.cyleza.item.DateListItem;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;

/**
 * 日程一覧表示の処理
 *
 */
public class HomeDateListFragment extends BaseDateListFragment {

    @Override
    protected void onDateItemClick(DateListViewHolder viewHolder, KouenSerializableItem kouenSerializableItem, DateListItem dateListItem) {

        startTicketListFragment(kouenSerializableItem.id, kouenSerializableItem.name, dateListItem.getStart_t(), dateListItem.getPref_id(), dateListItem.getWeek());
    }

    private void startTicketListFragment(String kouenId, String kouenName, String date, String pref, String week) {
        TicketsSearchItem item = new TicketsSearchItem(kouenId, kouenName);
        // The date filter is added only when both start time and pref id are present; a null week
        // is passed on as it is.
        if (date != null && pref != null) {
            StartPrefPair pair = new StartPrefPair(date, pref, week);
            item.addStartPrefPair(pair);
        }
        // The name is set again only when it is not empty.
        if (!TextUtils.isEmpty(kouenName)) {
            item.setKouen_name(kouenName);
        }
        startFragment(this, new TicketListFragment(), item);
    }


}
