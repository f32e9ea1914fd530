/*
 * Group row wrapping a sub-category bean that supplies its id and text, with an expanded flag that
 * starts false.
 */
package jp.co.cyleza.item;

import jp.co.cyleza.bean.BeanEventsSubCategoryItem;

/**
 * <pre>
 * リストグループ項目
 * Group項目
 * </pre>
 */

public class GroupDataItem extends BaseItem {

    public BeanEventsSubCategoryItem item;
    private boolean isExpanded = false;

    public GroupDataItem(BeanEventsSubCategoryItem item, int section) {
        super(section, item.getSubcategory_id(), item.getSubcategory_root());
        this.item = item;
    }

    public boolean hasChild() {
        // Returns false for a null item or an empty child array; the array itself must not be
        // null.
        return item != null && !item.getSubcategory_child_array().isEmpty();
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

}
