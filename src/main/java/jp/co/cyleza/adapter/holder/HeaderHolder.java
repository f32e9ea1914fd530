/*
 * Reuses BaseHeaderHolder's setup unchanged, including the collapsed text view.
 */
package jp.co.cyleza.adapter.holder;

import android.view.View;

public class HeaderHolder extends BaseHeaderHolder {
    public HeaderHolder(View view) {
        super(view);
    }
}
