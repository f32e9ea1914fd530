/*
 * Gives a tag-to-events search result its own type while reusing the subcategory result's status
 * pair and event list.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * タグから公演を検索のBeanクラス
 */
public class BeanEventsTagEventsSearch extends BeanEventsSubCategory {

    public BeanEventsTagEventsSearch(String return_code, String return_message, List<BeanKouenItem> kouentxt_array) {
        super(return_code, return_message, kouentxt_array);
    }
}
