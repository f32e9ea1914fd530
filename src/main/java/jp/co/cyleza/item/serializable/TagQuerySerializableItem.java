/*
 * Serializable tag query with id, name, mode and a history flag; the shorter constructors chain
 * down to the four-argument one.
 */
package jp.co.cyleza.item.serializable;

public class TagQuerySerializableItem extends BaseSerializableItem {

    public String tagId;
    public String tagName;
    public String queryMode;
    public boolean recordHistory;

    /**
     * Two arguments give mode "active" and recordHistory false, by way of the three-argument
     * constructor.
     */
    public TagQuerySerializableItem(String tagId, String tagName) {
        this(tagId, tagName, "active");
    }

    public TagQuerySerializableItem(String tagId, String tagName, String mode) {
        this(tagId, tagName, mode, false);
    }

    public TagQuerySerializableItem(String tagId, String tagName, String mode, boolean recordHistory) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.queryMode = mode;
        this.recordHistory = recordHistory;
    }
}
