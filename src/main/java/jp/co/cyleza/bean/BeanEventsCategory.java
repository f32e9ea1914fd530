/*
 * Carries a category search result: the status pair, a subcategory tree of
 * BeanEventsSubCategoryItem parents with their children, and the list of events in the category.
 * Both lists are set once and returned as the same references.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * カテゴリー検索のBeanクラス
 */
public class BeanEventsCategory extends BeanBasic {

    /**
     * サブカテゴリ配列
     */
    private List<BeanEventsSubCategoryItem> subcategory_names_array;
    /**
     * カテゴリに紐づく公演配列
     */
    private List<BeanKouenItem> kouentxt_array;

    public BeanEventsCategory(String return_code, String return_message, List<BeanEventsSubCategoryItem> subcategory_names_array, List<BeanKouenItem> kouentxt_array) {
        super(return_code, return_message);
        this.subcategory_names_array = subcategory_names_array;
        this.kouentxt_array = kouentxt_array;
    }

    public List<BeanEventsSubCategoryItem> getSubcategory_names_array() {
        return subcategory_names_array;
    }

    public List<BeanKouenItem> getKouentxt_array() {
        return kouentxt_array;
    }
}
