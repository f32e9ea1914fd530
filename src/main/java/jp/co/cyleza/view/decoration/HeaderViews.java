/*
 * measure sizes a header to the list's inner width and lays it out at the origin, and draw paints
 * it on the list's canvas at a given top. lastInGroup and bottom find how low the last visible row
 * of a group ends, which is the limit the decorations use to push a pinned header up.
 */
package jp.co.cyleza.view.decoration;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Header views of the header decorations: they are measured to the list's width and drawn on its
 * canvas, never added to it.
 */
final class HeaderViews {

    /**
     * Maps an adapter position to a group id; the decorations pass their adapter's getHeaderId or
     * getSubHeaderId.
     */
    interface HeaderIds {
        long get(int position);
    }

    private HeaderViews() {
    }

    static View measure(RecyclerView parent, View header) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // The layout manager's width is used when there is one, else the list's own; below, a
        // negative result is clamped to 0.
        int width = (manager != null ? manager.getWidth() : parent.getWidth())
                - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A fixed height in the header's params is used exactly; any other height is measured
        // without limit, as with wrap content.
        int heightSpec = lp != null && lp.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), heightSpec);
        // Laying out at the origin leaves the placement to the canvas translation in draw.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    static void draw(Canvas c, RecyclerView parent, View header, int top) {
        c.save();
        // The shift by the left padding and top puts the header where the rows are; save and
        // restore undo it for the other drawing.
        c.translate(parent.getPaddingLeft(), top);
        header.draw(c);
        c.restore();
    }

    /**
     * The last of the rows from the top whose id is the given one.
     */
    static View lastInGroup(RecyclerView parent, long id, HeaderIds ids) {
        // The top row is always the starting result; the scan stops at the first row that has a
        // different id or no position.
        View last = parent.getChildAt(0);
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || ids.get(position) != id) {
                break;
            }
            last = child;
        }
        return last;
    }

    static int bottom(View child) {
        // getY includes translation, so the limit moves with animated rows.
        return (int) (child.getY() + child.getHeight());
    }
}
