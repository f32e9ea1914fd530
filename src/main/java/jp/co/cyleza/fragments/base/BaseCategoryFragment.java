/*
 * Abstract category screen that loads one category's data from the web API and lists it in a
 * RecyclerView. On activity creation it reads a CategorySerializableItem from the arguments, sets
 * up the list and tab layout, then fetches the category with a fixed range of 1 to 10. The
 * response becomes plain subcategory rows, grouped rows for subcategories with children, and
 * optionally Kouen rows. Clicks on these rows are routed to hooks that subclasses implement or
 * override.
 */
package jp.co.cyleza.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.CategoryAdapter;
import jp.co.cyleza.adapter.holder.BaseViewHolder;
import jp.co.cyleza.bean.BeanEventsCategory;
import jp.co.cyleza.bean.BeanEventsSubCategoryChild;
import jp.co.cyleza.bean.BeanEventsSubCategoryItem;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.item.BaseItem;
import jp.co.cyleza.item.BasicDataItem;
import jp.co.cyleza.item.GroupDataItem;
import jp.co.cyleza.item.KouenDataItem;
import jp.co.cyleza.item.serializable.CategorySerializableItem;
import jp.co.cyleza.listener.OnCategoryItemClickListener;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.view.decoration.DividerItemDecoration;
import jp.co.cyleza.view.decoration.DoubleHeaderDecoration;
import jp.co.cyleza.webserver.AllBeanHelper;

public abstract class BaseCategoryFragment extends BaseDynamicTabLayoutFragment {

    public static final String CATEGORY_ID_CONCERT = "1";
    public static final String CATEGORY_ID_THEATER = "2";
    public static final String CATEGORY_ID_SPORTS = "3";
    public static final String CATEGORY_ID_OTHER = "9";

    protected CategorySerializableItem mItem;
    private RecyclerView mRecyclerView;
    private View mProgressView;
    /**
     * Sent as strings, as the from and to bounds of the Kouen list request.
     */
    private final String KOUEN_LIST_COUNT_FROM = "1";
    private final String KOUEN_LIST_COUNT_TO = "10";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters of the layout's root are not
        // applied.
        return inflater.inflate(R.layout.home_category, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: init sets mItem and initViews finds the list and progress views, and both
        // are needed by the tab layout setup and by the request, which reads mItem.id.
        init();
        initViews();
        initDynamicTabLayout(new ViewGroup[]{mRecyclerView});
        setupDynamicTabLayout(mRecyclerView);
        executeEventsCategory();
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        if (mItem != null) {
            setTitle(mItem.name);
        }
        ReproUtils.track("screen_category");
    }

    private void init() {
        Serializable s = getArgumentsSerializable();
        if (s instanceof CategorySerializableItem) {
            mItem = (CategorySerializableItem) s;
            AnalyticsUtils.sendScreen(getActivity(), String.format("カテゴリー（%s）", mItem.name));
        } else {
            // Without a category item the fragment stops itself and mItem is left null.
            stopThisFragment();
        }
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mProgressView = findViewById(R.id.listview_top_progress);
    }

    private void executeEventsCategory() {
        // Shown before the request; the finish callback below hides it.
        mProgressView.setVisibility(View.VISIBLE);
        AllBeanHelper.eventsCategory(mExecutorService, mItem.id, KOUEN_LIST_COUNT_FROM, KOUEN_LIST_COUNT_TO, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object result) {
                super.onMainThreadTaskSuccess(result);
                BeanEventsCategory item = (BeanEventsCategory) result;
                setupAdapter(item);
            }

            @Override
            public void onMainThreadTaskFailed(Object result) {
                super.onMainThreadTaskFailed(result);
                // The error dialog is shown only while this fragment is active.
                if (isActive()) {
                    AllBeanHelper.showErrorDialog(context, result);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object result) {
                super.onMainThreadTaskFinish(result);
                mProgressView.setVisibility(View.GONE);
            }
        });
    }

    private void setupAdapter(BeanEventsCategory item) {
        // infos stays empty, so the adapter receives no info lines.
        ArrayList<String> infos = new ArrayList<>();

        // Category
        List<BeanEventsSubCategoryItem> subCategoryItems = item.getSubcategory_names_array();
        ArrayList<BaseItem> itemList = new ArrayList<>();
        for (BeanEventsSubCategoryItem i : subCategoryItems) {
            List<BeanEventsSubCategoryChild> children = i.getSubcategory_child_array();
            // A subcategory whose children are null or empty becomes a single BasicDataItem, and
            // one with children becomes a GroupDataItem. For example, three subcategories where
            // one has two children give two BasicDataItems and one GroupDataItem.
            if (children == null || children.size() <= 0) {
                itemList.add(new BasicDataItem(i.getSubcategory_id(), i.getSubcategory_root(), 0));
            } else {
                itemList.add(new GroupDataItem(i, 0));
            }
        }

        // Kouen
        if (isEnableKouenRanking()) {
            List<BeanKouenItem> kouenItems = item.getKouentxt_array();
            // A null Kouen list simply adds no rows.
            if (kouenItems != null) {
                for (BeanKouenItem i : kouenItems) {
                    // Kouen rows are tagged 1 while category rows are tagged 0, and they follow
                    // all category rows.
                    itemList.add(new KouenDataItem(i, 1));
                }
            }
        }

        // Footer 無し

        final CategoryAdapter adapter = new CategoryAdapter(context, itemList, infos);
        adapter.setOnItemClickListener(new OnCategoryItemClickListener() {
            @Override
            public void onChildItemClick(BaseViewHolder holder, GroupDataItem item, BeanEventsSubCategoryChild child) {
                onCategoryChildClick(holder, item, child);
            }

            @Override
            public void onCategoryClick(BaseViewHolder holder, BasicDataItem item) {
                onCategoryItemClick(holder, item);
            }

            // Group row clicks are not forwarded to subclasses.
            @Override
            public void onGroupItemClick(BaseViewHolder holder, GroupDataItem item, boolean isExpand) {
            }

            @Override
            public void onKouenClick(BaseViewHolder holder, KouenDataItem item) {
                onKouenItemClick(holder, item);
            }
        });

        // The header decoration is built from the same adapter the list uses, and the divider is
        // added after it.
        DoubleHeaderDecoration decor = new DoubleHeaderDecoration(adapter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(decor);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context));
    }

    /**
     * Subclasses override this to leave out the Kouen rows; the default includes them.
     */
    protected boolean isEnableKouenRanking() {
        return true;
    }

    protected abstract void onCategoryChildClick(BaseViewHolder holder, GroupDataItem item, BeanEventsSubCategoryChild child);

    protected abstract void onCategoryItemClick(BaseViewHolder holder, BasicDataItem item);

    /**
     * Kouen clicks are ignored unless a subclass overrides this.
     */
    protected void onKouenItemClick(BaseViewHolder holder, KouenDataItem item) {
    }
}
