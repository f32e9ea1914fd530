/*
 * Contract for adapters whose rows share a sticky header when their header ids match.
 */
package jp.co.cyleza.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    public abstract long getHeaderId(int position);

    public abstract T onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(T holder, int position);
}
