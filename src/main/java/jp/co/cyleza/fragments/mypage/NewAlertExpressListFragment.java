/*
 * Applies a tapped express choice to the alert edit data held in this fragment's arguments, then
 * closes the list and returns those same arguments as the result.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;

import java.io.Serializable;

import jp.co.cyleza.bean.Push_narrow_exp;
import jp.co.cyleza.fragments.multiuse.SimpleListFragment;

public class NewAlertExpressListFragment extends SimpleListFragment {
    @Override
    protected void onItemClicked(ListItem listItem) {
        super.onItemClicked(listItem);

        Bundle resultBundle = getArguments();

        if (resultBundle != null && listItem.object instanceof Push_narrow_exp) {
            Push_narrow_exp obj = (Push_narrow_exp) listItem.object;
            Serializable editDataObj = resultBundle.getSerializable("EDIT_DATA");
            if (editDataObj != null && editDataObj instanceof NewAlertSettingEditData) {
                NewAlertSettingEditData editData = (NewAlertSettingEditData) editDataObj;
                editData.setExpress(obj.getId_i(), obj.getName_txt());
                // Storing the updated object again keeps "EDIT_DATA" pointing at the changed edit
                // data, whichever instance getSerializable handed out.
                resultBundle.putSerializable("EDIT_DATA", editData);
            }
        }
        stopThisFragment(resultBundle);
    }
}
