/*
 * Lets the user pick a prefecture for a new-alert setting from the base class's list and returns
 * the choice to the previous screen. The NewAlertSettingEditData passed as the fragment argument
 * is read on creation and used to preselect the current prefecture. A click updates it and hands
 * it back under the "EDIT_DATA" key when the fragment stops.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.adapter.holder.PrefListViewHolder;
import jp.co.cyleza.fragments.base.BasePrefListFragment;
import jp.co.cyleza.item.PrefItem;

public class NewAlertPrefListFragment extends BasePrefListFragment {

    /**
     * Label of the top list entry; clicking the entry whose name matches it clears the prefecture
     * instead of storing one.
     */
    private final String TOP_SECTION_STRING = "指定なし";
    private NewAlertSettingEditData mNewAlertSettingEditData;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Serializable data = getArgumentsSerializable();

        // The argument is stored before super.onActivityCreated, so the field is already set for
        // anything the base setup calls back into.
        if(data != null && data instanceof NewAlertSettingEditData) {
            mNewAlertSettingEditData = (NewAlertSettingEditData) data;

        } else {
            stopThisFragment();
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActive() {
        super.onActive();

        setActionBarBackButton();
        setTitle("開催地選択");
    }

    @Override
    protected void onPrefClick(PrefListViewHolder holder, List<PrefItem> prefArray,
                               PrefItem clickedItem) {
        if(clickedItem.name.equals(TOP_SECTION_STRING)) {
            // An empty id and an empty name together mean that no prefecture is chosen.
            mNewAlertSettingEditData.setKouenPref("", "");

        } else {
            mNewAlertSettingEditData.setKouenPref(clickedItem.id, clickedItem.name);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "EDIT_DATA", mNewAlertSettingEditData);

        stopThisFragment(bundle);
    }

    @Override
    protected List<Integer> getDefaultSelectedId() {
        List<Integer> mSelectedItemIds = new ArrayList<Integer>();

        String id = mNewAlertSettingEditData.getKouenPrefId();

        // An empty id preselects 0, and an id such as "13" preselects 13; a non-numeric id leaves
        // the list empty, so nothing is preselected.
        if(!TextUtils.isEmpty(id)) {
            try {
                mSelectedItemIds.add(Integer.parseInt(id));

            } catch(NumberFormatException e) {
                e.printStackTrace();
            }

        } else {
            mSelectedItemIds.add(0);
        }

        return mSelectedItemIds;
    }

    @Override
    protected String getTopSectionString() {
        return TOP_SECTION_STRING;
    }
}
