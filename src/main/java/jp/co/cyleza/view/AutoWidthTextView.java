/*
 * Caps a TextView's maximum width so that it fits beside its siblings in the same parent. After
 * each text change it posts work that adds up the widths the other children need and subtracts
 * that from the parent's inner width. Sibling TextViews count by the drawn width of their full
 * text plus padding; other views count by their current width.
 */
package jp.co.cyleza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoWidthTextView extends TextView {
    public AutoWidthTextView(Context context) {
        super(context);
    }

    public AutoWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoWidthTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Posted so the check runs after the current message, once the parent has had a chance to
        // measure with the new text.
        post(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) getParent();
                    int fixedWidth = 0;
                    // setMaxWidth is called on every sibling step with the running sum, so the
                    // last call, which includes all siblings, decides; with no siblings the max
                    // width is left unchanged.
                    for (int i = 0; i < group.getChildCount(); i++) {

                        View child = group.getChildAt(i);
                        if (child != AutoWidthTextView.this) {
                            if (child instanceof TextView) {
                                TextView textView = (TextView) child;
                                // Counts sibling text at its full single-line width instead of its
                                // current laid-out width, so a truncated sibling still reserves
                                // room for all of its text.
                                fixedWidth += measureTextViewWidth(textView);
                            } else {
                                fixedWidth += child.getWidth();
                            }
                            // E.g. a parent measured at 400 with 16px padding on each side and
                            // siblings taking 120 leaves 400 - 32 - 120 = 248; wider siblings can
                            // push this below zero.
                            int width = group.getMeasuredWidth() - group.getPaddingLeft() - group.getPaddingRight() - fixedWidth;
                            setMaxWidth(width);
                        }
                    }
                }
            }
        });
    }

    private float measureTextViewWidth(TextView textView) {
        String text = textView.getText().toString();

        // measureText measures the whole string as one line, so line breaks in the text do not
        // reduce the result.
        float textWidth = textView.getPaint().measureText(text);

        textWidth = textWidth + textView.getTotalPaddingLeft() + textView.getTotalPaddingRight();

        return textWidth;
    }
}
