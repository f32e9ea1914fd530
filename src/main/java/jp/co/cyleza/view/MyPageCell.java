/*
 * Builds a vertical LinearLayout in code from styled attributes. It holds a bold count TextView,
 * which shows "-" until setCount replaces it, and below it an optional label TextView in the same
 * colour.
 */
package jp.co.cyleza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.cyleza.R;

public class MyPageCell extends LinearLayout {

    private Context mContext;
    private TextView mCountText;

    public MyPageCell(Context context) {
        this(context, null);
    }

    public MyPageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attributes are read by index within the MyPageCell styleable, and sizes are in pixels.
        // The count size defaults to 30 px, the label size to 0 and the colour to 0, which is
        // fully transparent.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.MyPageCell);
        String label = attr.getString(1);
        float labelTextSize = attr.getDimension(2, 0);
        float countSize = attr.getDimension(3, 30);
        int textColor = attr.getColor(0, 0);
        attr.recycle();
        setOrientation(LinearLayout.VERTICAL);
        mCountText = new TextView(mContext);
        mCountText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        mCountText.setTypeface(null, Typeface.BOLD);
        mCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, countSize);
        mCountText.setTextColor(textColor);
        mCountText.setText("-");
        addView(mCountText);
        // The label view is added only for a non-empty label, so a cell without one holds just the
        // count.
        if (!TextUtils.isEmpty(label)) {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            textView.setText(label);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            textView.setTextColor(textColor);
            textView.setTypeface(null, Typeface.NORMAL);
            addView(textView);
        }
    }

    /**
     * Sets the text as given with no formatting, so callers pass the final string.
     */
    public void setCount(String count) {
        mCountText.setText(count);
    }
}
