/*
 * Shows the stored search history as a list, switching to an empty-state label when no rows
 * remain. The constructor looks up the views and then wires the adapter once. Each onVisible call
 * reloads every row from the search_history table, newest first, and refreshes the visibility.
 * Tapping a row passes its id and name to the listener as a kouen selection. The delete button
 * removes the row from the database and from the adapter, then toggles the visibility again.
 */
package jp.co.cyleza.fragments.multiuse;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.SearchHistoryAdapter;
import jp.co.cyleza.database.DatabaseSpace;
import jp.co.cyleza.database.InsertHistoryHelper;
import jp.co.cyleza.item.HistoryItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;

public class SearchHistoryController extends BaseSearchListController {

    private ListView mListView;
    private TextView mEmptyView;
    private SearchHistoryAdapter mAdapter;

    public SearchHistoryController(View contentView) {
        super(contentView);
        // findViews must run first because initViews sets the adapter on mListView, which would
        // still be null otherwise.
        findViews();
        initViews();
    }

    @Override
    public void onVisible(EditText et) {
        // The rows are reloaded from the database on every show rather than cached, so entries
        // inserted since the last show also appear.
        mAdapter.setItem(getHistoryItems());
        showEmptyViewIfNeed();
    }

    @Override
    public void onDestroy() {
    }

    private void findViews() {
        mListView = (ListView) mContentView.findViewById(R.id.search_history_list);
        mEmptyView = (TextView) mContentView.findViewById(R.id.empty_history);
    }

    private void initViews() {
        // One helper is created per controller and captured by the delete listener below.
        final InsertHistoryHelper insertHistoryHelper = new InsertHistoryHelper(mContext);
        mAdapter = new SearchHistoryAdapter(mContext);
        mAdapter.setOnDeleteItemClickListener(new SearchHistoryAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteItemClick(HistoryItem item) {
                // The row is deleted from storage before it leaves the adapter, so the screen
                // matches the table; showEmptyViewIfNeed then swaps in the label when the last row
                // goes.
                insertHistoryHelper.deleteSearchHistory(item.id);
                mAdapter.deleteItem(item);
                showEmptyViewIfNeed();
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With no listener attached, the tap is ignored.
                if (mListener != null) {
                    HistoryItem item = (HistoryItem) parent.getAdapter().getItem(position);
                    KouenSerializableItem kouenSerializableItem =
                            new KouenSerializableItem(item.id, item.name, 0);
                    mListener.onKouenClick(kouenSerializableItem, 0);
                }

            }
        });
    }

    private ArrayList<HistoryItem> getHistoryItems() {

        ArrayList<HistoryItem> historyItems = new ArrayList<>();
        SQLiteDatabase db = DatabaseSpace.getInstatnce().getReadDatabase(mContext);
        Cursor cursor = null;

        try {
            // Passing true makes the query distinct, so a repeated (id, name) pair shows once;
            // "date desc" puts the most recent search first.
            cursor = db.query(true, "search_history", new String[]{"id", "name"}, null,
                    null, null, null, "date desc", null);

            while (cursor.moveToNext()) {
                historyItems.add(new HistoryItem(cursor.getString(0), cursor.getString(1)));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }

            // The database is closed after every read, and the next call opens it again through
            // getReadDatabase.
            if (db != null) {
                db.close();
            }
        }
        return historyItems;
    }

    private void showEmptyViewIfNeed() {

        // With 3 rows the list is VISIBLE and the label GONE; with 0 rows it is the reverse.
        int listShow = mAdapter.getCount() != 0 ? View.VISIBLE : View.GONE;
        int emptyShow = mAdapter.getCount() != 0 ? View.GONE : View.VISIBLE;
        mListView.setVisibility(listShow);
        mEmptyView.setVisibility(emptyShow);

    }
}
