/*
 * Supplies a ListView with home-content entries using the same row layout as the home list. Each
 * row shows the tag text when present, otherwise the kouen text, plus an optional network icon.
 * Rows are recycled through convertView with a holder stored in its tag. The list can be replaced,
 * extended or cleared, and only replacing and extending trigger a refresh.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanAppsHomeContentsItem;
import jp.co.cyleza.view.NetWorkImageView;

public class MoreInfoRecyclerAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private LayoutInflater mInflater;
    private Context mContext;
    private List<BeanAppsHomeContentsItem> mData;

    public MoreInfoRecyclerAdapter(Context context) {

        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Only a freshly inflated view gets a new holder; a recycled convertView already carries
        // one in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_contents_item, viewGroup, false);

            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        BeanAppsHomeContentsItem item = mData.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A non-empty tag text takes priority over the kouen text.
        if (TextUtils.isEmpty(item.getTag_txt())) {
            holder.text.setText(item.getKouen_txt());
        } else {
            holder.text.setText(item.getTag_txt());
        }

        if (!TextUtils.isEmpty(item.getImage())) {
            holder.icon.setImageBitmapPath(item.getImage());
        }
        // Visibility is set on every call because a recycled row may still show the previous
        // entry's icon.
        holder.icon.setVisibility(TextUtils.isEmpty(item.getImage()) ? View.GONE : View.VISIBLE);

        return convertView;

    }

    @Override
    public BeanAppsHomeContentsItem getItem(int position) {
        return mData.get(position);
    }

    /**
     * @return item id by position.
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an entry when the data changes.
        return position;
    }

    public void setData(List<BeanAppsHomeContentsItem> dataSet) {
        if (dataSet == null) {
            return;
        }

        // Keeps the caller's list itself, so later addAll and clear calls modify that same list.
        mData = dataSet;
        notifyDataSetChanged();
    }

    public void addAll(List<BeanAppsHomeContentsItem> dataSet) {
        // Appends to the current list, and a null argument is ignored.
        if (dataSet == null || mData == null) {
            return;
        }

        mData.addAll(dataSet);
        notifyDataSetChanged();
    }

    public void clear() {
        if (mData != null) {
            // Unlike setData and addAll, no refresh is triggered here.
            mData.clear();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        NetWorkImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
