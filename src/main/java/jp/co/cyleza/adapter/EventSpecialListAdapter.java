/*
 * Feeds a RecyclerView with a flat list of EventSpecialListItem rows, each showing one text, plus
 * sticky section headers. Callers pass the rows and a SparseArray of header texts together through
 * setData. getHeaderId returns each row's section number, and onCreateHeaderViewHolder and
 * onBindHeaderViewHolder build and fill the header view. A header whose text is missing or empty
 * is shrunk to zero size instead of being hidden. A click on a row goes to the listener set by
 * setOnItemClickListener, together with the row's holder.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanKouenItem;

public class EventSpecialListAdapter extends RecyclerView.Adapter<EventSpecialListAdapter.ViewHolder> implements StickyHeaderAdapter<EventSpecialListAdapter.HeaderViewHolder> {
    private List<EventSpecialListItem> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;
    /**
     * Header texts, looked up by position in onBindHeaderViewHolder; stays null until setData
     * succeeds with non-null arguments.
     */
    private SparseArray mHeaders;

    public EventSpecialListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.home_event_special_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        EventSpecialListItem item = mData.get(position);

        TextView textView = holder.textView;
        textView.setText(item.getKouen_txt());

        // The listener is read when the click happens, not at bind time, so one set after binding
        // still receives clicks; the item is fetched again from mData at the position this holder
        // was bound to.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    EventSpecialListItem item = mData.get(position);
                    mListener.onClick(holder, item);
                }
            }
        });
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View headerView = mInflater.inflate(R.layout.home_event_special_list_header, parent, false);
        return new HeaderViewHolder(headerView);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        Object header = mHeaders.get(position);
        String headerText = header != null ? header.toString() : null;
        // Missing or empty text selects the 0×0 params, so the header takes no space; otherwise
        // the params saved from the inflated layout restore its original size.
        LinearLayout.LayoutParams params = TextUtils.isEmpty(headerText) ? holder.invisibleParams : holder.defaultParams;
        holder.textView.setText(headerText);
        holder.textView.setLayoutParams(params);
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same section number return the same id, which is how rows are grouped
        // under one header; e.g. sections 0, 0, 1 give two groups.
        return mData.get(position).section;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(final List<EventSpecialListItem> items, SparseArray headers) {
        // Null for either argument leaves the previous rows and headers in place and triggers no
        // refresh. The given list is stored by reference, not copied.
        if(items == null || headers == null) {
            return;
        }
        mData = items;
        mHeaders = headers;

        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(ViewHolder viewHolder, BeanKouenItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static class EventSpecialListItem extends BeanKouenItem {
        /**
         * Header group number returned by getHeaderId.
         */
        int section;

        /**
         * コンストラクタ
         *
         * @param item
         * @param section ヘッダの区分
         */
        public EventSpecialListItem(BeanKouenItem item, int section) {
            // Copies id, text and count from the given bean, so the row keeps those values even if
            // the source bean later changes its fields.
            super(item.getKouen_id(), item.getKouen_txt(), item.getCount_i());

            this.section = section;
        }
    }

    /**
     * ViewHolder for EventSpecialListAdapter
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View parent;

        public ViewHolder(View view) {
            super(view);

            parent = view;
            textView = (TextView) view.findViewById(R.id.text);
        }
    }

    /**
     * ヘッダのviewholder
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout.LayoutParams invisibleParams = new LinearLayout.LayoutParams(0, 0);
        LinearLayout.LayoutParams defaultParams;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            // Copies the layout's own params before they are replaced below, so
            // onBindHeaderViewHolder can switch back to the original size.
            defaultParams = new LinearLayout.LayoutParams(textView.getLayoutParams());

            // とりあえずINVISIBLEにしておく
            textView.setLayoutParams(invisibleParams);
        }
    }
}
