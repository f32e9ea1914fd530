/*
 * Shared list-row data: section, id and display text. getItemViewType returns TYPE_GROUP only for
 * a GroupDataItem that has children; every other row, including a childless group, is TYPE_BASIC.
 */
package jp.co.cyleza.item;

public class BaseItem {

    public static final int TYPE_BASIC = 0;
    public static final int TYPE_GROUP = 1;

    public int section;
    public String text;
    public String id;

    public BaseItem(int section, String id, String text) {
        this.section = section;
        this.text = text;
        this.id = id;
    }

    public int getItemViewType() {
        if (this instanceof GroupDataItem && ((GroupDataItem) this).hasChild()) {
            return TYPE_GROUP;
        } else {
            return TYPE_BASIC;
        }
    }
}
