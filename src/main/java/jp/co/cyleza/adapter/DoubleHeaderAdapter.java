/*
 * Two-level header contract: getHeaderId and getSubHeaderId give each position a main-header ID
 * and a sub-header ID, and the create and bind pairs build and fill holders of types H and S.
 */
package jp.co.cyleza.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface DoubleHeaderAdapter<H extends RecyclerView.ViewHolder, S extends RecyclerView.ViewHolder>  {



    long getHeaderId(int position);

    long getSubHeaderId(int position);

    H onCreateHeaderHolder(ViewGroup parent);

    void onBindHeaderHolder(H viewHolder, int position);

    S onCreateSubHeaderHolder(ViewGroup parent);

    void onBindSubHeaderHolder(S viewHolder, int position);
}
