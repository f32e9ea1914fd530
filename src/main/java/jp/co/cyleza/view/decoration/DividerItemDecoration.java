/*
 * Adds a gap under each row in getItemOffsets and paints a line of the divider colour into it in
 * onDraw. Both go through hasDivider, so the gap and the line stay in step. The line spans the
 * list's width inside its padding.
 */
package jp.co.cyleza.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.cyleza.R;

/**
 * RecyclerViewの各行の下に1dpの区切り線を引く
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;
    // false leaves out the line under the last row (e.g. a footer row).
    private final boolean mDrawLast;

    public DividerItemDecoration(Context context) {
        this(context, true);
    }

    public DividerItemDecoration(Context context, boolean drawLast) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.divider));
        // The density is truncated, with a floor of 1 pixel: 0.75 and 1.5 give 1, and 3.0 gives 3.
        mHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mDrawLast = drawLast;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        // GONE rows get neither a gap nor a line.
        if (view.getVisibility() == View.GONE) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With drawLast set, or with no adapter, every row gets a line; a row with NO_POSITION
        // (-1) is never taken for the last row.
        return mDrawLast || adapter == null
                || parent.getChildAdapterPosition(view) != adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // translationY makes the line follow a row while it is being animated.
                float top = child.getBottom() + child.getTranslationY();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mHeight, mPaint);
            }
        }
    }
}
