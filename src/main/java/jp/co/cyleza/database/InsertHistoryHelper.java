/*
 * Keeps a search history in the search_history table, one row per id with name, num and a date
 * stamp, on the database handed out by DatabaseSpace. Each public method first runs
 * createTableIfNeed, then opens a writable connection through InitDB, does one operation and
 * closes it, reassigning the shared db field each time. InsertOrUpdateSearchHistory looks the id
 * up, closes its connection, then hands off to UpdateSearchHistory or InsertSearchHistory, which
 * open their own. Dates are written by getCurDateString as fixed-width yyyyMMddHHmmss text, so
 * sorting the date column as text gives time order.
 */
package jp.co.cyleza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 検索履歴データベース
 */
public class InsertHistoryHelper implements DatabaseInfo {

	private SQLiteDatabase db;

	private Context context;

	public InsertHistoryHelper(Context context) {
		this.context = context;
	}

	/**
	 * 検索履歴テーブルを作成
	 */
	private void createTableIfNeed() {
		// Opens its own writable connection and closes it after the create statement; db is set to
		// null after closing so the trailing close below does not run a second time.
		db = InitDB();
		if (!db.isReadOnly()) {
			if (db != null) {
				// All columns are text; "if not exists" makes repeat calls harmless, which is why
				// every public method can call this first.
				String sql = "create table if not exists search_history (id text,name text,num text,date text ) ;";
				db.execSQL(sql);
				db.close();
				db = null;
			}
		}
		if (db != null) {
			db.close();
		}
	}

	public SQLiteDatabase InitDB() {
		return DatabaseSpace.getInstatnce().getWriteDatabase(context);
	}

	/**
	 * 検索履歴データが存在かどうかを判断
	 *
	 * @param condition 検索条件
	 */
	public void InsertOrUpdateSearchHistory(String condition, String name,
			String num) {
		createTableIfNeed();
		db = InitDB();
		if (!db.isReadOnly()) {
			if (db != null) {
				// The second entry "name,date" is one string that ends up in the select list as
				// two columns; only the row count of this query is used.
				String[] columns = { "id", "name,date" };// 要返回的列
				Cursor cursor = db.query(TABLE_SEARCH_HISTORY, columns,
						"id=?", new String[] { condition }, null, null, null);
				boolean exists = false;
				// Any row with this id counts as existing, so a known id is updated in place
				// instead of getting a second row.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.close();
					cursor = null;
					exists = true;
				}
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				// The connection is closed before delegating because the update and insert methods
				// open their own through InitDB and overwrite db.
				db.close();
				db = null;
				if (exists) {
					UpdateSearchHistory(condition, name, num);
				} else {
					InsertSearchHistory(condition, name, num);
				}
			}
		}

		if (db != null) {
			db.close();
		}
	}

	/**
	 * 検索履歴を更新
	 *
	 * @param condition 検索条件
	 */
	public void UpdateSearchHistory(String condition, String name, String num) {
		createTableIfNeed();
		db = InitDB();
		if (!db.isReadOnly() && db != null) {

			// A fresh date stamp moves this entry to the top of the date-descending list returned
			// by getHistoryItems.
			String date = getCurDateString();
			ContentValues cv = new ContentValues();
			cv.put("date", date);
			cv.put("name", name);
			cv.put("num", num);
			// Every row whose id equals condition gets the new name, num and date.
			db.update(TABLE_SEARCH_HISTORY, cv, "id=?",
					new String[] { condition });
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * 検索履歴を挿入
	 *
	 * @param condition 検索条件
	 */
	public void InsertSearchHistory(String condition, String name, String num) {
		createTableIfNeed();
		db = InitDB();
		if (!db.isReadOnly() && db != null) {

			String date = getCurDateString();
			ContentValues cv = new ContentValues();
			cv.put("id", condition);
			cv.put("name", name);
			cv.put("num", num);
			cv.put("date", date);
			db.insert(TABLE_SEARCH_HISTORY, "", cv);
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * 検索履歴削除
	 */
	public void deleteSearchHistory(String condition) {
		createTableIfNeed();
		db = InitDB();
		if (db != null && !db.isReadOnly()) {
			db.delete(TABLE_SEARCH_HISTORY, "id=?", new String[] { condition });
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * 検索履歴データ取得
	 */
	public ArrayList<String[]> getHistoryItems() {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		Cursor mCursor = null;
		SQLiteDatabase lDatabase = DatabaseSpace.getInstatnce()
				.getReadDatabase(context);
		try {
			// Distinct query sorted by date descending; since the stamp runs from year down to
			// second at fixed width, a later time always compares greater as text.
			mCursor = lDatabase.query(true, TABLE_SEARCH_HISTORY, new String[] {
					"id", "name", "num", "date" }, null, null, null, null,
					"date desc", null);
			// An empty table returns null rather than an empty list, and so does an
			// SQLiteException, so callers must check for null.
			if (mCursor != null && mCursor.getCount() == 0) {
				return null;
			}
			while (mCursor.moveToNext()) {
				// The date column is read but not copied; each array holds id, name and num in
				// that order.
				String[] data = new String[3];
				data[0] = mCursor.getString(0);
				data[1] = mCursor.getString(1);
				data[2] = mCursor.getString(2);
				rows.add(data);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			if (lDatabase != null) {
				lDatabase.close();
			}
		}
		return rows;
	}

	/**
	 * 現在のシ間を取得
	 */
	public String getCurDateString() {
		// A new formatter per call; the 14-character result is what the date column sorts on.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}
}
