/*
 * Holds one child node of the home screen's subcategory list, a name and ID pair fixed at
 * construction, with the name passed first.
 */
package jp.co.cyleza.bean;

/**
 * ホームのサブカテゴリ一覧(子要素)のBeanクラス
 */
public class BeanEventsSubCategoryChild {

    /**
     * カテゴリ名
     */
    private String child_name;
    /**
     * カテゴリID
     */
    private String child_id;

    public BeanEventsSubCategoryChild(String child_name, String child_id) {
        this.child_name = child_name;
        this.child_id = child_id;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getChild_id() {
        return child_id;
    }
}
