/*
 * Supplies spinner rows of start times, always led by a fixed 時間:指定なし entry at position 0, with
 * added times appended after it.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.StartTime;

public class TicketListTimeSpinnerAdapter extends BaseAdapter {

    private List<StartTime> mStartTimeList;
    private boolean isAdded;
    private LayoutInflater mInflater;
    private final StartTime DEFAULT_ITEM = new StartTime("時間:指定なし");

    public TicketListTimeSpinnerAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
        mStartTimeList = new ArrayList<>();
        // The default entry goes in first so it stays at position 0; addData only appends after
        // it.
        mStartTimeList.add(DEFAULT_ITEM);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.simple_spinner_dropdown_item,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        holder.textView.setText(mStartTimeList.get(position).getStart_time());
        // Text size is reset to 15dip on every bind, overriding whatever the dropdown layout sets.
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return convertView;
    }

    @Override
    public StartTime getItem(int position) {
        return mStartTimeList.get(position);
    }

    @Override
    public int getCount() {
        return mStartTimeList == null ? 0 : mStartTimeList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void addData(List<StartTime> startTime) {
        mStartTimeList.addAll(startTime);
        // isAdded stays true once addData has run, even with an empty list.
        isAdded = true;
        notifyDataSetChanged();
    }

    public boolean isAdded() {
        return isAdded;
    }

    private static class ViewHolder {
        TextView textView;

        public ViewHolder(View v) {
            // The row's root view is cast directly, so the dropdown layout's root must be a
            // TextView.
            textView = (TextView) v;
        }
    }
}
