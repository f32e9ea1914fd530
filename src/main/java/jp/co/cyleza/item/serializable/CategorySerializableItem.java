package jp.co.cyleza.item.serializable;

/**
 * A category entry: id, name and, for link entries, the url (null otherwise).
 */
public class CategorySerializableItem extends BaseSerializableItem {

    public String id;
    public String name;
    public String url;

    public CategorySerializableItem(String id, String name) {
        this(id, name, null);
    }

    public CategorySerializableItem(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }
}
