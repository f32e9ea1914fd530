/*
 * A compound view of an icon and a text inflated from text_on_imageview, set up from styled
 * attributes and then through chainable setters that return this. setExpandableView turns it into
 * a toggle header for an ExpandableLayout: clicks expand or collapse the layout, and the
 * background switches to an active colour on expand and back to the theme's selectable background
 * when collapse finishes. Selection state and the startAnimation overload reach the inner views
 * rather than only this container.
 */
package jp.co.cyleza.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.cyleza.R;
import jp.co.cyleza.listener.OnExpandListener;

/**
 * テキストとアイコンを表示するView
 */
public class TextOnImageView extends LinearLayout {

    protected TextView mTextView;
    protected ImageView mImageView;
    protected float mIconWidth;
    protected float mIconHeight;
    protected float mIconSize;

    public TextOnImageView(Context context) {
        this(context, null);
    }
    public TextOnImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }
    public TextOnImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Inflated without a root and added last as a MATCH_PARENT child, so the inner views exist
        // before the setters below use them.
        View view = inflate(context, R.layout.text_on_imageview, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        mTextView = (TextView)view.findViewById(R.id.textView);
        mImageView = (ImageView)view.findViewById(R.id.imageView);
        // Attributes are read by index within the TextOnImageView styleable; dimensions are pixel
        // values, and 0 means not set.
        TypedArray attrs = context.obtainStyledAttributes(attr, R.styleable.TextOnImageView);
        Drawable drawable = attrs.getDrawable(0);
        mIconWidth = attrs.getDimension(3, 0);
        mIconHeight = attrs.getDimension(1, 0);
        mIconSize = attrs.getDimension(2, 0);
        String text = attrs.getString(4);
        int textSize = attrs.getDimensionPixelSize(7, 0);
        int textColor = attrs.getColor(5, 0);
        ColorStateList textColorList = attrs.getColorStateList(6);
        int textStyle = attrs.getInt(8, Typeface.NORMAL);
        setText(text);
        setTextSize(textSize);
        // A colour of 0 is ignored. A colour state list is applied second, so it wins over a plain
        // colour when both are given.
        if (textColor != 0) {
            mTextView.setTextColor(textColor);
        }
        if (textColorList != null) {
            mTextView.setTextColor(textColorList);
        }
        // A non-zero icon size replaces both separate dimensions; for example, size 24 with width
        // 40 and height 16 gives a 24 by 24 icon.
        if (mIconSize != 0) {
            mIconWidth = mIconSize;
            mIconHeight = mIconSize;
        }
        mTextView.setTypeface(null, textStyle);
        // アイコンサイズ指定
        mImageView.setAdjustViewBounds(true);
        // The layout size changes only when both dimensions are positive. The cast requires the
        // icon's parent in the inflated layout to be a LinearLayout.
        if (mIconHeight > 0 && mIconWidth > 0) {
            LayoutParams params = (LayoutParams) mImageView.getLayoutParams();
            params.height = (int) mIconHeight;
            params.width = (int) mIconWidth;
            mImageView.setLayoutParams(params);
        }
        mImageView.setImageDrawable(drawable);
        attrs.recycle();
        addView(view);
    }

    /**
     * テキストサイズセット
     * @param px ピクセル値
     */
    public TextOnImageView setTextSize(float px) {
        // Zero or negative sizes are ignored, which lets the constructor pass an unset attribute
        // through.
        if (px > 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
        return this;
    }

    /**
     * テキストセット
     * @param text 表示テキスト
     */
    public TextOnImageView setText(CharSequence text) {
        // Null or empty text hides the TextView with GONE, so the icon is laid out alone.
        if (TextUtils.isEmpty(text)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(text);
        }
        return this;
    }

    /**
     * アイコンセット
     * @param id リソースID
     * @param iconSize ピクセル値
     */
    public TextOnImageView setIcon(int id, int iconSize) {
        // Sets both layout dimensions to the given pixel size, while the one-argument setIcon
        // keeps the current size.
        LinearLayout.LayoutParams params = (LayoutParams)mImageView.getLayoutParams();
        params.height = iconSize;
        params.width = iconSize;
        mImageView.setLayoutParams(params);
        Drawable icon = ContextCompat.getDrawable(getContext(), id);
        mImageView.setImageDrawable(icon);
        return this;
    }

    /**
     * アイコンセット
     * @param id リソースID
     */
    public TextOnImageView setIcon(int id) {
        Drawable icon = ContextCompat.getDrawable(getContext(), id);
        mImageView.setImageDrawable(icon);
        return this;
    }

    /**
     * テキスト色セット
     */
    public TextOnImageView setTextColor(int color) {
        mTextView.setTextColor(color);
        return this;
    }

    /**
     * アイコン色セット
     */
    public TextOnImageView setIconColor(int color) {
        // SRC_IN keeps the icon's alpha shape and fills it with the colour.
        mImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return this;
    }

    /**
     * 画面上のTextOnImageViewとExpandableLayoutを紐づける
     */
    public void setExpandableView(final ExpandableLayout expandableLayout) {
        final int activeColor = ContextCompat.getColor(getContext(), R.color.home_category_active_bg);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while the layout is neither expanded nor collapsed does nothing. The
                // active background is set when the expand starts, but restoring it waits for
                // onCollapseFinish.
                if (expandableLayout.isExpanded()) {
                    expandableLayout.collapse();
                } else if (expandableLayout.isCollapsed()){
                    expandableLayout.expand();
                    setBackgroundColor(activeColor);
                }
            }
        });
        // The layout's existing listener is wrapped and called after this view's handling, so
        // every call to this method adds another wrapping layer.
        final OnExpandListener listener = expandableLayout.getOnExpandListener();
        expandableLayout.setOnExpandListener(new OnExpandListener() {
            @Override
            public void onExpandStart(ExpandableLayout view) {
                super.onExpandStart(view);
                if (listener != null) {
                    listener.onExpandStart(view);
                }
            }
            @Override
            public void onExpandFinish(ExpandableLayout view) {
                super.onExpandFinish(view);
                if (listener != null) {
                    listener.onExpandFinish(view);
                }
            }
            @Override
            public void onCollapseStart(ExpandableLayout view) {
                super.onCollapseStart(view);
                if (listener != null) {
                    listener.onCollapseStart(view);
                }
            }
            @Override
            public void onCollapseFinish(ExpandableLayout view) {
                // Replaces the active colour with the drawable the current theme resolves for
                // selectableItemBackground.
                TypedValue outValue = new TypedValue();
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                setBackgroundResource(outValue.resourceId);
                if (listener != null) {
                    listener.onCollapseFinish(view);
                }
            }
        });
    }

    /**
     * Overloads View.startAnimation with a resource id and animates only the icon, not the whole
     * view.
     */
    public void startAnimation(int id) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), id);
        mImageView.startAnimation(anim);
    }

    /**
     * Passes selection to both inner views, so the selector drawables and colour state lists on
     * them change with this view.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mImageView.setSelected(selected);
        mTextView.setSelected(selected);
    }
}
