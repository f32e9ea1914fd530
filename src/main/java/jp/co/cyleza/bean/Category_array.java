/*
 * Holds a category id and name plus an optional URL; all three are read-only after construction.
 */
package jp.co.cyleza.bean;

public class Category_array {
    private String category_id;
    private String category_name;
    private String category_url;

    /**
     * The two-argument form leaves category_url null, so getCategory_url returns null for
     * categories built this way.
     */
    public Category_array(String category_id, String category_name) {
        this.category_id = category_id;
        this.category_name = category_name;
    }

    public Category_array(String category_id, String category_name, String category_url) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.category_url = category_url;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_url() {
        return category_url;
    }
}
