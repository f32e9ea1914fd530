/*
 * Runs delete mode over an oval button, a delete button and a swipe adapter. The oval button's
 * selected state mirrors the mode, the adapter is told the mode, and the delete button appears
 * only while at least one item is checked. Leaving the mode hides the delete button and clears the
 * adapter's checks.
 */
package jp.co.cyleza.fragments.multiuse;

import android.view.View;

import java.util.List;

import jp.co.cyleza.adapter.DeleteModeSwipeAdapter;
import jp.co.cyleza.item.CheckableItem;
import jp.co.cyleza.view.TextOnImageView;

public class DeleteModeControllerImpl implements DeleteModeController {
    private TextOnImageView mOvalButton;
    private View mDeleteBtn;
    private DeleteModeSwipeAdapter mAdapter;

    public DeleteModeControllerImpl(TextOnImageView fab, View deleteBtn, DeleteModeSwipeAdapter adapter) {
        this.mOvalButton= fab;
        this.mDeleteBtn = deleteBtn;
        this.mAdapter = adapter;
    }

    @Override
    public void setOvalButtonClickListener(View.OnClickListener listener) {
        mOvalButton.setOnClickListener(listener);
    }

    @Override
    public void setOvalButtonLongClickListener(View.OnLongClickListener listener) {
        mOvalButton.setOnLongClickListener(listener);
    }

    @Override
    public void setDeleteButtonClickListener(View.OnClickListener listener) {
        mDeleteBtn.setOnClickListener(listener);
    }

    @Override
    public void onChangedDeleteMode(boolean isDeleteMode) {
        // The adapter is switched before the button states change; leaving the mode also resets
        // its checked items.
        mAdapter.setDeleteMode(isDeleteMode);
        mOvalButton.setSelected(isDeleteMode);

        if (isDeleteMode) {
            enabledDeleteMode();
        } else {
            disabledDeleteMode();
        }
    }

    @Override
    public void onChangeItemChecked(List<? extends CheckableItem> list) {
        // Shows the delete button as soon as a checked item is found and stops looking; an empty
        // list, or one with nothing checked, hides it.
        for (CheckableItem item : list) {
            if (item.isChecked()) {
                mDeleteBtn.setVisibility(View.VISIBLE);
                return;
            }
        }
        mDeleteBtn.setVisibility(View.GONE);
    }

    private void enabledDeleteMode() {
        mOvalButton.setSelected(true);
    }

    /**
     * Public, so callers can leave delete mode directly; unlike onChangedDeleteMode(false), it
     * does not call setDeleteMode on the adapter.
     */
    public void disabledDeleteMode() {
        mOvalButton.setSelected(false);
        mDeleteBtn.setVisibility(View.GONE);
        mAdapter.resetCheckItems();
    }
}
