/*
 * Applies a tapped meigi choice as the owner in the alert edit data held in this fragment's
 * arguments, then closes the list and returns those arguments as the result.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;

import java.io.Serializable;

import jp.co.cyleza.bean.Push_narrow_meigi;
import jp.co.cyleza.fragments.multiuse.SimpleListFragment;

public class NewAlertMeigiListFragment extends SimpleListFragment {
    @Override
    protected void onItemClicked(ListItem listItem) {
        super.onItemClicked(listItem);

        // The arguments bundle doubles as the result, so it is passed on even when nothing
        // matched, and it may be null.
        Bundle resultBundle = getArguments();

        if (resultBundle != null && listItem.object instanceof Push_narrow_meigi) {
            Push_narrow_meigi obj = (Push_narrow_meigi) listItem.object;
            Serializable editDataObj = resultBundle.getSerializable("EDIT_DATA");
            if (editDataObj != null && editDataObj instanceof NewAlertSettingEditData) {
                NewAlertSettingEditData editData = (NewAlertSettingEditData) editDataObj;
                editData.setOwner(obj.getId_i(), obj.getName_txt());
                resultBundle.putSerializable("EDIT_DATA", editData);
            }
        }
        stopThisFragment(resultBundle);
    }
}
