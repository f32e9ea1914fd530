/*
 * Backs a ListView of notice entries, each row showing the notice name and date. setData swaps the
 * list without refreshing. compareItem lets a caller check whether fresh data differs from the
 * shown list before swapping it in.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanUsersNoticeItem;

public class MyPageNoticeAdapter extends BaseAdapter {

    private List<BeanUsersNoticeItem> mData;
    private LayoutInflater mInflater;

    public MyPageNoticeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row gets its holder stored as the tag, and recycled rows reuse it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mypage_notice_list_item, parent, false);

            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        final BeanUsersNoticeItem item = mData.get(position);

        holder.titleText.setText(item.getNotice_name());
        holder.dateText.setText(item.getNotice_date());

        return convertView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BeanUsersNoticeItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setData(List<BeanUsersNoticeItem> dataSet) {
        if (dataSet == null) {
            return;
        }

        // No refresh is triggered, so the caller must notify the adapter after replacing the list.
        mData = dataSet;
    }

    public List<BeanUsersNoticeItem> getData() {
        return mData;
    }

    /*
     * Check if data changed
     *
     * @param newData - new data
     * @return boolean - true: they are the same, false: data was changed or new data is empty
     */
    public boolean compareItem(List<BeanUsersNoticeItem> newData) {

        // An empty incoming list counts as changed even when the current list is also empty.
        if (newData == null || newData.isEmpty()) {
            return false;
        }

        if (newData.size() != mData.size()) {
            return false;
        }

        // Compares pairwise by notice URL in order, so [a, b] against [b, a] reports a change.
        // Names and dates are not compared.
        for (int i = 0; i < newData.size(); i++) {
            BeanUsersNoticeItem newDataItem = newData.get(i);
            BeanUsersNoticeItem oldDataItem = mData.get(i);

            // A missing URL on either side counts as a difference.
            if (newDataItem.getNotice_url() == null || oldDataItem.getNotice_url() == null) {
                return false;
            }


            if (!newDataItem.getNotice_url().equals(oldDataItem.getNotice_url())) {
                return false;
            }
        }

        return true;
    }


    private static class ViewHolder {
        public TextView titleText;
        public TextView dateText;

        public ViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.title);
            dateText = (TextView) view.findViewById(R.id.date);
        }
    }
}
