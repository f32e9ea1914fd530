package jp.co.cyleza.item.serializable;

import jp.co.cyleza.item.CheckableItem;

/**
 * A clipped tag (id and name). The checked state belongs to the delete mode of the list only, so it
 * is transient and neither stored nor serialized.
 */
public class ClipSerializableItem extends BaseSerializableItem implements CheckableItem {

    public String id;
    public String name;
    private transient boolean checked;

    public ClipSerializableItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public void setChecked(boolean isChecked) {
        checked = isChecked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }
}
