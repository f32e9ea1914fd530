/*
 * Serializable query holding a date, a prefIds list and a week value; the constructor stores the
 * list reference as given.
 */
package jp.co.cyleza.item.serializable;

import java.util.List;

public class KouenDateQuerySerializableItem extends BaseSerializableItem {

    public String date;
    public List<String> prefIds;
    public String week;

    public KouenDateQuerySerializableItem(String date, List<String> prefIds, String week) {
        this.date = date;
        this.prefIds = prefIds;
        this.week = week;
    }
}
