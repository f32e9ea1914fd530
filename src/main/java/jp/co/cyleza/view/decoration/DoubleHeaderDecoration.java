package jp.co.cyleza.view.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import jp.co.cyleza.adapter.DoubleHeaderAdapter;

/**
 * DoubleHeaderAdapterのヘッダとサブヘッダを各グループの先頭行の上に描き、先頭に見えている
 * グループの分は上端に固定する
 * A new header id starts a header group, and a new header or sub-header id starts a sub-header
 * group. The header sits above the sub-header; each is bound with the position of its group's
 * first row, and the next group pushes the pinned ones up.
 */
public class DoubleHeaderDecoration extends RecyclerView.ItemDecoration {
    private final DoubleHeaderAdapter mAdapter;
    // One holder per header id and per sub-header id.
    private final Map<Long, RecyclerView.ViewHolder> mHeaders = new HashMap<>();
    private final Map<Long, RecyclerView.ViewHolder> mSubHeaders = new HashMap<>();

    public DoubleHeaderDecoration(DoubleHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    private boolean isFirstInHeaderGroup(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    private boolean isFirstInSubGroup(int position) {
        return isFirstInHeaderGroup(position)
                || mAdapter.getSubHeaderId(position) != mAdapter.getSubHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaders.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderHolder(parent);
            mHeaders.put(id, holder);
        }
        while (!isFirstInHeaderGroup(position)) {
            position--;
        }
        mAdapter.onBindHeaderHolder(holder, position);
        return HeaderViews.measure(parent, holder.itemView);
    }

    @SuppressWarnings("unchecked")
    private View getSubHeader(RecyclerView parent, int position) {
        long id = mAdapter.getSubHeaderId(position);
        RecyclerView.ViewHolder holder = mSubHeaders.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateSubHeaderHolder(parent);
            mSubHeaders.put(id, holder);
        }
        while (!isFirstInSubGroup(position)) {
            position--;
        }
        mAdapter.onBindSubHeaderHolder(holder, position);
        return HeaderViews.measure(parent, holder.itemView);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position != RecyclerView.NO_POSITION && isFirstInSubGroup(position)) {
            top = getSubHeader(parent, position).getHeight();
            if (isFirstInHeaderGroup(position)) {
                top += getHeader(parent, position).getHeight();
            }
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // From the bottom up, so the pinned headers of the top row are drawn over the others.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The top row draws its groups' headers; the other rows only when they start a group.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !isFirstInSubGroup(position))) {
                continue;
            }
            View sub = getSubHeader(parent, position);
            int subTop = (int) child.getY() - sub.getHeight();
            if (i == 0) {
                // Pinned at the top, the header above the sub-header, but neither below the last
                // visible row of its group.
                View header = getHeader(parent, position);
                View lastOfHeader = HeaderViews.lastInGroup(parent, mAdapter.getHeaderId(position), mAdapter::getHeaderId);
                View lastOfSub = HeaderViews.lastInGroup(parent, mAdapter.getSubHeaderId(position), mAdapter::getSubHeaderId);
                int headerTop = Math.min(Math.max(parent.getPaddingTop(), subTop - header.getHeight()),
                        HeaderViews.bottom(lastOfHeader) - header.getHeight() - sub.getHeight());
                subTop = Math.min(Math.max(headerTop + header.getHeight(), subTop),
                        HeaderViews.bottom(lastOfSub) - sub.getHeight());
                HeaderViews.draw(c, parent, sub, subTop);
                HeaderViews.draw(c, parent, header, headerTop);
            } else {
                HeaderViews.draw(c, parent, sub, subTop);
                if (isFirstInHeaderGroup(position)) {
                    View header = getHeader(parent, position);
                    HeaderViews.draw(c, parent, header, subTop - header.getHeight());
                }
            }
        }
    }
}
