/*
 * Drives the delete-mode UI of a list screen: an oval toggle button, a delete button and a
 * DeleteModeAdapter. Callers attach click listeners through the setters and then report state
 * changes. onChangedDeleteMode switches the adapter and the oval's selected state.
 * onChangeItemChecked shows the delete button only while some item is checked.
 */
package jp.co.cyleza.fragments.multiuse;

import android.view.View;

import java.util.List;

import jp.co.cyleza.adapter.DeleteModeAdapter;
import jp.co.cyleza.item.CheckableItem;
import jp.co.cyleza.view.TextOnImageView;

/**
 * Holds the three views and the adapter it is given and never replaces them; every method assumes
 * they are non-null.
 */
public class DeleteModeWatchControllerImpl implements DeleteModeController {

    private TextOnImageView mOvalButton;
    private View mDeleteBtn;
    private DeleteModeAdapter mAdapter;


    public DeleteModeWatchControllerImpl(TextOnImageView ovalButton, View deleteBtn, DeleteModeAdapter adapter) {
        this.mOvalButton = ovalButton;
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
    public void onChangedDeleteMode(boolean isEnabledDeleteMode) {
        // The adapter is switched before the button states, so it is already in the new mode when
        // they change.
        mAdapter.setDeleteMode(isEnabledDeleteMode);
        if (isEnabledDeleteMode) {
            enabledDeleteMode();
        } else {
            disabledDeleteMode();
        }
    }


    @Override
    public void onChangeItemChecked(List<? extends CheckableItem> items) {
        // Stops at the first checked item. An empty list, or one with nothing checked, leaves the
        // flag false and hides the delete button.
        boolean isChecked = false;
        for (CheckableItem item : items) {
            if (item.isChecked()) {
                isChecked = true;
                break;
            }
        }

        if (isChecked) {
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mDeleteBtn.setVisibility(View.GONE);
        }
    }


    private void enabledDeleteMode() {
        mOvalButton.setSelected(true);
    }

    /**
     * Public so callers can leave delete mode directly. It clears every check through the adapter
     * and hides the delete button, which would otherwise stay visible from the last
     * onChangeItemChecked.
     */
    public void disabledDeleteMode() {
        mAdapter.resetCheckItems();
        mOvalButton.setSelected(false);
        mDeleteBtn.setVisibility(View.GONE);
    }


}
