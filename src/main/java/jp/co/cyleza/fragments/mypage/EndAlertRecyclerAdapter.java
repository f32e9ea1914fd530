/*
 * Binds end alert items to rows, showing the performance name, a slash-separated start date with
 * the weekday, and a colored status label. Swipe and check behavior comes from
 * BaseAlertRecyclerViewAdapter. The fragment replaces the whole list through setData, and row
 * removal keeps mData in step with the base adapter.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanBaseAlertsItem;
import jp.co.cyleza.bean.BeanCloseAlertItem;
import jp.co.cyleza.item.CheckableItem;

public class EndAlertRecyclerAdapter extends BaseAlertRecyclerViewAdapter {

    /**
     * Starts empty and is replaced, not copied, by setData; the fragment passes null on teardown.
     */
    private List<BeanCloseAlertItem> mData = new ArrayList<>();

    private int mActiveColor;
    private int mDeactiveColor;

    public EndAlertRecyclerAdapter(Context context) {
        super(context);

        // Both colors are resolved once here instead of on every bind.
        mActiveColor = ContextCompat.getColor(context, R.color.primary_green);
        mDeactiveColor = ContextCompat.getColor(context, R.color.darker_gray);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(RecyclerView parent) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.end_alert_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ViewHolder viewHolder = (ViewHolder)holder;
        final BeanCloseAlertItem item = mData.get(pos);
        // Listeners are attached on every bind, so they refer to the item now shown in this row.
        setupAlertEventListener(viewHolder, item);

        viewHolder.kouenText.setText(item.getKouen_txt());
        // Keeps the first ten characters of start_t, turns every hyphen into a slash and appends
        // the week in parentheses.
        String startDate = item.getStart_t().substring(0, 10).replace("-", "/") + "(" + item.getWeek() + ")";
        viewHolder.kouenDateText.setText(startDate);

        // Status "0" gives the first label in the green active color; any other value gives the
        // second label in gray.
        String status = item.getStatus().equals("0") ? "掲載中" : "掲載終了";
        int color = item.getStatus().equals("0") ? mActiveColor : mDeactiveColor;
        // The label is hidden in delete mode and shown otherwise; the change shows on the next
        // bind.
        int visibility = isDeleteMode() ?  View.GONE : View.VISIBLE;


        viewHolder.statusText.setText(status);
        viewHolder.statusText.setTextColor(color);
        viewHolder.statusText.setVisibility(visibility);
    }

    @Override
    protected int getCount() {
        return mData.size();
    }

    public void setData(List<BeanCloseAlertItem> items) {
        mData = items;
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int pos, FrameLayout frame, int listSize) {
        // The base removal runs first with the position, then the same index is dropped from mData
        // so both sides agree on the list size.
        super.removeItem(pos, frame, listSize);
        mData.remove(pos);
    }

    @Override
    public List<? extends BeanBaseAlertsItem> getItemList() {
        return mData;
    }

    @Override
    public void resetCheckItems() {
        // Guarded because setData can set the list to null.
        if(mData != null) {
            for(CheckableItem item : mData) {
                item.setChecked(false);
            }
        }
    }


    /**
     * Holds the three text views of one row; swipe handling comes from SwipeViewHolder.
     */
    private static class ViewHolder extends SwipeViewHolder {

        TextView kouenText;
        TextView kouenDateText;
        TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);

            kouenText = (TextView)itemView.findViewById(R.id.kouen_name);
            kouenDateText = (TextView)itemView.findViewById(R.id.kouen_date);
            statusText = (TextView)itemView.findViewById(R.id.status);
        }
    }
}
