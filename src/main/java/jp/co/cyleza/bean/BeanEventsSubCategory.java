/*
 * Carries a subcategory search result: the status pair and a list of events, returned as given;
 * BeanEventsTagEventsSearch extends it to reuse this shape.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * サブカテゴリ検索のBeanクラス
 */
public class BeanEventsSubCategory extends BeanBasic {

    /**
     * 公演配列
     */
    private List<BeanKouenItem> kouentxt_array;

    public BeanEventsSubCategory(String return_code, String return_message, List<BeanKouenItem> kouentxt_array) {
        super(return_code, return_message);

        this.kouentxt_array = kouentxt_array;
    }

    public List<BeanKouenItem> getKouentxt_array() {
        return kouentxt_array;
    }
}
