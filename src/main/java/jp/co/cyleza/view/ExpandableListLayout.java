/*
 * Wraps a non-scrolling list view in an expandable layout so the list can be shown or hidden as
 * one unit. The constructor builds the list, reads the divider colour and insets from styled
 * attributes, and adds the list as a child. setAdapter and setDivider forward to that child.
 * setOnExpandListListener sends expand and collapse start events and item clicks to one listener.
 */
package jp.co.cyleza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

import jp.co.cyleza.R;
import jp.co.cyleza.listener.OnExpandListListener;

public class ExpandableListLayout extends ExpandableLayout {
    /**
     * Created in the constructor, so it is set from then on; every public method forwards to it.
     */
    private ListViewNoScroll mListView;
    private OnExpandListListener mListener;

    public ExpandableListLayout(Context context) {
        this(context, null);
    }

    public ExpandableListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableListLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mListView = new ListViewNoScroll(context);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                             ViewGroup.LayoutParams.MATCH_PARENT));

        // Styled indices 0 to 4 are read below, and the array is recycled once every value has
        // been copied out.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableListLayout);

        int color = ta.getColor(0,
                                ContextCompat.getColor(context, R.color.divider));

        // Each inset defaults to 0 pixels; note that index 1 feeds the bottom inset, not the top
        // one.
        int insetLeft = ta.getDimensionPixelSize(2, 0);
        int insetRight = ta.getDimensionPixelSize(3, 0);
        int insetTop = ta.getDimensionPixelSize(4, 0);
        int insetBottom = ta.getDimensionPixelSize(1, 0);
        ta.recycle();

        // The colour is drawn only inside the insets, so with a left inset of 16px the divider
        // line starts 16px in from the left edge.
        Drawable dividerDrawable = new InsetDrawable(new ColorDrawable(color),
                                                     insetLeft,
                                                     insetTop,
                                                     insetRight,
                                                     insetBottom);
        setDivider(dividerDrawable);

        // One density-independent pixel, truncated to an int: a density of 2.0 gives 2px and a
        // density of 1.5 gives 1px.
        int height = (int) (1 * getResources().getDisplayMetrics().density);
        mListView.setDividerHeight(height);

        addView(mListView);
    }

    public void setOnExpandListListener(final OnExpandListListener listener) {
        // Each callback runs the base behaviour first, then forwards to the caller's listener.
        setOnExpandListener(new OnExpandListListener() {
            @Override
            public void onCollapseStart(ExpandableLayout layout) {
                super.onCollapseStart(layout);
                listener.onCollapseStart(layout);
            }

            @Override
            public void onExpandStart(ExpandableLayout layout) {
                super.onExpandStart(layout);
                listener.onExpandStart(layout);
            }
        });

        mListener = listener;

        // The selector is applied only here, so a list with no listener keeps whatever selector it
        // already had.
        mListView.setSelector(R.drawable.selector_listview_item);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setDivider(Drawable divider) {
        mListView.setDivider(divider);
    }
}
