/*
 * Holds one parent node of the subcategory list: its name, its ID and the
 * BeanEventsSubCategoryChild nodes under it, forming a two-level tree that BeanEventsCategory
 * carries. All three values are fixed at construction, and the child list is returned as the same
 * reference, so edits to it show through this item.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * ホームのサブカテゴリ一覧(親要素)のBeanクラス
 */
public class BeanEventsSubCategoryItem {

    /**
     * サブカテゴリ名(親要素)
     */
    private String subcategory_root;
    /**
     * サブカテゴリID
     */
    private String subcategory_id;
    /**
     * サブカテゴリの子配列
     */
    private List<BeanEventsSubCategoryChild> subcategory_child_array;

    public BeanEventsSubCategoryItem(String subcategory_root, String subcategory_id, List<BeanEventsSubCategoryChild> subcategory_child_array) {
        this.subcategory_root = subcategory_root;
        this.subcategory_id = subcategory_id;
        this.subcategory_child_array = subcategory_child_array;
    }

    public String getSubcategory_root() {
        return subcategory_root;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public List<BeanEventsSubCategoryChild> getSubcategory_child_array() {
        return subcategory_child_array;
    }
}
