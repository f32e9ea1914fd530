/*
 * Lists performances carrying one tag, taken from a TagQuerySerializableItem argument, and opens
 * HomeDateListFragment for a tapped performance. When the argument asks for it, each tap is first
 * written to search history.
 */
package jp.co.cyleza.fragments.home;

import android.os.Bundle;
import android.view.View;

import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.database.InsertHistoryHelper;
import jp.co.cyleza.fragments.base.BaseKouenListFragment;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;
import jp.co.cyleza.util.AnalyticsUtils;

public class ClipKouenListFragment extends BaseKouenListFragment {

    private boolean recordHistory = false;   // 履歴記録をするか

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Unlike the other lists, a missing or different argument leaves the list empty with no
        // request and no dialog.
        if (mItem != null && mItem instanceof TagQuerySerializableItem) {

            TagQuerySerializableItem querySerializableItem = (TagQuerySerializableItem) mItem;
            recordHistory = querySerializableItem.recordHistory;

            executeTagEventsSearch(querySerializableItem.tagId, querySerializableItem.queryMode, "1", "10000");

            mTitle = querySerializableItem.tagName;

            // analytics
            AnalyticsUtils.sendScreen(getActivity(), String.format("公演一覧（%s）", mTitle));
        }
    }

    @Override
    protected void onKouenClick(View v, BeanKouenItem item) {

        // Fixed to the argument's value at creation; false when no matching argument arrived.
        if (recordHistory) {
            // 履歴を記録する
            InsertHistoryHelper insertHistoryHelper = new InsertHistoryHelper(context);
            // Inserts or updates the history row for this performance id and name, passing "0" as
            // the third value.
            insertHistoryHelper.InsertOrUpdateSearchHistory(item.getKouen_id(), item.getKouen_txt(), "0");
        }
        startFragment(this, new HomeDateListFragment(), new KouenSerializableItem(item));
    }
}
