/*
 * Shows the unit choices for an alert. On a tap it writes the chosen unit's id and name into the
 * edit data carried in this fragment's arguments under EDIT_DATA, puts it back in that bundle and
 * closes with it.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;

import java.io.Serializable;

import jp.co.cyleza.bean.Push_narrow_unit;
import jp.co.cyleza.fragments.multiuse.SimpleListFragment;

public class NewAlertUnitListFragment extends SimpleListFragment {

    /*
     * (非 Javadoc)
     * @see jp.co.cyleza.fragments.multiuse.SimpleListFragment#onItemClicked(jp.co.cyleza.fragments.multiuse.SimpleListFragment.ListItem)
     */
    @Override
    protected void onItemClicked(ListItem item) {
        super.onItemClicked(item);

        Bundle bundle = getArguments();
        if (bundle != null && item.object instanceof Push_narrow_unit) {
            Push_narrow_unit unit = (Push_narrow_unit) item.object;

            Serializable params = bundle.getSerializable(NewAlertSettingFragment.EDIT_DATA);
            if (params != null && params instanceof NewAlertSettingEditData) {
                NewAlertSettingEditData editData = (NewAlertSettingEditData) params;

                editData.setUnit(unit.getId_i(), unit.getName_txt());

                bundle.putSerializable(NewAlertSettingFragment.EDIT_DATA, editData);
            }
        }
        // Called on every tap, whether or not the edit data was updated; the bundle passed may be
        // null.
        stopThisFragment(bundle);
    }
}
