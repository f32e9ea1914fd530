/*
 * Feeds a RecyclerView with one home-contents tab. Position 0 is a header showing the formatted
 * update time, and positions 1..n map to the list entries. When the more-info link or the bottom
 * ad is enabled, the last position becomes a footer instead of an entry. Rows whose partition is
 * "1" are collapsed in the list and act as sections for the sticky header, which getHeaderId
 * locates and onBindHeaderViewHolder labels. Clicks and long clicks on entries go to an
 * OnContentsClickListener together with the search target and the tab title.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanAppsHomeContents;
import jp.co.cyleza.bean.BeanAppsHomeContentsItem;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.view.NetWorkImageView;

public class HomeContentsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<HomeContentsRecyclerAdapter.StickyViewHolder> {

    /**
     * Returned by getHeaderId when no section row precedes the position, and treated by
     * onBindHeaderViewHolder as a signal to collapse the sticky header.
     */
    private final int NO_STICKY_ID = -1;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private LayoutInflater mInflater;
    private List<BeanAppsHomeContentsItem> mData;
    private boolean showMoreInfo;
    private boolean showBottomAd;
    private String adLocateText;
    private OnContentsClickListener mContentsClickListener;
    private View.OnClickListener mLastItemOnClickListener;
    private String updateTime;
    private String mTabName;
    private boolean isRecentTab;
    private String search_target;

    public HomeContentsRecyclerAdapter(Context context, BeanAppsHomeContents dataSet, String updateTime) {
        mInflater = LayoutInflater.from(context);
        // May be null, in which case getItemCount reports 0 and nothing is bound.
        mData = dataSet.getDatas();

        //更新時刻の文字起こし
        if (updateTime == null || updateTime.length() < 16) {
            this.updateTime = "";
        } else {
            // Dashes become slashes and only the first 16 characters are kept, so a "yyyy-MM-dd
            // HH:mm:ss" value becomes "yyyy/MM/dd HH:mm". Null or shorter input falls to the empty
            // string above, which leaves the header blank.
            this.updateTime = updateTime.replace("-", "/").substring(0, 16);
        }

        mTabName = dataSet.getTitle();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(mInflater.inflate(R.layout.home_contents_list_header, parent, false));
        }
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(mInflater.inflate(R.layout.home_contents_list_footer, parent, false));
        }

        return new ViewHolder(mInflater.inflate(R.layout.home_contents_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderViewHolder) {
            final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            // The label is appended only when a time is known, so a missing time leaves the header
            // empty rather than showing the label alone.
            String text = TextUtils.isEmpty(updateTime) ? "" : updateTime + "  " + "更新";
            holder.text.setText(text);

        } else if (viewHolder instanceof FooterViewHolder) {

            final FooterViewHolder holder = (FooterViewHolder) viewHolder;
            final Context context = mInflater.getContext();

            //もっと見るリンクの表示
            if (showMoreInfo) {
                holder.moreInfoLayout.setVisibility(View.VISIBLE);
                // The footer occupies position mData.size(), so getItem reads the last list entry
                // and its kouen text becomes the link label. That entry is never shown as an
                // ordinary row while the footer is on.
                BeanAppsHomeContentsItem item = getItem(position);
                holder.text.setText(item.getKouen_txt());

                if (isRecentTab) {
                    holder.text.setTextColor(ContextCompat.getColor(context, R.color.primary_blue));
                }

                holder.itemView.setOnClickListener(mLastItemOnClickListener);
            } else {
                holder.moreInfoLayout.setVisibility(View.GONE);
            }

            //フッター広告領域
            if (showBottomAd) {
                holder.adLayout.setVisibility(View.VISIBLE);
                // CommonUtils fills the banner views using the location text given through
                // setAdLocateText.
                CommonUtils.setBannerAd(context, holder.adLayout, holder.adImage, adLocateText);
            } else {
                holder.adLayout.setVisibility(View.GONE);
            }

        } else if (viewHolder instanceof ViewHolder) {
            final BeanAppsHomeContentsItem item = getItem(position);
            ViewHolder holder = (ViewHolder) viewHolder;

            // Partition rows are collapsed to zero size rather than removed, so adapter positions
            // still map one-to-one onto mData shifted by the header.
            if (!TextUtils.isEmpty(item.getPartition()) && TextUtils.equals(item.getPartition(), "1")) {
                holder.hideThisItem();
            } else {
                // This must run on every other bind because a recycled holder may have been
                // collapsed for a partition row earlier.
                holder.showThisItem();
                // A non-empty tag text takes priority over the kouen text.
                if (TextUtils.isEmpty(item.getTag_txt())){
                    holder.text.setText(item.getKouen_txt());
                }else{
                    holder.text.setText(item.getTag_txt());
                }
                if(!TextUtils.isEmpty(item.getImage())){
                    holder.icon.setImageBitmapPath(item.getImage());
                }
                // Visibility is reset on each bind because a recycled icon may still hold the
                // previous row's image. No load is attempted for an empty path.
                holder.icon.setVisibility(TextUtils.isEmpty(item.getImage())?View.GONE:View.VISIBLE);

                //アイテムクリック
                viewHolder.itemView.setOnClickListener(view -> {
                    if (mContentsClickListener != null) {
                        mContentsClickListener.onClick(item,search_target,mTabName);
                    }
                });

                //アイテムロングクリック
                viewHolder.itemView.setOnLongClickListener(view -> {
                    if (mContentsClickListener != null) {
                        mContentsClickListener.onLongClick(item.getKouen_txt(),item.getKouen_id());
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                });
            }
        }
    }

    @Override
    public int getItemCount() {

        if (mData != null) {
            // Adds one slot for the header. The footer adds no slot; it takes over the last
            // entry's position.
            return mData.size() + 1;
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }

        // With 4 entries and neither flag set, positions 1 to 4 are items. With either flag on,
        // position 4 becomes the footer.
        if (showMoreInfo || showBottomAd) {
            if (mData != null && position == mData.size()) {
                return TYPE_FOOTER;
            }
        }

        return TYPE_ITEM;
    }

    private BeanAppsHomeContentsItem getItem(int position) {
        // Shifts by one to skip the header at position 0, so position 0 itself must not be passed
        // in.
        return mData.get(position - 1);
    }

    @Override
    public long getHeaderId(int position) {

        // An empty list, or a position past the end of mData, reports no section.
        if (mData.isEmpty() || mData.size() < position + 1) {
            return NO_STICKY_ID;
        }

        int index = NO_STICKY_ID;

        // 直前の区切り行の位置を探す
        for (int i = 0; i < position; i++) {
            String partition = mData.get(i).getPartition();

            if (!TextUtils.isEmpty(partition) && TextUtils.equals(partition, "1")) {
                index = i;
            }
        }

        return index;
    }

    @Override
    public StickyViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new StickyViewHolder(mInflater.inflate(R.layout.simple_list_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HomeContentsRecyclerAdapter.StickyViewHolder viewholder, int position) {

        // Position 0 and NO_STICKY_ID both shrink the header text to 0×0 rather than changing its
        // visibility.
        if (position == 0 || position == NO_STICKY_ID) {
            viewholder.textView.setLayoutParams(viewholder.invisibleParams);
            return;
        }

        // getItem subtracts one, so the value received is treated as an adapter position.
        BeanAppsHomeContentsItem item = getItem(position);
        viewholder.textView.setText(item.getKouen_txt());
        viewholder.textView.setLayoutParams(viewholder.defaultParams);
    }

    /**
     * Holds the sticky header's text view with two layout params: a copy of the inflated ones for
     * showing it and a 0×0 set for collapsing it. It starts collapsed until a bind shows it.
     */
    class StickyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        LinearLayout.LayoutParams defaultParams;
        LinearLayout.LayoutParams invisibleParams = new LinearLayout.LayoutParams(0, 0);

        public StickyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            defaultParams = new LinearLayout.LayoutParams(textView.getLayoutParams());
            textView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.default_background));
            textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
            textView.setLayoutParams(invisibleParams);
        }
    }

    public void setOnContentsClickListener(OnContentsClickListener listener) {
        mContentsClickListener = listener;
    }

    /**
     * すべてのアイテムを設定します.
     */
    public void setData(@Nullable BeanAppsHomeContents item) {
        // A null set leaves the current list untouched. Otherwise the list is replaced and every
        // row is rebound.
        if (item == null) {
            return;
        }

        mData = item.getDatas();
        notifyDataSetChanged();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView count;
        NetWorkImageView icon;

        ViewHolder(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.text);
            count = (TextView) itemView.findViewById(R.id.count);
            icon = itemView.findViewById(R.id.icon);
        }

        /**
         * Edits the existing layout params in place to restore full width and wrapped height,
         * undoing hideThisItem on a recycled holder.
         */
        void showThisItem() {
            ViewGroup.LayoutParams param = itemView.getLayoutParams();
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        }

        void hideThisItem() {
            ViewGroup.LayoutParams param = itemView.getLayoutParams();
            param.height = 0;
            param.width = 0;
            itemView.setVisibility(View.GONE);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        FrameLayout moreInfoLayout;
        TextView text;
        FrameLayout adLayout;
        ImageView adImage;

        public FooterViewHolder(View itemView) {
            super(itemView);
            moreInfoLayout = (FrameLayout) itemView.findViewById(R.id.more_info_layout);
            text = (TextView) itemView.findViewById(R.id.text);
            adLayout = (FrameLayout) itemView.findViewById(R.id.ad_layout);
            adImage = (ImageView) itemView.findViewById(R.id.ad_image);
        }
    }

    public String getSearch_target() {
        return search_target;
    }

    public void setSearch_target(String search_target) {
        this.search_target = search_target;
    }

    /**
     * These flags are read only during binding and getItemViewType, and setting them does not
     * notify the adapter. They take effect only when rows are next bound.
     */
    public void setRecentTab(boolean recentTab) {
        isRecentTab = recentTab;
    }

    public void setShowMoreInfo(boolean showMoreInfo) {
        this.showMoreInfo = showMoreInfo;
    }

    public void setShowBottomAd(boolean showBottomAd) {
        this.showBottomAd = showBottomAd;
    }

    public void setmLastItemOnClickListener(View.OnClickListener mLastItemOnClickListener) {
        this.mLastItemOnClickListener = mLastItemOnClickListener;
    }

    public void setAdLocateText(String adLocateText) {
        this.adLocateText = adLocateText;
    }

    /**
     * onClick receives the whole entry, the current search target and the tab title from the data
     * set. onLongClick receives the entry's kouen text and id.
     */
    public interface OnContentsClickListener {
        void onClick(BeanAppsHomeContentsItem item,String search_target,String mTabName);
        void onLongClick(String keyword,String product_id);
    }
}
