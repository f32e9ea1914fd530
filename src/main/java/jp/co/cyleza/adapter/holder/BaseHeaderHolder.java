/*
 * Header holder that finds the header layout and starts its text view collapsed to 0 x 0, keeping
 * the inflated params in defaultParams so a binder can switch between the two.
 */
package jp.co.cyleza.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import jp.co.cyleza.R;

public class BaseHeaderHolder extends BaseViewHolder {
    public LinearLayout layout;
    public LinearLayout.LayoutParams invisibleParams = new LinearLayout.LayoutParams(0, 0);
    public LinearLayout.LayoutParams defaultParams;

    public BaseHeaderHolder(View view) {
        super(view);
        layout = (LinearLayout) view.findViewById(R.id.header_layout);
        // Copied before the collapse on the next line; textView is already set by BaseViewHolder's
        // constructor.
        defaultParams = new LinearLayout.LayoutParams(textView.getLayoutParams());
        textView.setLayoutParams(invisibleParams);
    }
}
