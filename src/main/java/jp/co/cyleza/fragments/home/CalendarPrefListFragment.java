/*
 * Lets the user check prefectures for the date search, with the top entry (id "0") as the default
 * whole-country choice. The action-bar button reopens CalendarFragment with the adapter's section
 * item and closes the screens left in between.
 */
package jp.co.cyleza.fragments.home;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.holder.PrefListViewHolder;
import jp.co.cyleza.fragments.base.BasePrefListFragment;
import jp.co.cyleza.item.PrefItem;
import jp.co.cyleza.util.ReproUtils;

public class CalendarPrefListFragment extends BasePrefListFragment {

    @Override
    public void onActive() {
        super.onActive();

        setActionBarText("決定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mAdapter == null) {
                    return;
                }

                // 選択した地域でCalendarFragmentを開き直し、途中の画面を閉じる
                CalendarFragment fragment = new CalendarFragment();
                startFragment(CalendarPrefListFragment.this, fragment, mAdapter.getSectionItem(), R.anim.left_enter, R.anim.right_exit);
                stopFragmentAt(getFragmentCount() - 2);
                // getFragmentCount is read again for each call, so each stopFragmentAt targets
                // whichever entry sits just below the top at that moment.
                stopFragmentAt(getFragmentCount() - 2);
            }
        });
        setTitle("開催地選択");

        ReproUtils.track("screen_place_list");
    }

    @Override
    protected void onPrefClick(PrefListViewHolder holder, List<PrefItem> prefItemList, PrefItem item) {
        if (holder.checkBox.isChecked()) {
            // すでにチェックされている場合
            holder.checkBox.setChecked(false);
            item.isSelected = false;
        } else {
            // まだチェックされていない場合
            // 先頭セクションのみにチェックをつけている場合、先頭セクションのチェックを解除
            if (isCheckedTopSectionOnly()) {
                PrefListViewHolder holder1 = (PrefListViewHolder) mRecyclerView.findViewHolderForAdapterPosition(0);
                // findViewHolderForAdapterPosition returns null when row 0 is not laid out; the
                // model flag below is cleared either way.
                if (holder1 != null) {
                    holder1.checkBox.setChecked(false);
                }
                prefItemList.get(0).isSelected = false;
            }
            holder.checkBox.setChecked(true);
            item.isSelected = true;
        }
    }

    private boolean isCheckedTopSectionOnly() {
        List<String> prefIdList = mAdapter.getSectionItem().toCheckedIdArray();
        // True only for a checked list of exactly one id equal to "0".
        return prefIdList.size() == 1 && prefIdList.get(0).equals("0");
    }

    @Override
    protected List<Integer> getDefaultSelectedId() {
        // The default selection holds the single value 0.
        List<Integer> ids = new ArrayList<>();
        ids.add(0);
        return ids;
    }
}
