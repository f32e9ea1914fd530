package jp.co.cyleza.item.serializable;

import jp.co.cyleza.bean.BeanKouenItem;

/**
 * A performance (kouen): id, name and its count of search hits (0 when unknown).
 */
public class KouenSerializableItem extends BaseSerializableItem {

    public String id;
    public String name;
    public int count;

    public KouenSerializableItem(String id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public KouenSerializableItem(BeanKouenItem item) {
        this(item.getKouen_id(), item.getKouen_txt(), item.getCount_i());
    }
}
