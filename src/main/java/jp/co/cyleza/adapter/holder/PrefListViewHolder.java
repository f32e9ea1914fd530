/*
 * Caches a row's label and animated check box, each looked up once by id; the check box id here is
 * checkbox, not check_box as in the other holders.
 */
package jp.co.cyleza.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.cyleza.R;
import jp.co.cyleza.view.AnimateCheckBox;

public class PrefListViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public AnimateCheckBox checkBox;

    public PrefListViewHolder(View view) {
        super(view);
        textView = (TextView) view.findViewById(R.id.text);
        checkBox = (AnimateCheckBox) view.findViewById(R.id.checkbox);
    }

}
