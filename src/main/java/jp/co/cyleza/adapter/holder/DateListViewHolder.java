/*
 * Caches the parts of a date list row, found once by id: the clickable parent, the label, a
 * network tag image, a count text and an animated check box. TotalSearchListAdapter binds both its
 * kouen rows and its date rows into this holder.
 */
package jp.co.cyleza.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.cyleza.R;
import jp.co.cyleza.view.AnimateCheckBox;
import jp.co.cyleza.view.NetWorkImageView;

public class DateListViewHolder extends RecyclerView.ViewHolder {
    public View parent;
    public TextView textView;
    public NetWorkImageView tagImage;
    public TextView cntText;
    public AnimateCheckBox checkBox;
    public DateListViewHolder(View view) {
        super(view);
        parent = view.findViewById(R.id.parent);
        textView = (TextView) view.findViewById(R.id.text);
        tagImage = (NetWorkImageView) view.findViewById(R.id.tag_image);
        cntText = (TextView) view.findViewById(R.id.count);
        checkBox = (AnimateCheckBox) view.findViewById(R.id.check_box);
    }
}
