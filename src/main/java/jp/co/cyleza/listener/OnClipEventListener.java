/*
 * Callbacks for clip list items: a change of check state and a removal, each given the whole list
 * and the item, plus a plain click.
 */
package jp.co.cyleza.listener;

import java.util.List;

import jp.co.cyleza.item.serializable.ClipSerializableItem;

public interface OnClipEventListener {

    void onChangeItemChecked(List<ClipSerializableItem> dataSet, ClipSerializableItem item);
    /**
     * Removal also passes the item's position.
     */
    void onRemoved(List<ClipSerializableItem> dataSet, ClipSerializableItem item, int position);
    void onClick(ClipSerializableItem item);
}
