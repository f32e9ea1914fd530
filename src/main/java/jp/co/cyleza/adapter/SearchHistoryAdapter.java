/*
 * Backs a list of search history entries. setItem replaces the whole list and redraws it. Each row
 * shows the entry's name and a delete button, and a tap on that button passes the row's item to
 * the listener set by setOnDeleteItemClickListener. deleteItem drops an entry from this list only.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.cyleza.R;
import jp.co.cyleza.item.HistoryItem;

/**
 * 検索履歴のadapter。各行は履歴名と削除ボタン。
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<HistoryItem> mData = new ArrayList<>();
    private OnDeleteItemClickListener mListener;

    public SearchHistoryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row recycled from the list is reused as it is, and a layout is inflated only when
        // convertView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_history_list_item, parent, false);
        }
        final HistoryItem item = mData.get(position);
        ((TextView) convertView.findViewById(R.id.text)).setText(item.name);
        // The click handler is set again on every bind, so a recycled row's button reports the
        // item now at this position and not the one it showed before.
        convertView.findViewById(R.id.delete).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onDeleteItemClick(item);
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after deleteItem.
        return position;
    }

    public void setItem(ArrayList<HistoryItem> items) {
        // Null becomes an empty list, so getCount and deleteItem never see null, and a non-null
        // list is kept as given.
        mData = items != null ? items : new ArrayList<HistoryItem>();
        notifyDataSetChanged();
    }

    public void deleteItem(HistoryItem item) {
        // The list's remove drops only the first element equal to item, and does nothing when
        // there is none.
        mData.remove(item);
        notifyDataSetChanged();
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener listener) {
        mListener = listener;
    }

    public interface OnDeleteItemClickListener {
        void onDeleteItemClick(HistoryItem item);
    }
}
