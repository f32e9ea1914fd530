package jp.co.cyleza.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 選択状態(setSelected)でオン・オフを表すTextOnImageView
 * The enabled state is passed to the icon and the text too, so their state lists can show a
 * disabled button.
 */
public class ToggleTextOnImageButton extends TextOnImageView {

    public ToggleTextOnImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mImageView.setEnabled(enabled);
        mTextView.setEnabled(enabled);
    }
}
