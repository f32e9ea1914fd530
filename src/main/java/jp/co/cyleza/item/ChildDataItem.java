/*
 * Child row of a grouped list: it takes id and text from the wrapped bean and its section from the
 * parent group, so the bean must be non-null.
 */
package jp.co.cyleza.item;

import jp.co.cyleza.bean.BeanEventsSubCategoryChild;

/**
 * <pre>
 * リストグループ項目
 * Child項目
 * </pre>
 */

public class ChildDataItem extends BaseItem {
    public BeanEventsSubCategoryChild item;

    public ChildDataItem(BeanEventsSubCategoryChild item, int groupSection) {
        super(groupSection, item.getChild_id(), item.getChild_name());
        this.item = item;
    }

}
