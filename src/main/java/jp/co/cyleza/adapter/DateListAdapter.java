/*
 * Lists DateListItem rows, each showing its start date with every dash turned into a slash, an
 * optional weekday in parentheses, a name that PrefUtils looks up from the item's pref_id, a
 * count, and an optional tag image. When isEnableAllDate is on, setDataListItem inserts a blank
 * placeholder at index 0, which is bound as the all-dates row with the allCnt text. The header ID
 * logic gives that row its own header, which stays hidden, and a titled header over every other
 * row. An exception while binding a row shows an error dialog and is reported through
 * AnalyticsUtils.
 */
package jp.co.cyleza.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.holder.DateListViewHolder;
import jp.co.cyleza.bean.BeanEventsScheduleItem;
import jp.co.cyleza.item.DateListItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.PrefUtils;

public class DateListAdapter extends RecyclerView.Adapter<DateListViewHolder> implements StickyHeaderAdapter<DateListAdapter.HeaderViewHolder> {

    private List<DateListItem> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;
    private final String ALL_DATE = "すべての公演日";
    private final String HEADER_TEXT = "公演日別に探す";
    private String allCnt = "";
    private Activity activity;

    /**
     * Header position for the top section; only the all-dates row belongs to it.
     */
    private final int SECTION_TOP = 0;

    private boolean isEnableAllDate = true;
    private boolean showCounter = true;

    public DateListAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public DateListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.date_list_item, parent, false);
        return new DateListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DateListViewHolder holder, final int position) {
        DateListItem item = mData.get(position);

        // Exceptions thrown while binding are caught here instead of propagating out of
        // onBindViewHolder.
        try {
            holder.checkBox.setVisibility(View.GONE);
            holder.tagImage.setVisibility(View.GONE);

            // The flag is read here as well as in setDataListItem, so both reads must agree for
            // row 0 to be the placeholder.
            if (position == 0 && this.isEnableAllDate) {
                holder.textView.setText(ALL_DATE);
                holder.cntText.setText(allCnt);
                holder.tagImage.setVisibility(View.GONE);
            } else {
                // A null start or weekday becomes empty so the text still builds; a weekday X
                // becomes " (X) ", with one space on each side.
                String start_t = "";
                if (item.getStart_t() != null) {
                    start_t = item.getStart_t().replace("-", "/");

                }

                String week = "";

                if (item.getWeek() != null) {
                    week = " (" + item.getWeek() + ") ";
                }
                holder.textView.setText(start_t + week + PrefUtils.getPref(item.getPref_id()));
                holder.cntText.setText(item.getCount_i());

                if (!TextUtils.isEmpty(item.getOfficial_partner_tag())) {
                    holder.tagImage.setVisibility(View.VISIBLE);
                    holder.tagImage.setImageBitmapPath(item.getOfficial_partner_tag());
                } else {
                    holder.tagImage.setVisibility(View.GONE);
                }
            }

            holder.cntText.setVisibility(showCounter ? View.VISIBLE : View.GONE);
            // The handler reads mData at the position captured when the row was bound, not the
            // holder's current position.
            holder.parent.setOnClickListener((View v) -> {

                if (mListener != null) {
                    DateListItem item1 = mData.get(position);
                    mListener.onClick(holder, item1);
                }
            });

            // The checkbox is hidden for every row above, yet its checked state is still set from
            // isSelected.
            holder.checkBox.setChecked(item.isSelected, false);

        }catch (Exception e){
            e.printStackTrace();
            DialogUtils.showErrorDialog(activity);
            // The report carries the item's kouen_id, or "item=null" when there is no item.
            String info = "";
            if(item == null) info = "item=null";
            else info = "kouen_id="+item.getKouen_id();
            AnalyticsUtils.sendFatalErrorEvent(activity, e, "公演日一覧", info);

        }
    }

    /**
     * Starts with the text at zero size and keeps a copy of the inflated layout params, so a bind
     * can switch the title between hidden and full size.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout.LayoutParams invisibleParams = new LinearLayout.LayoutParams(0,0);
        LinearLayout.LayoutParams defaultParams;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            defaultParams = new LinearLayout.LayoutParams(textView.getLayoutParams());
            textView.setLayoutParams(invisibleParams);
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(mInflater.inflate(R.layout.simple_list_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int position) {

        // Any position other than SECTION_TOP shows the title at full size; the top one is set
        // back to zero size, hiding its header.
        if(position != SECTION_TOP){
            viewHolder.textView.setText(HEADER_TEXT);
            viewHolder.textView.setLayoutParams(viewHolder.defaultParams);
        }else {
            viewHolder.textView.setLayoutParams(viewHolder.invisibleParams);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Example: with isEnableAllDate on, position 0 gets header 0 and positions 1, 2 and so on
        // get header 1; with it off, every position gets header 1.
        return position == SECTION_TOP && isEnableAllDate ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the caller's list itself and, when isEnableAllDate is on, inserts the placeholder into
     * it, so that list grows by one, and passing the same list again adds another placeholder. A
     * null list is ignored and the old data stays; no notify call is made.
     */
    public void setDataListItem(List<DateListItem> list) {
        if (list == null) return;
        mData = list;

        if (isEnableAllDate) list.add(0, new DateListItem(new BeanEventsScheduleItem("", "", "", "", "", "")));
    }

    public List<DateListItem> getDataList() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(DateListViewHolder v, DateListItem item);
    }

    public boolean isEnableAllDate() {
        return isEnableAllDate;
    }

    public void setIsEnableAllDate(boolean isValid) {
        this.isEnableAllDate = isValid;
    }

    public boolean isShowCounter() {
        return showCounter;
    }

    public void setShowCounter(boolean showCounter) {
        this.showCounter = showCounter;
    }


    public void setAllCnt(String allCnt) {
        this.allCnt = allCnt;
    }
}
