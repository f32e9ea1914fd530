/*
 * Applies a tapped anony choice to the alert edit data held in this fragment's own arguments, then
 * closes the list and hands those arguments back as the result.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;

import java.io.Serializable;

import jp.co.cyleza.bean.Push_narrow_anony;
import jp.co.cyleza.fragments.multiuse.SimpleListFragment;

public class NewAlertAnonyListFragment extends SimpleListFragment {
    @Override
    protected void onItemClicked(ListItem listItem) {
        super.onItemClicked(listItem);

        // The arguments bundle doubles as the result, so it is passed on even when the item or the
        // edit data does not match, and it may be null.
        Bundle resultBundle = getArguments();

        if (resultBundle != null && listItem.object instanceof Push_narrow_anony) {
            Push_narrow_anony obj = (Push_narrow_anony) listItem.object;
            Serializable editDataObj = resultBundle.getSerializable("EDIT_DATA");
            if (editDataObj != null && editDataObj instanceof NewAlertSettingEditData) {
                NewAlertSettingEditData editData = (NewAlertSettingEditData) editDataObj;
                editData.setAnony(obj.getId_i(), obj.getName_txt());
                resultBundle.putSerializable("EDIT_DATA", editData);
            }
        }
        stopThisFragment(resultBundle);
    }
}
