/*
 * Lists the items of one home content section in a ListView, 50 at a time. A header holds sort
 * tabs and a search box, and a loading footer is shown while more pages exist. init builds the
 * views and calls refreshList, which clears the list and requests the first page; stopping at the
 * last row requests the next one. executeEventsGenremore asks for one row more than a page to
 * learn whether another page exists. Each callback compares its captured mRequestSeq with the
 * current value.
 */
package jp.co.cyleza.fragments.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.MoreInfoRecyclerAdapter;
import jp.co.cyleza.bean.BeanAppsHomeContents;
import jp.co.cyleza.bean.BeanAppsHomeContentsItem;
import jp.co.cyleza.bean.BeanEventsGenremore;
import jp.co.cyleza.fragments.base.BaseDynamicTabLayoutFragment;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * さらに表示される一覧
 */
public class HomeMoreInfoFragment extends BaseDynamicTabLayoutFragment {

    /**
     * Set from the fragment argument; the rest of init runs only when that argument is a
     * BeanAppsHomeContents.
     */
    private BeanAppsHomeContents mItem;
    private String mTitle;

    private View progress;
    private ListView mListView;
    private MoreInfoRecyclerAdapter mAdapter;

    private View mSearchBox;

    private View mLoadingView;

    /**
     * True when the latest response held one row more than a page.
     */
    private boolean haveNext;

    private TabLayout mTabLayout;

    //全部で50づつ長さ
    private final String ORDER_POPULER = "";
    private final String ORDER_KANA = "kana";
    private final String ORDER_DATE = "date";
    /**
     * Page size; requests ask for 51 rows.
     */
    private final int ITEM_INTERVAL = 50;

    /**
     * While a request runs, further paging calls are dropped. refreshList starts a new request,
     * and results of earlier requests are ignored.
     */
    protected volatile boolean isRun = false;

    /**
     * Raised by each refreshList; callbacks of older requests see a different value and return at
     * once.
     */
    private int mRequestSeq;

