/*
 * Turns text typed into a search field into server-side suggestions, and turns a tapped suggestion
 * into a tag query or a kouen selection for the listener. Text changes and onVisible both go
 * through executeEventsSearch. It normalises the query, shows a prompt for empty input, skips a
 * repeat of lastKeyword, and otherwise queues a request on a single-thread executor. The result
 * callback replaces the adapter data and toggles the list against the empty label. onDestroy shuts
 * the executor down.
 */
package jp.co.cyleza.fragments.multiuse;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.SuggestAdapter;
import jp.co.cyleza.bean.BeanEventsSearch;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.database.InsertHistoryHelper;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.webserver.AllBeanHelper;

public class SearchSuggestController extends BaseSearchListController {

    private ListView mListView;
    private TextView mEmptyView;
    private SuggestAdapter mAdapter;

    /**
     * Because this starts empty, the first non-empty query always triggers a search.
     */
    private String lastKeyword = "";
    /**
     * One core thread, one maximum thread and an unbounded queue mean that requests run one at a
     * time in submission order and none are dropped while the pool is running.
     */
    private ThreadPoolExecutor mWorkerThread = new ThreadPoolExecutor(1, 1, TimeUnit.MILLISECONDS.toMillis(0), TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private String queryMode;

    public SearchSuggestController(View contentView, String queryMode) {
        super(contentView);
        // With an unbounded queue, rejection happens only once the pool is shut down; the handler
        // logs the rejection and calls shutdown again instead of throwing.
        this.mWorkerThread.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (Const.DEBUG) {
                    Log.d("SearchSuggestController", "rejectedExecution");
                }

                executor.shutdown();
            }
        });
        this.queryMode = queryMode;
        findViews();
        initViews();
    }

    @Override
    public void onVisible(EditText editText) {
        // If the field text has not changed since the last search, the repeat check in
        // executeEventsSearch makes this call do nothing.
        executeEventsSearch(editText.getText().toString());
    }

    @Override
    public void onDestroy() {
        if (mWorkerThread != null) {
            mWorkerThread.shutdown();
        }
    }

    private void findViews() {
        mListView = (ListView) mContentView.findViewById(R.id.suggest_list);
        mEmptyView = (TextView) mContentView.findViewById(R.id.empty_suggest);
    }

    private void initViews() {
        final InsertHistoryHelper insertHistoryHelper = new InsertHistoryHelper(mContext);
        mAdapter = new SuggestAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener == null) {
                    return;
                }

                Object item = mAdapter.getItem(position);
                // Items that are not a BeanKouenItem are ignored.
                if (item instanceof BeanKouenItem) {
                    BeanKouenItem kouenItem = (BeanKouenItem) item;
                    // Tag fields take precedence: a tag with both an id and a text opens a tag
                    // query. Otherwise the kouen fields are used, and if either of them is empty
                    // the tap does nothing.
                    if (TextUtils.isEmpty(kouenItem.getTag_id()) || TextUtils.isEmpty(kouenItem.getTag_txt())) {
                        if (TextUtils.isEmpty(kouenItem.getKouen_id()) || TextUtils.isEmpty(kouenItem.getKouen_txt())) {
                            return;
                        }

                        KouenSerializableItem kouenSerializableItem = new KouenSerializableItem(kouenItem.getKouen_id(),
                                kouenItem.getKouen_txt(), kouenItem.getCount_i());
                        // Only kouen taps are written to the search history; tag taps are not
                        // recorded.
                        insertHistoryHelper.InsertOrUpdateSearchHistory(kouenItem.getKouen_id(), kouenItem.getKouen_txt(), "0");
                        // This passes 1 as the second argument, while the history list passes 0
                        // for the same callback.
                        mListener.onKouenClick(kouenSerializableItem, 1);
                        return;
                    }
                    TagQuerySerializableItem tagQueryItem = new TagQuerySerializableItem(kouenItem.getTag_id(),
                            kouenItem.getTag_txt(), "active", true);
                    mListener.onTagClick(tagQueryItem);
                }
            }
        });

        // Sets the starting visibility from the adapter count before any search has run.
        int listShow = mAdapter.getCount() != 0 ? View.VISIBLE : View.GONE;
        int emptyShow = mAdapter.getCount() != 0 ? View.GONE : View.VISIBLE;
        mListView.setVisibility(listShow);
        mEmptyView.setVisibility(emptyShow);
    }

    /**
     * Synchronized because both onTextChanged and onVisible call this method and both read and
     * write lastKeyword.
     */
    public synchronized void executeEventsSearch(String query) {

        if (query == null) {
            query = "";
        }

        query = query.replace("　", " ").trim();

        // Recording "" as the last keyword means that typing the earlier word again runs a fresh
        // search.
        if (TextUtils.isEmpty(query) || query.length() == 0) {
            mEmptyView.setText("検索ワードを入力してください");
            mEmptyView.setVisibility(View.VISIBLE);

            mListView.setVisibility(View.GONE);

            mAdapter.clearData();
            this.lastKeyword = query;
            return;
        }

        // Repeats are skipped after normalising; for example, "abc" followed by "abc " trims to
        // the same text, so no request is sent.
        if (query.equals(this.lastKeyword)) {
            return;
        }


        try {
            AllBeanHelper.eventsSearch(mWorkerThread, query, queryMode, new AllBeanHelper.APISimpleListener() {

                @Override
                public void onMainThreadTaskSuccess(Object data) {
                    super.onMainThreadTaskSuccess(data);
                    // lastKeyword is read when the reply is delivered, not when it was requested,
                    // so a reply that arrives after the field was cleared is dropped and the
                    // prompt stays.
                    String keyword = SearchSuggestController.this.lastKeyword;

                    if (TextUtils.isEmpty(keyword) || keyword.length() == 0) {
                        return;
                    }

                    // The cast assumes eventsSearch delivers a BeanEventsSearch.
                    BeanEventsSearch eventsSearch = (BeanEventsSearch) data;

                    mAdapter.clearData();
                    mAdapter.setData(eventsSearch.getKouentxt_array());
                    mAdapter.notifyDataSetChanged();
                    // A reply with zero suggestions shows the no-suggestion label in place of the
                    // list.
                    if (mAdapter.getCount() == 0) {
                        mEmptyView.setText("予測ワードがありません");
                        mEmptyView.setVisibility(View.VISIBLE);

                        mListView.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                    }

                    mAdapter.notifyDataSetChanged();

                }
            });
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
        // This runs right after queuing, even if submission threw, so the callback above sees the
        // newest text and a failed query is not retried until the text changes.
        this.lastKeyword = query;
    }

    @Override
    public void onTextChanged(String txt) {
        super.onTextChanged(txt);
        // Every text change passes through the same normalise, skip and queue path.
        executeEventsSearch(txt);
    }
}
