/*
 * Binds the registered new alerts to rows that show an event name and a date-plus-prefecture line,
 * on top of the swipe and delete-mode handling in BaseAlertRecyclerViewAdapter. setData replaces
 * the backing list and refreshes the rows. removeItem, setDeleteMode and resetCheckItems keep that
 * list in step with the base class's removal and check state. getItemList exposes the same list to
 * the base class.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanBaseAlertsItem;
import jp.co.cyleza.bean.BeanNewAlertsDetailItem;
import jp.co.cyleza.item.CheckableItem;
import jp.co.cyleza.util.PrefUtils;

public class NewAlertRecyclerAdapter extends BaseAlertRecyclerViewAdapter {

    /**
     * setData stores the caller's list by reference, so removals made here also change that list.
     */
    private List<BeanNewAlertsDetailItem> mData = new ArrayList<>();


    public NewAlertRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(RecyclerView parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_alert_list_item, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder baseViewHolder = (ViewHolder) holder;
        BeanNewAlertsDetailItem alertItem = mData.get(position);

        setupAlertEventListener(baseViewHolder, alertItem);

        // A prefecture id is turned into a name through PrefUtils; a missing id gives an empty
        // string.
        String pref = TextUtils.isEmpty(alertItem.getPref_id()) ?
                "" : PrefUtils.getPref(alertItem.getPref_id());

        // Takes the first ten characters of start_t after each '-' becomes '/', so a "yyyy-mm-dd
        // hh:mm" value shows as "yyyy/mm/dd" followed by the weekday in parentheses.
        String date = TextUtils.isEmpty(alertItem.getStart_t()) ? "" :
                alertItem.getStart_t().replace("-", "/").substring(0, 10)
                        + "(" + alertItem.getWeek() + ")";

        // Falls back from the event text to the tag text, then to the category text, and ends as
        // an empty string when all three are empty.
        String kouenTxt = !TextUtils.isEmpty(alertItem.getKouen_txt()) ? alertItem.getKouen_txt() :
                (!TextUtils.isEmpty(alertItem.getTag_txt()) ? alertItem.getTag_txt() :
                        (!TextUtils.isEmpty(alertItem.getCategory_txt()) ? alertItem.getCategory_txt() : ""));

        baseViewHolder.kouenText.setText(kouenTxt);

        String dateStr = "";
        dateStr += date;

        // The space separator is added only when a date exists, so a row without a date shows just
        // the prefecture.
        if(!TextUtils.isEmpty(dateStr)) {
            dateStr += " ";
        }

        dateStr += pref;
        baseViewHolder.prefText.setText(dateStr);
    }

    @Override
    protected int getCount() {
        return mData.size();
    }

    public void setData(List<BeanNewAlertsDetailItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position, FrameLayout front, int fromX) {
        // The base class runs first, while the position is still valid in mData, and only then is
        // the item dropped from the data.
        super.removeItem(position, front, fromX);
        mData.remove(position);
    }

    @Override
    public void setDeleteMode(boolean isDeleteMode) {
        super.setDeleteMode(isDeleteMode);
        // Entering delete mode starts with every item unchecked; leaving delete mode keeps the
        // check flags as they are.
        if (isDeleteMode) {
            for (BeanNewAlertsDetailItem item : mData) {
                item.setChecked(false);
            }
        }
    }

    @Override
    public List<? extends BeanBaseAlertsItem> getItemList() {
        return mData;
    }

    @Override
    public void resetCheckItems() {
        if (mData != null) {
            for (CheckableItem item : mData) {
                item.setChecked(false);
            }
        }
    }

    private static class ViewHolder extends SwipeViewHolder {
        TextView kouenText;
        TextView prefText;

        public ViewHolder(View view) {
            super(view);
            kouenText = (TextView) view.findViewById(R.id.kouen_name);
            prefText = (TextView) view.findViewById(R.id.pref_name);
        }
    }
}