    /**
     * Sort value sent with every request and changed by the tabs.
     */
    private String currentOrder = ORDER_POPULER;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_more_info, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initDynamicTabLayout(getInsideBottomPadding(), new ViewGroup[]{mListView});
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle(mTitle);
    }

    private void init() {
        Serializable serializable = getArgumentsSerializable();
        if (serializable instanceof BeanAppsHomeContents) {
            mItem = (BeanAppsHomeContents) serializable;
            progress = findViewById(R.id.progress);
            mListView = (ListView) findViewById(R.id.list_view);
            mAdapter = new MoreInfoRecyclerAdapter(context);
            // Footer shown at the end of the list only while haveNext is true.
            mLoadingView = LayoutInflater.from(context).inflate(R.layout.multiuse_progress_bar, mListView, false);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The header view takes position 0, so item positions are shifted by one; the
                    // header and the footer fall outside the range and are ignored.
                    int index = position - 1;
                    if (index < 0 || index >= mAdapter.getCount()) return;
                    BeanAppsHomeContentsItem item = mAdapter.getItem(index);
                    KouenSerializableItem kouenSerializableItem = new KouenSerializableItem(item.getKouen_id(), item.getKouen_txt(), item.getCount_i());
                    startFragment(HomeMoreInfoFragment.this, new HomeDateListFragment(), kouenSerializableItem);
                }
            });
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int oldFirstPos, oldLastPos;

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    int count = mAdapter.getCount();
                    // oldLastPos is one past the last visible position, and the header puts the
                    // last item at position count, so oldLastPos > count once that item is on
                    // screen: with 50 items and positions 41 to 50 visible, 41 + 10 = 51 > 50.
                    if (oldLastPos > count && scrollState == 0 && count > 0 && haveNext) {
                        // With 50 items, this asks for 51 to 100, sent as 51 to 101.
                        executeEventsGenremore(count + 1, count + ITEM_INTERVAL);
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (oldFirstPos < firstVisibleItem) {
                        // Hides only while the fragment is active; showing has no such check.
                        if (isActive()) {
                            hideTabLayout();
                        }
                    } else if (oldFirstPos > firstVisibleItem) {
                        showTabLayout();
                    }
                    oldFirstPos = firstVisibleItem;
                    oldLastPos = oldFirstPos + visibleItemCount;
                }
            });
            refreshList();
            View v = LayoutInflater.from(context).inflate(R.layout.home_more_info_header, mListView, false);
            mTabLayout  = (TabLayout) v.findViewById(R.id.tab_layout);
            // LinkedHashMap keeps insertion order, so the tabs appear in this order, and on
            // selection the titles map back to sort values.
            final Map<String, String> tabTitles = new LinkedHashMap<String, String>() {{
                put("人気順", ORDER_POPULER);
                put("50音順", ORDER_KANA);
                put("日程順", ORDER_DATE);
            }};

            for (Map.Entry<String, String> entry : tabTitles.entrySet()) {
                mTabLayout.addTab(mTabLayout.newTab().setText(entry.getKey()));
            }
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    currentOrder = tabTitles.get(tab.getText());
                    // A new order starts over from the first page; reselecting a tab does nothing.
                    refreshList();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            mSearchBox = v.findViewById(R.id.search_layout);
            mSearchBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startFragment(HomeMoreInfoFragment.this, new HomeSearchFragment());
                }
            });
            mListView.addHeaderView(v);
            mListView.setAdapter(mAdapter);
            ReproUtils.track(String.format("screen_genre_more_%s", mItem.getMore_info()));
        }
    }

    private void refreshList(){
        // Bumping the sequence makes any running request stale, and clearing isRun lets the new
        // first page start at once.
        mRequestSeq++;
        isRun = false;
        mAdapter.clear();
        progress.setVisibility(View.VISIBLE);
        executeEventsGenremore(1, ITEM_INTERVAL);
    }

    private void executeEventsGenremore(final int from, final int to) {
        if (isRun) return;
        isRun = true;
        final int seq = mRequestSeq;
        final String fromS = String.valueOf(from);
        // One row past the page, so a full page plus one signals more data.
        final String toS = String.valueOf(to + 1);
        AllBeanHelper.eventsGenremore(mExecutorService, mItem.getMore_info(), currentOrder, fromS, toS, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object data) {
                super.onMainThreadTaskSuccess(data);
                if (seq != mRequestSeq) return;
                if (data == null || !(data instanceof BeanEventsGenremore)) {
                    return;
                } else if (((BeanEventsGenremore) data).getKouentxt_array().size() <= 0) {
                    return;
                }
                final BeanEventsGenremore beanEventsGenremore = (BeanEventsGenremore) data;
                // 51 rows give 51 % 51 == 0, so haveNext is true and the extra row is dropped
                // below, leaving 50; 30 rows give false and all of them are shown.
                haveNext = beanEventsGenremore.getKouentxt_array().size() % (ITEM_INTERVAL + 1) == 0;
                // The footer is removed every time and added back only when more pages exist.
                mListView.removeFooterView(mLoadingView);
                if (haveNext) {
                    //削除不要の１つを削除
                    beanEventsGenremore.getKouentxt_array().remove(beanEventsGenremore.getKouentxt_array().size() - 1);
                    mListView.addFooterView(mLoadingView);
                }
                mAdapter.addAll(beanEventsGenremore.getKouentxt_array());
                // mTitle is set only here, so the first response that arrives supplies the title.
                if (TextUtils.isEmpty(mTitle)) {
                    mTitle = beanEventsGenremore.getTitle();
                    setTitle(mTitle);
                }
            }

            @Override
            public void onMainThreadTaskFailed(Object data) {
                super.onMainThreadTaskFailed(data);
                if (seq != mRequestSeq) return;
                // The error dialog and the footer removal happen only while the fragment is
                // active.
                if (isActive()) {
                    AllBeanHelper.showErrorDialog(context, data);
                    mListView.removeFooterView(mLoadingView);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object data) {
                super.onMainThreadTaskFinish(data);
                // Only the current request hides the progress and clears isRun; a stale one leaves
                // both to the newer request.
                if (seq != mRequestSeq) return;
                progress.setVisibility(View.GONE);
                isRun = false;
            }
        });
    }

    protected int getInsideBottomPadding() {
        // Bottom padding equals the fab size plus the fab's bottom padding.
        Resources r = getResources();
        return r.getDimensionPixelSize(R.dimen.ticket_list_fab_size) + r.getDimensionPixelSize(R.dimen.ticket_list_fab_padding_bottom);
    }

}
