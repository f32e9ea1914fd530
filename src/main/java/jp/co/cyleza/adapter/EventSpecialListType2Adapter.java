/*
 * Feeds a paged RecyclerView list of rows showing a text and a count, with a progress-bar footer
 * and grouped headers. While lastData is false, the last element of mData is treated as a
 * placeholder. getItemViewType reports that element as FOOTER, onCreateViewHolder inflates the
 * progress bar for it, and onBindViewHolder leaves it unbound. removeLastMData removes that
 * placeholder, and setLastData(true) makes the last element show as a normal row. Headers come
 * from a SparseArray of texts, and the sub-header side of DoubleHeaderAdapter is served by one
 * shared empty holder.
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

public class EventSpecialListType2Adapter extends RecyclerView.Adapter<EventSpecialListType2Adapter.ViewHolder> implements DoubleHeaderAdapter<EventSpecialListType2Adapter.HeaderViewHolder, EventSpecialListType2Adapter.SubHeaderViewHolder> {
    /**
     * View types returned by getItemViewType and handled in onCreateViewHolder; any other value
     * makes onCreateViewHolder throw.
     */
    final int MAIN = 0;
    final int FOOTER = 1;
    private List<EventSpecialListItem> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;
    private SparseArray mHeaders;
    /**
     * One empty holder, built in the constructor on a bare View, returned for every sub-header
     * request.
     */
    private SubHeaderViewHolder mDummyHolder;
    /**
     * Read texts of the rows, appended by makeIndex.
     */
    private List<String> indexWord;
    private boolean lastData = false;

    public EventSpecialListType2Adapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDummyHolder = new SubHeaderViewHolder(new View(context));
        makeIndex();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MAIN) {
            View view = mInflater.inflate(R.layout.home_event_special_list_item_type2, parent, false);
            MainViewHolder holder = new MainViewHolder(view);
            return holder;

        } else if (viewType == FOOTER) {
            View view = mInflater.inflate(R.layout.multiuse_progress_bar, parent, false);
            FooterViewHolder holder = new FooterViewHolder(view);
            return holder;
        } else {
            throw new RuntimeException("typeが一致しません -> " + viewType);
        }
    }


    /**
     * 現在の表示位置が末尾(progressBar)ならFOOTER、
     * それ以外ならMAINを表示させるようにする。
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // For example, with 5 elements and lastData false, position 4 is FOOTER and positions 0–3
        // are MAIN; with lastData true, all 5 are MAIN. In an empty list no position equals -1, so
        // there is no footer.
        if (position == getItemCount() - 1 && !lastData) {
            // 末尾を表示させる
            return FOOTER;
        } else {
            return MAIN;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Read even for the footer position, so mData must hold an element there; the cast below
        // is reached only for MAIN positions, whose holders are MainViewHolder.
        EventSpecialListItem item = mData.get(position);

        if(position == getItemCount() - 1 && !lastData) {
            // 最後のデータ(progressBar)を表示させたいのでbind必要無し
        } else {
            MainViewHolder mHolder = (MainViewHolder) holder;

            TextView textView = mHolder.textView;
            textView.setText(item.getKouen_txt());

            mHolder.countView.setText(String.valueOf(item.getCount_i()));

            mHolder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        EventSpecialListItem item = mData.get(position);
                        mListener.onClick(holder, item);
                    }
                }
            });
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Groups rows by headerSection, and section plays no part here. Rows built with the
        // two-argument constructor leave headerSection at 0 and so fall into one group.
        return mData.get(position).headerSection;
    }

    @Override
    public long getSubHeaderId(int position) {
        // Sub-headers share the header ids, so they change at the same rows as the headers.
        return getHeaderId(position);
    }

    @Override
    public HeaderViewHolder onCreateHeaderHolder(ViewGroup parent) {
        View headerView = mInflater.inflate(R.layout.home_event_special_list_header, parent, false);
        return new HeaderViewHolder(headerView);
    }

    @Override
    public SubHeaderViewHolder onCreateSubHeaderHolder(ViewGroup parent) {
        return mDummyHolder;
    }

    @Override
    public void onBindHeaderHolder(HeaderViewHolder viewholder, int position) {
        Object header = mHeaders.get(position);
        // A missing header returns early, leaving the holder with whatever params and text it last
        // had; a new holder starts at the 0×0 size set in its constructor.
        if(header == null) {
            return;
        }

        String headerText = header.toString();
        // Empty text collapses the TextView to 0×0 without clearing its old text, since the view
        // then takes no space.
        if(!TextUtils.isEmpty(headerText)) {
            viewholder.textView.setText(headerText);
            viewholder.textView.setLayoutParams(viewholder.defaultParams);
        } else {
            viewholder.textView.setLayoutParams(viewholder.invisibleParams);
        }
    }

    @Override
    public void onBindSubHeaderHolder(SubHeaderViewHolder viewholder, int position) {
        // dummy
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Null for either argument leaves the previous state and skips the refresh. The list is kept
     * by reference, so removeLastMData later removes from the caller's list.
     */
    public void setData(final List<EventSpecialListItem> items, SparseArray headers) {
        if(items == null || headers == null) {
            return;
        }
        mData = items;
        mHeaders = headers;

        notifyDataSetChanged();
        // Appends the read text of every new row to indexWord, after any entries already there.
        makeIndex();
    }

    /**
     * ProgressBarの分最終mDataを削除する
     */
    public void removeLastMData() {
        // An empty list is left alone, since remove(-1) would throw. No refresh is triggered after
        // the removal.
        if (mData.size() == 0) {
            return;
        }

        mData.remove(getItemCount() - 1);
    }

    /**
     * 最後のデータを見たか否かを切り替える
     * true = 最後まで見た
     */
    public void setLastData(boolean lastData) {
        // Only stored, with no refresh, so the footer or normal row appears once the list is next
        // refreshed, e.g. by setData.
        this.lastData = lastData;
    }

    public interface OnItemClickListener {
        void onClick(ViewHolder viewHolder, BeanKouenItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private void makeIndex() {
        if (indexWord == null) {
            indexWord = new ArrayList<>();
        }
        for (EventSpecialListItem item : mData) {
            indexWord.add(item.getRead_txt());
        }
    }

    public static class EventSpecialListItem extends BeanKouenItem {
        int section;
        int headerSection;

        /**
         * コンストラクタ
         *
         * @param item
         * @param section
         */
        public EventSpecialListItem(BeanKouenItem item, int section) {
            // Copies id, text, read text and count from the given bean; headerSection stays 0.
            super(item.getKouen_id(), item.getKouen_txt(), item.getRead_txt(), item.getCount_i());
            this.section = section;
        }

        /**
         * @param item
         * @param section
         * @param headerSection ヘッダの区分
         */
        public EventSpecialListItem(BeanKouenItem item, int section, int headerSection) {
            super(item.getKouen_id(), item.getKouen_txt(), item.getRead_txt(), item.getCount_i());
            this.section = section;
            this.headerSection = headerSection;
        }
    }

    /**
     * ViewHolder for EventSpecialListType2Adapter
     */
    public static class MainViewHolder extends ViewHolder {
        public TextView textView;
        public TextView countView;
        public View parent;

        public MainViewHolder(View view) {
            super(view);

            parent = view;
            textView = (TextView) view.findViewById(R.id.text);
            countView = (TextView) view.findViewById(R.id.count);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    class SubHeaderViewHolder extends RecyclerView.ViewHolder {
        public SubHeaderViewHolder(View itemView) {
            super(itemView);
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
            // Saves the inflated params before replacing them with the 0×0 ones, so
            // onBindHeaderHolder can restore the original size.
            defaultParams = new LinearLayout.LayoutParams(textView.getLayoutParams());

            // とりあえずINVISIBLEにしておく
            textView.setLayoutParams(invisibleParams);
        }
    }
}
