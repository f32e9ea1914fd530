/*
 * Feeds an autocomplete dropdown with BeanKouenItem rows, each shown as one line of text.
 */
package jp.co.cyleza.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanKouenItem;

/**
 * オートコンプリートのadapter
 */
public class SuggestAdapter extends BaseAdapter {
    private List<BeanKouenItem> mData;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.simple_list_item_single_line,
                    null);
        }
        // The text falls back from the kouen text to the tag text to an empty string, so an item
        // with only a tag shows the tag.
        if (convertView instanceof TextView) {
            ((TextView) convertView).setText(!TextUtils.isEmpty(mData.get(position).getKouen_txt())
                    ? mData.get(position).getKouen_txt()
                    : !TextUtils.isEmpty(mData.get(position).getTag_txt())
                            ? mData.get(position).getTag_txt() : "");
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The caller's list itself is kept and no redraw is requested; clearData later empties that
     * same list object and then notifies.
     */
    public void setData(List<BeanKouenItem> data) {
        mData = data;
    }

    public void clearData() {
        if (mData != null) {
            mData.clear();
            this.notifyDataSetChanged();
        }
    }

}
