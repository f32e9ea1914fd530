/*
 * Shows a checkable list of PrefItem rows from one PrefSectionItem in a RecyclerView, with a
 * header per section. The rows and the header names come straight from the section item. Each
 * row's section number serves both as its header id and as the index into the header names. The
 * sub-header side of the double-header contract is filled by one empty view whose id matches the
 * header id. Row clicks go to an optional OnPrefClickListener together with the holder and the
 * whole row list.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.holder.PrefListViewHolder;
import jp.co.cyleza.item.PrefItem;
import jp.co.cyleza.item.PrefSectionItem;

public class PrefListAdapter extends RecyclerView.Adapter<PrefListViewHolder> implements DoubleHeaderAdapter<PrefListAdapter.PrefListHeaderViewHolder, PrefListAdapter.PrefListSubHeaderViewHolder> {

    private List<PrefItem> mData;
    private List<String> mHeaders;
    private LayoutInflater mInflater;
    private OnPrefClickListener mListener;
    private PrefSectionItem mSectionItem;
    private PrefListSubHeaderViewHolder mDummyHolder;

    public PrefListAdapter(Context context, PrefSectionItem sectionItem) {
        mSectionItem = sectionItem;
        // The adapter holds references to the section item's own lists, so getItemCount and
        // binding follow whatever those lists contain.
        mData = mSectionItem.items;
        mHeaders = mSectionItem.sectionNames;
        mInflater = LayoutInflater.from(context);
        // One empty View is wrapped once here and handed out for every sub-header request.
        mDummyHolder = new PrefListSubHeaderViewHolder(new View(context));
    }

    @Override
    public PrefListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pref_list_item, parent, false);
        return new PrefListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PrefListViewHolder holder, final int position) {
        final PrefItem item = mData.get(position);
        holder.checkBox.setChecked(item.isSelected, false);
        holder.textView.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener receives the bound holder and the full row list along with the
                    // clicked item.
                    mListener.onClick(holder, mData, item);
                }
            }
        });
    }

    @Override
    public PrefListHeaderViewHolder onCreateHeaderHolder(ViewGroup parent) {
        return new PrefListHeaderViewHolder(
                mInflater.inflate(R.layout.simple_list_header, parent, false));
    }

    @Override
    public void onBindHeaderHolder(PrefListHeaderViewHolder holder, int position) {
        // The row's section number indexes the header names, so section 2 shows mHeaders.get(2),
        // and a number outside that list throws. An empty name collapses the header to zero size
        // instead of leaving blank space.
        String header = mHeaders.get(mData.get(position).section);
        if (!TextUtils.isEmpty(header)) {
            holder.textView.setText(header);
            holder.textView.setLayoutParams(holder.defaultParams);
        } else {
            holder.textView.setLayoutParams(holder.invisibleParams);
        }
    }

    @Override
    public PrefListSubHeaderViewHolder onCreateSubHeaderHolder(ViewGroup parent) {
        // The same shared holder is returned each time, so sub-headers never inflate a layout.
        return mDummyHolder;
    }

    @Override
    public void onBindSubHeaderHolder(PrefListSubHeaderViewHolder holder, int position) {
    }

    @Override
    public long getHeaderId(int position) {
        return mData.get(position).section;
    }

    @Override
    public long getSubHeaderId(int position) {
        // Sub-headers reuse the header id, so each sub-header group lines up with exactly one
        // section.
        return getHeaderId(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public PrefSectionItem getSectionItem() {
        return mSectionItem;
    }

    public void setOnPrefClickListener(OnPrefClickListener l) {
        mListener = l;
    }

    class PrefListHeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Copy of the text view's original layout params, restored when a header has a name;
         * invisibleParams, 0 by 0, hides it.
         */
        public LinearLayout.LayoutParams defaultParams;
        public LinearLayout.LayoutParams invisibleParams =
                new LinearLayout.LayoutParams(0, 0);

        public TextView textView;

        public PrefListHeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            defaultParams = new LinearLayout.LayoutParams(textView.getLayoutParams());
            // Headers start collapsed, and onBindHeaderHolder switches them to the saved params
            // only when a name exists.
            textView.setLayoutParams(invisibleParams);
        }
    }

    class PrefListSubHeaderViewHolder extends RecyclerView.ViewHolder {

        public PrefListSubHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static interface OnPrefClickListener {
        public void onClick(PrefListViewHolder holder, List<PrefItem> data, PrefItem item);
    }
}
