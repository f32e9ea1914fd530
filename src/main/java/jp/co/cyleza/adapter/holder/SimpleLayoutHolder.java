/*
 * Plain holder, not a RecyclerView one, caching a row's platform text1 view.
 */
package jp.co.cyleza.adapter.holder;

import android.view.View;
import android.widget.TextView;

public class SimpleLayoutHolder {
    TextView textView;

    public SimpleLayoutHolder(View view) {
        textView = (TextView) view.findViewById(android.R.id.text1);
    }
}
