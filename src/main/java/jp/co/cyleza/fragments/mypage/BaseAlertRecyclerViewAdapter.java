/*
 * Base adapter for alert lists. Subclasses supply the item count, the item list and the item view
 * holders, and this class adds one footer row after the items. The footer holds an add button and
 * an optional banner ad. In delete mode, item rows show checkboxes and taps toggle them, and
 * getCheckedIds later collects the ids of the checked items. setAdLocateTxt decides whether the
 * footer shows the ad, and setDeleteMode or allDeleteSelect rebind every row so the mode change
 * takes effect.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.DeleteModeSwipeAdapter;
import jp.co.cyleza.bean.AdvertisingInfo;
import jp.co.cyleza.bean.BeanBaseAlertsItem;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.item.CheckableItem;
import jp.co.cyleza.util.CommonUtils;

public abstract class BaseAlertRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DeleteModeSwipeAdapter
{
    /**
     * Drives three things: checkbox visibility, footer visibility, and whether a row tap opens the
     * item or toggles its check.
     */
    private boolean isDeleteMode;
    /**
     * Item rows use view type 0, so the footer is the only row with type 1.
     */
    protected final int TYPE_FOOTER = 1;
    /**
     * Captured in onCreateViewHolder; the row listeners use it to look up positions, so they work
     * only after at least one holder has been created.
     */
    protected RecyclerView mRecyclerView;
    private String footerText = "追加";
    protected OnAlertEventListener mListener;
    protected Context mContext;
    /**
     * Set only by setAdLocateTxt and read when the footer binds.
     */
    private boolean showBottomAd = false;
    private  String locateTxt;

    public interface OnAlertEventListener {
        void onAddButtonClick(BaseAlertRecyclerViewAdapter.FooterViewHolder holder);

        void onClick(Object item);

        void onLongClick(Object item, int pos, FrameLayout swipe);

        void onRemove(Object item, int pos, FrameLayout swipe);

        void onChangeItemChecked(List<? extends CheckableItem> itemList);
    }

    protected static class SwipeViewHolder extends RecyclerView.ViewHolder{
        Button buttonDelete;
        FrameLayout swipeLayout;
        View parent;
        View maxSwipeView;
        CheckBox checkBox;

        public SwipeViewHolder(View itemView){
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            parent      = itemView.findViewById(R.id.parent);
            checkBox    = itemView.findViewById(R.id.check_box);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder{
        Button addButton;
        ImageView adImage;
        FrameLayout adLayout;

        public FooterViewHolder(View itemView){
            super(itemView);
            addButton = itemView.findViewById(R.id.add_btn);
            adImage = itemView.findViewById(R.id.ad_image);
            adLayout = itemView.findViewById(R.id.ad_layout);
        }
    }


    public BaseAlertRecyclerViewAdapter(Context context){
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Assumes the parent passed in is the RecyclerView itself, which it stores for later
        // position lookups.
        mRecyclerView = (RecyclerView)parent;
        if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_add_btn, parent, false);
            return new FooterViewHolder(view);
        }
        else{
            return onCreateItemViewHolder(mRecyclerView);
        }
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(RecyclerView parent);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  FooterViewHolder){
            final FooterViewHolder mHolder = (FooterViewHolder)holder;
            // The click listener is reattached on every bind and does nothing while no listener is
            // registered.
            mHolder.addButton.setOnClickListener( view ->  {
                    if(mListener != null)
                        mListener.onAddButtonClick(mHolder);
            });

            mHolder.addButton.setText(footerText);

            if (showBottomAd){
                CommonUtils.setBannerAd(mContext, mHolder.adLayout, mHolder.adImage, locateTxt);
            }
            // INVISIBLE rather than GONE, so the footer keeps its space while delete mode hides
            // it.
            int visible = isDeleteMode ? View.INVISIBLE : View.VISIBLE;
            mHolder.addButton.setVisibility(visible);
            mHolder.adLayout.setVisibility(visible);
        }
        else{
            onBindItemViewHolder(holder, position);
        }
    }

    protected abstract void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position);

    /**
     * Subclasses call this from onBindItemViewHolder for each row, so that checkbox state and
     * clicks follow the current delete mode.
     */
    protected void setupAlertEventListener(final SwipeViewHolder holder, final CheckableItem item)
    {
        int visible = isDeleteMode ? View.VISIBLE : View.GONE;
        holder.checkBox.setVisibility(visible);
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            // The position is looked up when the event fires, not captured at bind time, because
            // removals shift positions after binding.
            final int pos = mRecyclerView.getChildAdapterPosition(holder.itemView);
            BeanBaseAlertsItem temp = getItemList().get(pos);
            temp.setChecked(b);
            mListener.onChangeItemChecked(getItemList());
        });

        // In delete mode a row tap flips the checkbox, which fires the checked-change listener
        // above to update the item and report the list.
        holder.parent.setOnClickListener(view -> {
            if (isDeleteMode){
                boolean check = !item.isChecked();
                holder.checkBox.setChecked(check);
            }
            else {
                mListener.onClick(item);
            }
        });
        holder.parent.setOnLongClickListener(view -> {
            if (mListener != null && !isDeleteMode) {
                final int pos = mRecyclerView.getChildAdapterPosition(holder.itemView);
                mListener.onLongClick(item, pos, holder.swipeLayout);
            }
            // Returning false reports the long click as not consumed.
            return false;
        });
    }

    /**
     * Only notifies the view; the caller must already have removed the item from the backing list.
     * Rebinding from pos onward refreshes the positions of the rows that moved up.
     */
    public void removeItem(int pos, FrameLayout swipe, int listSize) {
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, listSize);
    }

    public void setOnAlertEventListener(OnAlertEventListener listener){
        mListener = listener;
    }

    @Override
    public void setDeleteMode(boolean b) {
        // Rebinds only when the mode actually changes.
        if (isDeleteMode != b){
            isDeleteMode = b;
            notifyDataSetChanged();
        }
    }

    /**
     * Marks every item as checked and forces delete mode, rebinding even if delete mode was
     * already on.
     */
    public void allDeleteSelect(){
        for (BeanBaseAlertsItem item: getItemList()){
            item.setChecked(true);
        }
        isDeleteMode = true;
        notifyDataSetChanged();
    }

    /**
     * Returns an empty list when there is no item list, otherwise the ids of the checked items in
     * list order.
     */
    public List<String> getCheckedIds(){
        List<String> idlist = new ArrayList<>();
        List<? extends BeanBaseAlertsItem> list = getItemList();
        if (list == null) {
            return idlist;
        }

        for (BeanBaseAlertsItem item: list){
            if (item.isChecked()){
                String id = item.getId_i();
                idlist.add(id);
            }
        }
        return idlist;
    }

    @Override
    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, not even the footer.
        if(getCount() == 0){
            return 0;
        }

        // For example, 3 items give 4 positions, with the footer at position 3.
        return getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last item is the footer.
        if(position == getCount()){
            return TYPE_FOOTER;
        }
        else{
            return 0;
        }
    }

    abstract protected int getCount();

    public abstract List<? extends BeanBaseAlertsItem> getItemList();

    /**
     * The ad shows only when txt is non-empty and equals the locate_txt of some entry in the
     * global advertising list. This method does not notify the adapter, so call it before the
     * footer binds.
     */
    public void setAdLocateTxt(String txt){
        locateTxt = txt;
        if (TextUtils.isEmpty(locateTxt) || StaticObject.getJObject().getAdvertising_info_array() == null || StaticObject.getJObject().getAdvertising_info_array().isEmpty()){
            showBottomAd = false;
            return;
        }
        List<AdvertisingInfo> advertisingInfoList = StaticObject.getJObject().getAdvertising_info_array();
        showBottomAd = false;
        for(AdvertisingInfo info: advertisingInfoList){
            if (TextUtils.equals(info.getLocate_txt(), locateTxt)){
                showBottomAd = true;
                break;
            }
        }
    }

    public void setFooterText(String text){
        footerText = text;
    }
}
