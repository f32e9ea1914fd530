/*
 * Adds a date and its display text to the id and name held by CategorySerializableItem, with all
 * four set by the constructor.
 */
package jp.co.cyleza.item.serializable;

public class EndAlertRegisterSerializableItem extends CategorySerializableItem {

    public String date;
    public String dateText;

    public EndAlertRegisterSerializableItem(String id, String name, String date, String dateText) {
        super(id, name);

        this.date = date;
        this.dateText = dateText;
    }
}
