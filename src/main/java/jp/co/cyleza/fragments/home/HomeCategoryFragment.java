/*
 * Handles clicks on the category screen. A category or subcategory opens CategoryKouenListFragment
 * with a "ticket" query for its id, and a performance opens HomeDateListFragment after the
 * superclass has handled the click.
 */
package jp.co.cyleza.fragments.home;

import jp.co.cyleza.adapter.holder.BaseViewHolder;
import jp.co.cyleza.bean.BeanEventsSubCategoryChild;
import jp.co.cyleza.fragments.base.BaseCategoryFragment;
import jp.co.cyleza.item.BasicDataItem;
import jp.co.cyleza.item.GroupDataItem;
import jp.co.cyleza.item.KouenDataItem;
import jp.co.cyleza.item.serializable.KouenQuerySerializableItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;

/**
 * カテゴリーフラグメント
 */
public class HomeCategoryFragment extends BaseCategoryFragment {

    @Override
    protected void onCategoryChildClick(BaseViewHolder viewHolder, GroupDataItem groupItem, BeanEventsSubCategoryChild child) {
        // The title joins the group and child names, such as "Music > Rock".
        KouenQuerySerializableItem item = new KouenQuerySerializableItem(groupItem.text + " > " + child.getChild_name(), child.getChild_id(), "ticket");
        startFragment(this, new CategoryKouenListFragment(), item);
    }

    @Override
    protected void onCategoryItemClick(BaseViewHolder viewHolder, BasicDataItem item) {
        KouenQuerySerializableItem querySerializableItem = new KouenQuerySerializableItem(item.text, item.id, "ticket");
        startFragment(this, new CategoryKouenListFragment(), querySerializableItem);
    }

    @Override
    protected void onKouenItemClick(BaseViewHolder viewHolder, KouenDataItem item) {
        super.onKouenItemClick(viewHolder, item);
        // The performance is passed on with a count of 0.
        KouenSerializableItem kouenSerializableItem = new KouenSerializableItem(item.id, item.text, 0);
        startFragment(this, new HomeDateListFragment(), kouenSerializableItem);
    }

}
