/*
 * Callbacks for taps in a category list, each passed the tapped view holder: a category, a group
 * header with its expanded state, a child inside a group, or a KouenDataItem.
 */
package jp.co.cyleza.listener;

import jp.co.cyleza.adapter.holder.BaseViewHolder;
import jp.co.cyleza.bean.BeanEventsSubCategoryChild;
import jp.co.cyleza.item.BasicDataItem;
import jp.co.cyleza.item.GroupDataItem;
import jp.co.cyleza.item.KouenDataItem;

public interface OnCategoryItemClickListener {
    void onCategoryClick(BaseViewHolder holder, BasicDataItem createdBy);
    void onGroupItemClick(BaseViewHolder holder, GroupDataItem groupItem, boolean isExpand);
    void onChildItemClick(BaseViewHolder holder, GroupDataItem groupItem, BeanEventsSubCategoryChild child);
    void onKouenClick(BaseViewHolder holder, KouenDataItem kouen);
}
