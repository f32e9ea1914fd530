/*
 * Serializable query holding a category name, a sub-category id and a query mode; when no mode is
 * passed, the two-argument constructor supplies "active".
 */
package jp.co.cyleza.item.serializable;

public class KouenQuerySerializableItem extends BaseSerializableItem {

    public String categoryName;
    public String subCategoryId;
    public String queryMode;

    public KouenQuerySerializableItem(String categoryName, String subCategoryId) {
        this(categoryName, subCategoryId, "active");
    }

    public KouenQuerySerializableItem(String categoryName, String subCategoryId, String mode) {
        this.categoryName = categoryName;
        this.subCategoryId = subCategoryId;
        this.queryMode = mode;
    }
}
