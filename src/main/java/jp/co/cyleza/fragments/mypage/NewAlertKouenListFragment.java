/*
 * Finishes the kouen pick in the new-alert flow. The tapped kouen is written into the edit data
 * from the arguments. Every fragment between this one and the NewAlertSettingFragment below it is
 * removed, and this fragment then stops with the edit data bundle.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.fragments.base.FragManager;
import jp.co.cyleza.fragments.home.CategoryKouenListFragment;

public class NewAlertKouenListFragment extends CategoryKouenListFragment {

    @Override
    protected void onKouenClick(View v, BeanKouenItem item) {
        Bundle bundle = new Bundle();
        Serializable obj = getArguments().getSerializable(NewAlertSettingFragment.EDIT_DATA);
        if (obj != null && obj instanceof NewAlertSettingEditData) {
            NewAlertSettingEditData editData = (NewAlertSettingEditData) obj;
            editData.setKouen(item.getKouen_id(), item.getKouen_txt());
            bundle.putSerializable("EDIT_DATA", editData);
        }
        FragManager fragManager = getFragManager();
        // Example: a stack of setting, category and kouen list loses the category screen, leaving
        // the setting screen directly below. A NewAlertSettingKouenOnlyFragment also passes this
        // check.
        while (!(fragManager.getFragment(getFragmentCount() - 2) instanceof NewAlertSettingFragment)) {
            stopFragmentAt(getFragmentCount() - 2);
        }
        stopThisFragment(bundle);
    }
}
