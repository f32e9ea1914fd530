/*
 * Row holder for KouenList rows that adds nothing to BaseViewHolder's setup.
 */
package jp.co.cyleza.adapter.holder;

import android.view.View;

/**
 * 公演リストの行。公演名は BaseViewHolder の textView（R.id.text）。
 */
public class KouenListHolder extends BaseViewHolder {

    public KouenListHolder(View view) {
        super(view);
    }
}
