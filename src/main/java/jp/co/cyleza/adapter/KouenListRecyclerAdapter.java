/*
 * Binds a growable list of kouen items to a RecyclerView, one row per item showing its kouen text.
 * Row clicks are forwarded, with the clicked view and the item, to an optional
 * OnItemClickListener.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.holder.KouenListHolder;
import jp.co.cyleza.bean.BeanKouenItem;

public class KouenListRecyclerAdapter extends RecyclerView.Adapter<KouenListHolder> {

    private LayoutInflater mInflater;
    private List<BeanKouenItem> mData;
    private OnItemClickListener mListener;

    public KouenListRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // Starts empty, so getItemCount is 0 until items are added.
        mData = new ArrayList<>();
    }

    @Override
    public KouenListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KouenListHolder(mInflater.inflate(R.layout.home_kouen_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull KouenListHolder viewHolder, final int position) {

        final BeanKouenItem item = mData.get(position);
        viewHolder.textView.setText(item.getKouen_txt());

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * このアイテムを追加します.
     */
    public void add(BeanKouenItem item) {
        // Neither add nor addAll notifies the adapter, so the caller must signal the change before
        // new rows appear.
        mData.add(item);
    }

    /**
     * すべてのアイテムを追加します.
     */
    public void addAll(List<BeanKouenItem> items) {
        mData.addAll(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, BeanKouenItem item);
    }
}
