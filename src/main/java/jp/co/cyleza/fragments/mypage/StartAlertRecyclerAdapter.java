/*
 * Binds BeanStartAlertItem rows to swipeable list cells that show each alert's tag text. The base
 * adapter wires the click, swipe and check events through setupAlertEventListener. The fragment
 * replaces the whole list with setData after each load, and removeItem shrinks it after a swipe.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanBaseAlertsItem;
import jp.co.cyleza.bean.BeanStartAlertItem;
import jp.co.cyleza.item.CheckableItem;

public class StartAlertRecyclerAdapter extends BaseAlertRecyclerViewAdapter {

    /**
     * Starts empty; the fragment's onDestroyView replaces it with null, which resetCheckItems
     * tolerates.
     */
    private List<BeanStartAlertItem> mData;

    public StartAlertRecyclerAdapter(Context context) {
        super(context);
        mData = new ArrayList<>();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(RecyclerView parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new ViewHolder(inflater.inflate(R.layout.alert_list_item, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BeanStartAlertItem item = mData.get(position);
        viewHolder.setText(item.getTag_txt());
        setupAlertEventListener(viewHolder, item);
    }

    @Override
    protected int getCount() {
        return mData.size();
    }

    public void setData(List<BeanStartAlertItem> list) {
        // Stores the caller's list itself, with no copy, so removals in removeItem also change
        // that list.
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position, FrameLayout swipe, int listSize) {
        // The base class handles the swipe view first, then the row is dropped from mData at the
        // same position.
        super.removeItem(position, swipe, listSize);
        mData.remove(position);
    }

    @Override
    public List<? extends BeanBaseAlertsItem> getItemList() {
        return mData;
    }

    @Override
    public void resetCheckItems() {
        if (mData != null) {
            // Iterated as CheckableItem, so every BeanStartAlertItem must implement that interface
            // for this to compile.
            for (CheckableItem item : mData) {
                item.setChecked(false);
            }
        }
    }

    private static class ViewHolder extends SwipeViewHolder {

        TextView text;

        public ViewHolder(View v) {
            super(v);
            // Every row shows its text in the view whose id is kouen_name.
            text = v.findViewById(R.id.kouen_name);
        }

        public void setText(String str) {
            text.setText(str);
        }
    }
}
