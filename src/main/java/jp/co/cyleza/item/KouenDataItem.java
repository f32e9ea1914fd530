/*
 * Venue list row wrapping a venue bean; id and display text are read from the bean, so it must be
 * non-null.
 */
package jp.co.cyleza.item;

import jp.co.cyleza.bean.BeanKouenItem;

/**
 * <pre>
 *
 * 会場リスト項目
 * Kouen項目
 * </pre>
 */

public class KouenDataItem extends BaseItem {

    public BeanKouenItem item;

    public KouenDataItem(BeanKouenItem item, int section) {
        super(section, item.getKouen_id(), item.getKouen_txt());
        this.item = item;
    }

}
