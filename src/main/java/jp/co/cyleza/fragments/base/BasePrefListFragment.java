/*
 * Builds and shows a selectable list of prefecture rows grouped into region sections, and leaves
 * it to subclasses to react to taps. When the fragment arguments carry a PrefSectionItem, that
 * item and its selection flags are shown as they are. Otherwise createPrefData builds 48 rows (a
 * top row plus codes 1 to 47) in 9 sections, and the ids from getDefaultSelectedId are marked
 * selected. The section item feeds a PrefListAdapter, whose clicks go to the abstract onPrefClick,
 * and the RecyclerView draws section headers and dividers through two item decorations.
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
import jp.co.cyleza.adapter.PrefListAdapter;
import jp.co.cyleza.adapter.holder.PrefListViewHolder;
import jp.co.cyleza.item.PrefItem;
import jp.co.cyleza.item.PrefSectionItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.PrefUtils;
import jp.co.cyleza.view.decoration.DividerItemDecoration;
import jp.co.cyleza.view.decoration.DoubleHeaderDecoration;

public abstract class BasePrefListFragment extends BaseFragment {

    protected RecyclerView mRecyclerView;
    protected PrefListAdapter mAdapter;
    /**
     * Holds the section titles and rows the adapter shows; it is set from the arguments in init or
     * built in initView, and is not reassigned afterwards in this class.
     */
    protected PrefSectionItem mSectionItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pref_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first, because initView builds default data only when init left
        // mSectionItem null.
        init();
        initView();
    }

    private void init() {
        Serializable serializable = getArgumentsSerializable();
        // The analytics screen is sent only on this path, so a fragment started without a
        // PrefSectionItem argument sends nothing here.
        if (serializable instanceof PrefSectionItem) {
            mSectionItem = (PrefSectionItem) serializable;
            AnalyticsUtils.sendScreen(getActivity(), "開催地指定");
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Defaults are applied only to freshly built data, so a section item passed in the
        // arguments keeps its own selection flags.
        if (mSectionItem == null) {
            mSectionItem = createPrefData();
            List<PrefItem> prefItemList = mSectionItem.items;
            List<Integer> defaultIds = getDefaultSelectedId();
            if (!defaultIds.isEmpty()) {
                for (Integer id : defaultIds) {
                    // Ids are used as list positions, and these match the row codes because
                    // createPrefData adds rows in order 0 to 47; an id of 48 or more is skipped.
                    // Example: id 13 selects the fourteenth row, the one built from
                    // PrefUtils.getPref(13).
                    if (prefItemList.size() > id) {
                        prefItemList.get(id).isSelected = true;
                    }
                }
            }
        }
        mAdapter = new PrefListAdapter(context, mSectionItem);

        // Adapter clicks are forwarded unchanged to the subclass's onPrefClick.
        mAdapter.setOnPrefClickListener(new PrefListAdapter.OnPrefClickListener() {
            @Override
            public void onClick(PrefListViewHolder holder, List<PrefItem> list, PrefItem prefItem) {
                BasePrefListFragment.this.onPrefClick(holder, list, prefItem);
            }
        });

        DoubleHeaderDecoration headerDecoration = new DoubleHeaderDecoration(mAdapter);

        // The header decoration is added before the divider, so it comes first in the
        // RecyclerView's decoration order.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(headerDecoration);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context));
    }

    /**
     * Each PrefItem gets its code as a string, a label, and a section number that indexes
     * titileList. The top row uses section 0, whose title is empty, and each region title is added
     * just before its rows, so section numbers 1 to 8 line up with titles 1 to 8. Example: code 13
     * is added after the third title, so it gets section 2.
     */
    private PrefSectionItem createPrefData() {
        List<String> titileList = new ArrayList<>();
        List<PrefItem> prefList = new ArrayList<>();

        titileList.add("");
        prefList.add(new PrefItem(Integer.toString(0), getTopSectionString(), 0));

        titileList.add("北海道・東北");
        prefList.add(new PrefItem(Integer.toString(1), PrefUtils.getPref(1), 1));
        prefList.add(new PrefItem(Integer.toString(2), PrefUtils.getPref(2), 1));
        prefList.add(new PrefItem(Integer.toString(3), PrefUtils.getPref(3), 1));
        prefList.add(new PrefItem(Integer.toString(4), PrefUtils.getPref(4), 1));
        prefList.add(new PrefItem(Integer.toString(5), PrefUtils.getPref(5), 1));
        prefList.add(new PrefItem(Integer.toString(6), PrefUtils.getPref(6), 1));
        prefList.add(new PrefItem(Integer.toString(7), PrefUtils.getPref(7), 1));

        titileList.add("関東");
        prefList.add(new PrefItem(Integer.toString(8), PrefUtils.getPref(8), 2));
        prefList.add(new PrefItem(Integer.toString(9), PrefUtils.getPref(9), 2));
        prefList.add(new PrefItem(Integer.toString(10), PrefUtils.getPref(10), 2));
        prefList.add(new PrefItem(Integer.toString(11), PrefUtils.getPref(11), 2));
        prefList.add(new PrefItem(Integer.toString(12), PrefUtils.getPref(12), 2));
        prefList.add(new PrefItem(Integer.toString(13), PrefUtils.getPref(13), 2));
        prefList.add(new PrefItem(Integer.toString(14), PrefUtils.getPref(14), 2));

        titileList.add("甲信越・北陸");
        prefList.add(new PrefItem(Integer.toString(15), PrefUtils.getPref(15), 3));
        prefList.add(new PrefItem(Integer.toString(16), PrefUtils.getPref(16), 3));
        prefList.add(new PrefItem(Integer.toString(17), PrefUtils.getPref(17), 3));
        prefList.add(new PrefItem(Integer.toString(18), PrefUtils.getPref(18), 3));
        prefList.add(new PrefItem(Integer.toString(19), PrefUtils.getPref(19), 3));
        prefList.add(new PrefItem(Integer.toString(20), PrefUtils.getPref(20), 3));

        titileList.add("東海");
        prefList.add(new PrefItem(Integer.toString(21), PrefUtils.getPref(21), 4));
        prefList.add(new PrefItem(Integer.toString(22), PrefUtils.getPref(22), 4));
        prefList.add(new PrefItem(Integer.toString(23), PrefUtils.getPref(23), 4));
        prefList.add(new PrefItem(Integer.toString(24), PrefUtils.getPref(24), 4));

        titileList.add("関西");
        prefList.add(new PrefItem(Integer.toString(25), PrefUtils.getPref(25), 5));
        prefList.add(new PrefItem(Integer.toString(26), PrefUtils.getPref(26), 5));
        prefList.add(new PrefItem(Integer.toString(27), PrefUtils.getPref(27), 5));
        prefList.add(new PrefItem(Integer.toString(28), PrefUtils.getPref(28), 5));
        prefList.add(new PrefItem(Integer.toString(29), PrefUtils.getPref(29), 5));
        prefList.add(new PrefItem(Integer.toString(30), PrefUtils.getPref(30), 5));

        titileList.add("中国");
        prefList.add(new PrefItem(Integer.toString(31), PrefUtils.getPref(31), 6));
        prefList.add(new PrefItem(Integer.toString(32), PrefUtils.getPref(32), 6));
        prefList.add(new PrefItem(Integer.toString(33), PrefUtils.getPref(33), 6));
        prefList.add(new PrefItem(Integer.toString(34), PrefUtils.getPref(34), 6));
        prefList.add(new PrefItem(Integer.toString(35), PrefUtils.getPref(35), 6));

        titileList.add("四国");
        prefList.add(new PrefItem(Integer.toString(36), PrefUtils.getPref(36), 7));
        prefList.add(new PrefItem(Integer.toString(37), PrefUtils.getPref(37), 7));
        prefList.add(new PrefItem(Integer.toString(38), PrefUtils.getPref(38), 7));
        prefList.add(new PrefItem(Integer.toString(39), PrefUtils.getPref(39), 7));

        titileList.add("九州・沖縄");
        prefList.add(new PrefItem(Integer.toString(40), PrefUtils.getPref(40), 8));
        prefList.add(new PrefItem(Integer.toString(41), PrefUtils.getPref(41), 8));
        prefList.add(new PrefItem(Integer.toString(42), PrefUtils.getPref(42), 8));
        prefList.add(new PrefItem(Integer.toString(43), PrefUtils.getPref(43), 8));
        prefList.add(new PrefItem(Integer.toString(44), PrefUtils.getPref(44), 8));
        prefList.add(new PrefItem(Integer.toString(45), PrefUtils.getPref(45), 8));
        prefList.add(new PrefItem(Integer.toString(46), PrefUtils.getPref(46), 8));
        prefList.add(new PrefItem(Integer.toString(47), PrefUtils.getPref(47), 8));

        return new PrefSectionItem(titileList, prefList);
    }

    /**
     * Called for each row tap with the tapped holder, the adapter's row list and the tapped item;
     * subclasses supply the response.
     */
    protected abstract void onPrefClick(PrefListViewHolder holder, List<PrefItem> prefList, PrefItem prefItem);

    /**
     * Label for row 0; subclasses may override it.
     */
    protected String getTopSectionString() {
        return "全国";
    }

    /**
     * Row positions to preselect when the list is built from defaults; the empty default
     * preselects nothing.
     */
    protected List<Integer> getDefaultSelectedId() {
        return new ArrayList<>();
    }
}
