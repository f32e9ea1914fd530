/*
 * Shows FAQ child entries in a list, each row with a name and a count, and reports a tapped row's
 * item to the listener set with setOnClickListener. getView reuses recycled rows by keeping their
 * ViewHolder in the view's tag.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.item.serializable.FaqChildDataSerializableItem;

public class FAQExpandableChildAdapter extends ArrayAdapter<FaqChildDataSerializableItem> {
    private LayoutInflater mInflater;
    private List<FaqChildDataSerializableItem> mData;
    private OnItemClickListener mListener;

    public FAQExpandableChildAdapter(Context context, List<FaqChildDataSerializableItem> objects) {
        // Resource id 0 is passed because getView inflates its own layout and never asks
        // ArrayAdapter for one.
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row gets a ViewHolder stored as its tag, and a recycled row reads it back, so
        // the findViewById lookups run only once per row view.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.mypage_faq_expandable_child_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FaqChildDataSerializableItem item = mData.get(position);

        /**
         * 表示名
         */
        holder.text.setText(item.name);

        /**
         * 件数
         */
        holder.count.setText(Integer.toString(item.count));

        // A new listener replaces the old one on every bind, so a recycled row reports the item it
        // now shows; with no listener set, a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onClick(item);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView text;
        TextView count;

        /**
         * コンストラクタ
         * @param view
         */
        public ViewHolder(View view) {
            text = (TextView) view.findViewById(R.id.text);
            count = (TextView) view.findViewById(R.id.count);
        }
    }

    public interface OnItemClickListener {
        void onClick(FaqChildDataSerializableItem item);
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
