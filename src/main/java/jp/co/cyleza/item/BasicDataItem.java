/*
 * Plain list row; the name becomes BaseItem's display text.
 */
package jp.co.cyleza.item;

/**
 * <pre>
 *
 * リスト項目
 *
 * </pre>
 */

public class BasicDataItem extends BaseItem {

    public BasicDataItem(String id, String name, int section) {
        super(section, id, name);
    }

}
