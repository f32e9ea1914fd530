/*
 * Shows special-event performances in one RecyclerView, loaded page by page. executeEventsSpecial
 * asks the superclass for the first page through runSuperExecuteEventsSpecial, which sets
 * readLock. setupSpecialItemList then appends the result to data, rebuilds the header map, updates
 * hasNext and clears readLock. The scroll listener from setupDynamicTabLayout asks for the
 * following page when scrolling stops at the end of data, and hides or shows the tab layout by
 * scroll direction. Tapping a performance opens TicketListFragment for it.
 */
package jp.co.cyleza.fragments.home;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.EventSpecialListType2Adapter;
import jp.co.cyleza.bean.BeanEventsSpecialItem;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.TicketsSearchItem;

public class EventSpecialListType2Fragment extends EventSpecialListFragment {

    protected EventSpecialListType2Adapter mAdapter;

    protected boolean hasNext = true;
    /**
     * Set when a page is requested and cleared at the end of setupSpecialItemList; while it is
     * set, further page requests are dropped.
     */
    protected boolean readLock = false;

    /**
     * Page size; each request asks the superclass for one item more than this.
     */
    final int ITEM_INTERVAL = 10000;

    ArrayList<EventSpecialListType2Adapter.EventSpecialListItem> data = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_event_special_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActive() {
        super.onActive();
    }

    @Override
    protected void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new EventSpecialListType2Adapter(context);
        mAdapter.setOnItemClickListener(new EventSpecialListType2Adapter.OnItemClickListener() {
            @Override
            public void onClick(EventSpecialListType2Adapter.ViewHolder holder, BeanKouenItem item) {
                startTicketListFragment(item.getKouen_id(), item.getKouen_txt(), mItem.narrow, new StartPrefPair("", "0", ""));
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        mProgress = findViewById(R.id.progress);
    }

    protected void startTicketListFragment(String kouenId, String kouenName, String narrow, StartPrefPair startPrefPair) {
        TicketsSearchItem item = new TicketsSearchItem(kouenId, kouenName);
        item.setKouen_name(kouenName);
        item.setNarrow(narrow);
        item.addStartPrefPair(startPrefPair);
        startFragment(this, new TicketListFragment(), item);
    }

    @Override
    protected void executeEventsSpecial() {
        // First page: from 1 to 10000, passed to the superclass as 1 to 10001.
        runSuperExecuteEventsSpecial(1, ITEM_INTERVAL);
    }

    @Override
    protected void setupDynamicTabLayout(RecyclerView recyclerView) {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts at 9999, so an idle state reported before any onScrolled call counts as the
            // end of the list while data holds at most 10000 items.
            private int oldPos = 9999;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load the next page once the end of the list has been reached and scrolling stopped
                if (oldPos >= data.size() - 1 && hasNext && newState == 0) {
                    // With 10001 items held, this requests 10001 to 20000, passed on as 10001 to
                    // 20001.
                    runSuperExecuteEventsSpecial(data.size(), data.size() + ITEM_INTERVAL - 1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (oldPos < pos) {
                    hideTabLayout();
                } else if (oldPos > pos) {
                    showTabLayout();
                }
                oldPos = pos;
            }
        });
    }

    private void runSuperExecuteEventsSpecial(final int from, final int to) {
        if (readLock) return;
        readLock = true;
        // to + 1 fetches one extra item, and setupSpecialItemList uses its presence to set
        // hasNext.
        super.executeEventsSpecial(from, to + 1);
    }

    @Override
    protected void setupSpecialItemList(ArrayList<BeanEventsSpecialItem> itemList) {
        if (itemList == null || itemList.isEmpty()) return;
        if (mAdapter != null) {
            if (data.size() > ITEM_INTERVAL) {
                mAdapter.removeLastMData();
            }
            // Maps the index in data where a category's items begin to that category's title, only
            // for categories whose header_display is "1"; getHeader_display must not be null.
            SparseArray headers = new SparseArray();
            int count = -1;
            for (BeanEventsSpecialItem item : itemList) {
                if (item.getHeader_display().equals("1")) {
                    String title = item.getSpecialcate_txt();
                    headers.put(data.size(), title);
                }
                ArrayList<BeanKouenItem> arraylist = item.getKouentxt_array();
                // A null or empty array ends the method here, so neither the adapter nor readLock
                // is updated for this batch.
                if (arraylist == null || arraylist.isEmpty()) return;
                // Recomputed for every category, so the last one decides; 10001 items give 10001 %
                // 10001 == 0, which is true, while 500 items give false.
                hasNext = arraylist.size() % (ITEM_INTERVAL + 1) == 0;
                // Index of the category within this batch, starting at 0, stored with each of its
                // items.
                count++;
                for (BeanKouenItem kouenItem : arraylist) {
                    data.add(new EventSpecialListType2Adapter.EventSpecialListItem(kouenItem, count));
                }
            }
            mAdapter.setLastData(!hasNext);
            mAdapter.setData(data, headers);
            readLock = false;
        }
    }

}
