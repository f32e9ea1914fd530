/*
 * Feeds a RecyclerView with BeanAppsHomeContentsItem rows, each showing a tag text, an icon from
 * an image path, and an optional count. setData swaps in the whole list and refreshes, and
 * setShowCount decides for every row whether the count is shown. Row clicks go to the listener
 * from setOnItemClickListener, with the holder and the item.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanAppsHomeContentsItem;
import jp.co.cyleza.view.NetWorkImageView;

public class EventSpecialListIconCountAdapter extends RecyclerView.Adapter<EventSpecialListIconCountAdapter.ViewHolder> {
    private List<BeanAppsHomeContentsItem> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;
    /**
     * Read on every bind; false by default, so counts stay hidden until setShowCount(true) is
     * called.
     */
    private boolean showCount = false;

    public EventSpecialListIconCountAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.home_event_special_list_item_icon_count, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BeanAppsHomeContentsItem item = mData.get(position);

        TextView textView = holder.kouenText;
        textView.setText(item.getTag_txt());

        // Both branches set the visibility because holders are reused: a holder bound while counts
        // were shown would otherwise keep its count visible. GONE also frees the space the count
        // took.
        if (showCount) {
            holder.countText.setText(String.valueOf(item.getCount_i()));
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.countText.setVisibility(View.GONE);
        }

        holder.icon.setImageBitmapPath(item.getImage());

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the listener and the item at click time, using the position captured when
                // this holder was bound.
                if(mListener != null) {
                    BeanAppsHomeContentsItem item = mData.get(position);
                    mListener.onClick(holder, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(final List<BeanAppsHomeContentsItem> items) {
        // A null list is ignored and the current rows stay; otherwise the given list itself
        // becomes the data, without a copy.
        if(items == null ) {
            return;
        }
        mData = items;

        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(ViewHolder viewHolder, BeanAppsHomeContentsItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * countを表示する場合に呼び出す。
     * @param showCount
     */
    public void setShowCount(boolean showCount) {
        // No refresh is triggered here, so already bound rows change only when they are rebound,
        // e.g. after setData.
        this.showCount = showCount;
    }

    /**
     * ViewHolder for EventSpecialListIconCountAdapter
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView kouenText;
        public TextView countText;
        public View parent;
        public NetWorkImageView icon;

        public ViewHolder(View view) {
            super(view);

            parent = view;
            kouenText = (TextView) view.findViewById(R.id.text);
            countText = (TextView) view.findViewById(R.id.count);
            icon = (NetWorkImageView) view.findViewById(R.id.icon);
        }
    }
}
