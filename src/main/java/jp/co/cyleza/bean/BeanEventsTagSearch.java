/*
 * Carries a tag keyword search result: the status pair and the list of matching tags, set once and
 * returned as given.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * タグキーワード検索のBeanクラス
 */
public class BeanEventsTagSearch extends BeanBasic {

    /**
     * 該当タグの配列
     */
    private List<BeanTagItem> tag_array;

    public BeanEventsTagSearch(String return_code, String return_message, List<BeanTagItem> tag_array) {
        super(return_code, return_message);

        this.tag_array = tag_array;
    }

    public List<BeanTagItem> getTag_array() {
        return tag_array;
    }
}
