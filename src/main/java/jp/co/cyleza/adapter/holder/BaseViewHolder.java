/*
 * Base RecyclerView holder that looks up a text view and a layout view by id once, for its
 * subclasses to reuse when binding.
 */
package jp.co.cyleza.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.cyleza.R;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public static int TYPE_BASIC = 0;
    public static int TYPE_GROUP = 1;

    public TextView textView;
    public View layout;
    public BaseViewHolder(View view) {
        super(view);
        textView = (TextView) view.findViewById(R.id.text);
        layout = view.findViewById(R.id.layout);
    }

}
