package jp.co.cyleza.view.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import jp.co.cyleza.adapter.StickyHeaderAdapter;

/**
 * StickyHeaderAdapterのヘッダを各グループの先頭行の上に描き、先頭に見えているグループのヘッダを
 * 上端に固定する
 * A group is a run of rows with the same getHeaderId. Its header is bound with the position of
 * the group's first row, and the next group's header pushes the pinned one up.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter mAdapter;
    // One header holder per header id.
    private final Map<Long, RecyclerView.ViewHolder> mHeaders = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    private boolean isFirstInGroup(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaders.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mHeaders.put(id, holder);
        }
        while (!isFirstInGroup(position)) {
            position--;
        }
        mAdapter.onBindHeaderViewHolder(holder, position);
        return HeaderViews.measure(parent, holder.itemView);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = position != RecyclerView.NO_POSITION && isFirstInGroup(position)
                ? getHeader(parent, position).getHeight() : 0;
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // From the bottom up, so the pinned header of the top row is drawn over the others.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The top row draws its group's header; the other rows only when they start a group.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !isFirstInGroup(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            int top = (int) child.getY() - header.getHeight();
            if (i == 0) {
                // Pinned at the top, but never below the last visible row of its group.
                long id = mAdapter.getHeaderId(position);
                View last = HeaderViews.lastInGroup(parent, id, mAdapter::getHeaderId);
                top = Math.min(Math.max(parent.getPaddingTop(), top),
                        HeaderViews.bottom(last) - header.getHeight());
            }
            HeaderViews.draw(c, parent, header, top);
        }
    }
}
