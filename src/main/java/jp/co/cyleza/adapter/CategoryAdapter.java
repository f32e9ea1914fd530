/*
 * Fills a RecyclerView with category rows split into sections, and gives each position a header ID
 * and a sub-header ID for two levels of headers. A row is either a GroupDataItem, whose view holds
 * an ExpandableLayout listing its child names, or a plain item that is sent to onCategoryClick or
 * onKouenClick depending on its section. Each GroupDataItem keeps its own expanded state, so a
 * recycled holder is set back to that state without animation when it is bound, while taps animate
 * and then store the new state. Clicks reach the listener from setOnItemClickListener; with none
 * set, taps still expand and collapse rows but report nothing.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.holder.BaseViewHolder;
import jp.co.cyleza.adapter.holder.GroupHolder;
import jp.co.cyleza.adapter.holder.HeaderHolder;
import jp.co.cyleza.adapter.holder.SubHeaderHolder;
import jp.co.cyleza.bean.BeanEventsSubCategoryChild;
import jp.co.cyleza.item.BaseItem;
import jp.co.cyleza.item.BasicDataItem;
import jp.co.cyleza.item.GroupDataItem;
import jp.co.cyleza.item.KouenDataItem;
import jp.co.cyleza.listener.OnCategoryItemClickListener;
import jp.co.cyleza.listener.OnExpandListListener;
import jp.co.cyleza.util.ViewUtils;
import jp.co.cyleza.view.ExpandableLayout;

public class CategoryAdapter extends RecyclerView.Adapter<GroupHolder> implements DoubleHeaderAdapter<HeaderHolder, SubHeaderHolder> {
    private final float INDICATOR_SIZE_ = 0.4f; //アイコンのサイズ
    private final int INITIAL_INDICATOR_SIZE = 0;

    private LayoutInflater mInflater;
    private ArrayList<BaseItem> mData;
    private Context mContext;
    private ArrayList<String> mSubHeaders;
    private OnCategoryItemClickListener mListener;
    private int mIndicatorSize = INITIAL_INDICATOR_SIZE;
    private String mainHeaderText;
    private Drawable mChildDivider;
    private RecyclerView mRecyclerView;

    /**
     * Inserts an empty string at index 0 of the caller's subHeaders list, so the caller's list
     * itself changes and grows by one each time an adapter is built from it; data is kept by
     * reference.
     */
    public CategoryAdapter(Context context, ArrayList<BaseItem> data, ArrayList<String> subHeaders) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mSubHeaders = subHeaders;
        mContext = context;
        subHeaders.add(0,"");
        mainHeaderText ="注目の公演";
        mChildDivider = ContextCompat.getDrawable(mContext, R.drawable.category_child_divider);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // The view type comes from each item's getItemViewType; only TYPE_GROUP gets the
        // expandable layout, and every other type uses the default layout, though both are wrapped
        // in a GroupHolder.
        if (viewType == BaseViewHolder.TYPE_GROUP) {
            view = mInflater.inflate(R.layout.category_expandable_group_item, parent, false);
        } else {
            view = mInflater.inflate(R.layout.category_expandable_item_defualt, parent, false);
        }


        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(final GroupHolder viewHolder, int position) {


        final BaseItem item = mData.get(position);
        viewHolder.textView.setText(item.text);

        if (item instanceof GroupDataItem) {
            final GroupDataItem groupItem = (GroupDataItem) item;

            // Binding replays this item's saved state with animation off, so a recycled holder
            // does not keep the previous item's expanded state or indicator.
            if (groupItem.isExpanded()) {

                viewHolder.expandable.expand(false);
                startIndicatorAnimation(viewHolder, true, false);
            } else {
                viewHolder.expandable.collapse(false);
                startIndicatorAnimation(viewHolder, false, false);

            }

            // Child names are added in array order, so a click position in the list maps back to
            // the same index of getSubcategory_child_array.
            if (groupItem.hasChild()) {
                viewHolder.indicatorLayout.setVisibility(View.VISIBLE);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.expandable_item_child, R.id.text);
                for(BeanEventsSubCategoryChild c: groupItem.item.getSubcategory_child_array()){
                    adapter.add(c.getChild_name());
                }

                // The expand and collapse callbacks animate the indicator to match, while the item
                // click passes the matching child bean to the listener.
                viewHolder.expandable.setOnExpandListListener(new OnExpandListListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        super.onItemClick(parent, view, position, id);
                        if (mListener != null) {
                            mListener.onChildItemClick(viewHolder, groupItem,groupItem.item.getSubcategory_child_array().get(position));
                        }
                    }

                    @Override
                    public void onExpandStart(ExpandableLayout expandList) {
                        super.onExpandStart(expandList);
                        startIndicatorAnimation(viewHolder, true, true);
                    }

                    @Override
                    public void onCollapseStart(ExpandableLayout expandList) {
                        super.onCollapseStart(expandList);
                        startIndicatorAnimation(viewHolder, false, true);
                    }
                });

                viewHolder.expandable.setDivider(mChildDivider);
                // The adapter is set from a posted runnable, so it runs after the current bind
                // returns instead of during it.
                viewHolder.expandable.post(()-> viewHolder.expandable.setAdapter(adapter));
            }

            // Toggles from the layout's own expanded state, not the item's, then writes the result
            // to the item so later binds match; the listener receives the new flag.
            viewHolder.layout.setOnClickListener(view -> {

                if (viewHolder.expandable.isExpanded()) {
                    viewHolder.expandable.collapse();
                    groupItem.setExpanded(false);
                } else {
                    viewHolder.expandable.expand();
                    groupItem.setExpanded(true);
                }
                if(mListener != null) mListener.onGroupItemClick(viewHolder, groupItem, groupItem.isExpanded());

            });
        }else{
            viewHolder.layout.setOnClickListener(view -> {

                if(mListener != null){

                    // A first-section row must be a BasicDataItem and any other row a
                    // KouenDataItem; a row of any other pairing does nothing when tapped.
                    if(item instanceof BasicDataItem && item.section == SECTION_FIRST){
                        mListener.onCategoryClick(viewHolder, (BasicDataItem) item);

                    }else if(item instanceof KouenDataItem && item.section != SECTION_FIRST){
                        mListener.onKouenClick(viewHolder, (KouenDataItem) item);
                    }
                }
            });
        }
    }

    private void setIndicatorSize(final GroupHolder holder, final int size) {

        if (size == INITIAL_INDICATOR_SIZE) {

            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    setIndicatorLayoutParams(holder, holder.itemView.getHeight() * INDICATOR_SIZE_);
                    holder.itemView.requestLayout();
                    holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            setIndicatorLayoutParams(holder, size);
        }
    }

    private void setIndicatorLayoutParams(GroupHolder holder, float size) {
        ViewGroup.LayoutParams vertical = holder.indicatorVertical.getLayoutParams();
        vertical.height = (int) size;
        holder.indicatorVertical.setLayoutParams(vertical);

        ViewGroup.LayoutParams horizontal = holder.indicatorHorizontal.getLayoutParams();
        horizontal.width = (int) size;
        holder.indicatorHorizontal.setLayoutParams(horizontal);

        mIndicatorSize = (int) size;
    }

    /**
     * With isAnimate false the overloads that take 1 are used, as at bind time; with true the
     * animated versions run from the expand and collapse callbacks. Only the vertical bar is
     * scaled: out on expand, in on collapse.
     */
    private void startIndicatorAnimation(GroupHolder holder, Boolean expand, boolean isAnimate) {

        if (isAnimate) {
            if (expand) {
                ViewUtils.scaleOutViews(holder.indicatorVertical);
            } else {
                ViewUtils.scaleInViews(holder.indicatorVertical);
            }
        } else {
            if (expand) {
                ViewUtils.scaleOutViews(1, holder.indicatorVertical);
            } else {
                ViewUtils.scaleInViews(1, holder.indicatorVertical);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Example: section 0 gives header 0, and sections 1 and 2 both give header 1, so every section
     * after the first shares one main header.
     */
    @Override
    public long getHeaderId(int position) {
        return mData.get(position).section == SECTION_FIRST ?  0 : 1;
    }

    /**
     * The raw section number is the sub-header ID, so each distinct section starts its own
     * sub-header, even under a shared main header.
     */
    @Override
    public long getSubHeaderId(int position) {
        return mData.get(position).section;
    }

    @Override
    public HeaderHolder onCreateHeaderHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.main_header_item, parent, false);
        return new HeaderHolder(view);
    }

    /**
     * Only positions above 0 restore the default layout params and get the fixed title; at
     * position 0 the holder is left as it was created.
     */
    @Override
    public void onBindHeaderHolder(HeaderHolder viewHolder, int position) {

        if(position > 0) {
            viewHolder.textView.setLayoutParams(viewHolder.defaultParams);
            viewHolder.textView.setText(mainHeaderText);
        }
    }

    @Override
    public SubHeaderHolder onCreateSubHeaderHolder(ViewGroup parent) {

        View view = mInflater.inflate(R.layout.sub_header_item, parent, false);
        return new SubHeaderHolder(view);
    }

    /**
     * Sub-headers are shown as inflated; nothing is bound to them.
     */
    @Override
    public void onBindSubHeaderHolder(SubHeaderHolder viewHolder, int position) {
    }

    public void setOnItemClickListener(OnCategoryItemClickListener l) {
        this.mListener = l;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemViewType();
    }

    /**
     * Values read from BaseItem.section; the code here compares only against SECTION_FIRST.
     */
    public static final int SECTION_FIRST = 0;
    public static final int SECTION_SECOND = 1;
}
