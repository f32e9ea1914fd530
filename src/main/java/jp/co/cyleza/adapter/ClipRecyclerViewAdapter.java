/*
 * Lists clips as title buttons, each with a checkbox that shows only in delete mode, and reports
 * taps and check changes to an OnClipEventListener. The list is held by reference: setData and
 * getItemList share it with the caller, and moveItem reorders it in place. Check state is stored
 * on each item, so it survives recycling. setDeleteMode and setSwipeEnabled only store a flag and
 * trigger no rebind.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.holder.ClipViewHolder;
import jp.co.cyleza.item.serializable.ClipSerializableItem;
import jp.co.cyleza.listener.OnClipEventListener;

public class ClipRecyclerViewAdapter extends RecyclerView.Adapter<ClipViewHolder> implements DeleteModeSwipeAdapter {

    private List<ClipSerializableItem> mData = new ArrayList<>();
    private Context mContext;
    private OnClipEventListener mListener;

    private RecyclerView mRecyclerView;

    // 削除モード
    private boolean isDeleteMode = false;
    // スワイプ機能
    private boolean isSwipeEnabled = false;

    public ClipRecyclerViewAdapter(Context context) {
        mContext = context;

    }

    @Override
    public ClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.clip_list_item, parent, false);
        // The parent is cast to RecyclerView and kept, so this adapter expects a RecyclerView
        // parent; the checkbox listener uses it to look up a row's current position.
        mRecyclerView = (RecyclerView) parent;
        return new ClipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClipViewHolder holder, final int position) {

        final ClipSerializableItem item = mData.get(position);

        // タイトルセット
        holder.button.setText(item.name);

        // チェックボックスセット

        holder.checkBox.setVisibility(isDeleteMode ?View.VISIBLE:View.GONE);
        // The old listener is cleared before setChecked, so restoring a recycled holder's state
        // does not fire the previous row's listener and change that row's item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnCheckedChangeListener((CompoundButton v, boolean isCheck) -> {
            // The position is looked up at click time instead of using the bound position, which
            // can be stale after moveItem reorders rows without rebinding them.
            int pos = mRecyclerView.getChildAdapterPosition(holder.itemView);
            mData.get(pos).setChecked(isCheck);

            if (mListener != null) {
                mListener.onChangeItemChecked(mData, item);
            }
        });

        holder.button.setOnClickListener((View v) -> {
            // In delete mode, tapping the title toggles the checkbox, and that change runs the
            // listener above; otherwise it opens the clip.
            if (isDeleteMode) {
                holder.checkBox.setChecked(!item.isChecked());
            } else if (mListener != null) {
                mListener.onClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Removes the item by object rather than by index, so if the same instance appears twice, its
     * first occurrence is removed. Example: moving from 0 to 2 in [A, B, C] removes A to give [B,
     * C], then inserts it at 2 to give [B, C, A].
     */
    public void moveItem(int from, int to) {
        ClipSerializableItem item = mData.get(from);

        mData.remove(item);
        mData.add(to, item);

        notifyItemMoved(from, to);
    }

    /**
     * データを変更
     *
     * @param data
     */
    public void setData(List<ClipSerializableItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * アイテムリストを取得
     *
     * @return アイテムリスト
     */
    public List<ClipSerializableItem> getItemList() {
        return mData;
    }

    public void setOnClipEventListener(OnClipEventListener l) {
        this.mListener = l;
    }

    @Override
    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    @Override
    public void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
    }

    /**
     * Clears the flag on every item only; rows already on screen keep their checked boxes until
     * they are bound again.
     */
    @Override
    public void resetCheckItems() {

        for (ClipSerializableItem item : mData) {
            item.setChecked(false);
        }
    }

    /**
     * Builds a new list of the checked items in list order; it is empty when nothing is checked or
     * when the data list is null.
     */
    public List<ClipSerializableItem> getCheckedItems() {
        List<ClipSerializableItem> list = new ArrayList<>();
        List<ClipSerializableItem> itemList = getItemList();

        if (itemList == null) {
            return list;
        }
        for (ClipSerializableItem item : itemList) {

            if (item.isChecked()) {
                list.add(item);
            }

        }
        return list;
    }

    /**
     *
     * @return スワイプ機能
     */
    public boolean isSwipeEnabled() {
        return isSwipeEnabled;
    }

    /**
     * スワイプ機能
     * @param isSwipeEnabled スワイプ機能
     */
    public void setSwipeEnabled(boolean isSwipeEnabled) {
        this.isSwipeEnabled = isSwipeEnabled;
    }
}
