package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;

import jp.co.cyleza.adapter.holder.BaseViewHolder;
import jp.co.cyleza.bean.BeanEventsSubCategoryChild;
import jp.co.cyleza.fragments.base.BaseCategoryFragment;
import jp.co.cyleza.item.BasicDataItem;
import jp.co.cyleza.item.GroupDataItem;
import jp.co.cyleza.item.serializable.KouenQuerySerializableItem;

/**
 * Category picker for alerts. Choosing a category or a child category opens the kouen list for it.
 */
public class NewAlertCategoryFragment extends BaseCategoryFragment {
    @Override
    protected void onCategoryChildClick(BaseViewHolder viewHolder, GroupDataItem gItem, BeanEventsSubCategoryChild child) {
        // The child title joins group and child, e.g. group "A" and child "B" give "A > B".
        startKouenListFragment(child.getChild_id(), gItem.text + " > " + child.getChild_name());
    }

    @Override
    protected void onCategoryItemClick(BaseViewHolder viewHolder, BasicDataItem item) {
        startKouenListFragment(item.id, item.text);
    }

    @Override
    protected boolean isEnableKouenRanking() {
        return false;
    }

    private void startKouenListFragment(String cateId, String titleStr) {
        // Carries the title and category id to the kouen list, with the edit data this picker was
        // given, so the kouen list can write the chosen kouen into it.
        KouenQuerySerializableItem item = new KouenQuerySerializableItem(titleStr, cateId);
        Bundle args = createSerializableBundle(item);
        args.putSerializable(NewAlertSettingFragment.EDIT_DATA, getArguments().getSerializable(NewAlertSettingFragment.EDIT_DATA));
        startFragment(this, new NewAlertKouenListFragment(), args);
    }
}
