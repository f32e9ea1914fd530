/*
 * Defines a screen's delete mode: it wires the listeners for the oval button and the delete
 * button, switches the mode on or off, and updates the delete button as items are checked.
 */
package jp.co.cyleza.fragments.multiuse;

import android.view.View;

import java.util.List;

import jp.co.cyleza.item.CheckableItem;

public interface DeleteModeController {
    void setOvalButtonClickListener(View.OnClickListener listener);
    void setOvalButtonLongClickListener(View.OnLongClickListener listener);
    void setDeleteButtonClickListener(View.OnClickListener listener);
    void onChangedDeleteMode(boolean isDeleteMode);
    void onChangeItemChecked(List<? extends CheckableItem> list);
}
