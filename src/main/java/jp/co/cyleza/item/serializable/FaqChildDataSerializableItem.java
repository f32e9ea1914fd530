/*
 * Adds an integer count to the id and name kept by CategorySerializableItem.
 */
package jp.co.cyleza.item.serializable;

public class FaqChildDataSerializableItem extends CategorySerializableItem {

    public int count;

    public FaqChildDataSerializableItem(String id, String name, int count) {
        super(id, name);

        this.count = count;
    }
}
