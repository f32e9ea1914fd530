/*
 * Keeps a list of recently clicked items (id, name, date) in the recent_click_perform table and
 * trims it whenever a helper is built. The constructor creates the table if needed and then prunes
 * it, first to the 40 newest dates and then by dropping rows more than 30 days old.
 * InsertOrUpdateRecentPerform stamps the current date through AlwaysUseUtil.getCurDateString, and
 * the read methods return rows newest first as String arrays or as BeanKouenItem objects. The db
 * and cursor fields are shared by every method and reassigned by each, and every method opens and
 * closes its own connection from DatabaseSpace.
 */
package jp.co.cyleza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.util.AlwaysUseUtil;

public class InsertRecentPerformHelper implements DatabaseInfo {

	private SQLiteDatabase db;
	private Cursor cursor;
	private Context context;

	public InsertRecentPerformHelper(Context context) {
		this.context = context;
		// The table must exist before delete() queries it, so creation comes first.
		createTableRecentPerformIfNeed();
		delete();
	}

	/**
	 * モーニングクリクイベントテーブルを作成
	 */
	private void createTableRecentPerformIfNeed() {
		// The create statement runs on the connection from getReadDatabase, which is closed right
		// after.
		SQLiteDatabase mSQLiteDatabase = DatabaseSpace.getInstatnce()
				.getReadDatabase(context);
		String sql = "create table if not exists recent_click_perform (id text,name text,date text ) ;";
		mSQLiteDatabase.execSQL(sql);
		mSQLiteDatabase.close();
	}

	/**
	 * モーニングクリクイベントテーブルを削除
	 */
	private void delete() {

		db = DatabaseSpace.getInstatnce().getWriteDatabase(context);
		if (db != null) {
			cursor = db.query(TABLE_RECENT_CLICK_PERFORM,
					new String[] { "id" }, null, null, null, null, "date desc");
			// Pruning by count happens only above 40 rows; the delete keeps each row whose date is
			// among the 40 newest dates, so with 41 rows of distinct dates only the oldest goes,
			// while rows sharing a date with a kept row stay.
			if (cursor != null && cursor.getCount() > 40) {
				cursor.close();
				cursor = null;
				db.execSQL("delete from recent_click_perform where date not in (select date from recent_click_perform order by date desc limit 40)");
				// Nulling db after close keeps the close below from repeating.
				db.close();
				db = null;
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Age-based pruning runs after count pruning and opens its own connections through
		// getRecentPerformItems and oneItemDataDelete.
		deleteRecentAfter30Days();
		if (db != null)
			db.close();
	}

	/**
	 * 以前使用してるモーニングクリックイベントデータが存在かどうか
	 *
	 * @param id 移動先ｉｄ
	 */
	public void InsertOrUpdateRecentPerform(String id, String name) {

		try {
			db = DatabaseSpace.getInstatnce().getWriteDatabase(context);
			if (!db.isReadOnly()) {
				if (db != null) {
					// "name,date" is one string that becomes two select columns; only whether any
					// row matches is used.
					String[] columns = { "id", "name,date" };// 要返回的列
					cursor = db.query(TABLE_RECENT_CLICK_PERFORM, columns,
							"id=?", new String[] { id }, null, null, null);
					boolean exists = false;
					if (cursor != null && cursor.getCount() > 0) {
						cursor.close();
						cursor = null;
						exists = true;
					}
					// Closed before delegating because UpdateRecentPerform and InsertRecentPerform
					// open their own connection into the same db field.
					db.close();
					db = null;
					if (exists) {
						UpdateRecentPerform(id, name);
					} else {
						InsertRecentPerform(id, name);
					}
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
			if (db != null) {
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 原有のモーニングイベントクリックデータ更新
	 *
	 * @param id
	 * @param name
	 */
	public void UpdateRecentPerform(String id, String name) {

		db = DatabaseSpace.getInstatnce().getWriteDatabase(context);
		if (!db.isReadOnly() && db != null) {

			// Re-stamping the date moves an existing item to the front of the date-descending
			// lists.
			String date = AlwaysUseUtil.getCurDateString();
			ContentValues cv = new ContentValues();
			cv.put("name", name);
			cv.put("date", date);
			// Every row with this id gets the new name and date.
			db.update(TABLE_RECENT_CLICK_PERFORM, cv, "id=?",
					new String[] { id });
			db.close();
			db = null;
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * 新規モーニングイベントダータ挿入
	 *
	 * @param id
	 * @param name
	 */
	public void InsertRecentPerform(String id, String name) {

		db = DatabaseSpace.getInstatnce().getWriteDatabase(context);
		if (!db.isReadOnly() && db != null) {

			String date = AlwaysUseUtil.getCurDateString();
			ContentValues cv = new ContentValues();
			cv.put("id", id);
			cv.put("name", name);
			cv.put("date", date);
			db.insert(TABLE_RECENT_CLICK_PERFORM, "", cv);
			db.close();
		}
		if (db != null) {
			db.close();
		}

	}

	/**
	 * 以前使用してるモーニングクリックイベントデータ取得
	 */
	public ArrayList<String[]> getRecentPerformItems() {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		SQLiteDatabase lDatabase = DatabaseSpace.getInstatnce()
				.getReadDatabase(context);
		try {
			// Distinct query over id, name and date, newest first; each array holds those three
			// values in that order.
			cursor = lDatabase.query(true, TABLE_RECENT_CLICK_PERFORM,
					new String[] { "id", "name", "date" }, null, null, null,
					null, "date desc", null);

			while (cursor.moveToNext()) {
				String[] data = new String[3];
				data[0] = cursor.getString(0);
				data[1] = cursor.getString(1);
				data[2] = cursor.getString(2);
				rows.add(data);
			}
		} catch (SQLiteException e) {
			// Returns null on SQLiteException, but an empty list when the table simply has no
			// rows.
			e.printStackTrace();
			return null;
		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			if (lDatabase != null) {
				lDatabase.close();
			}
		}
		return rows;
	}

	/**
	 * 以前使用してるモーニングクリックイベントデータ取得
	 */
	public ArrayList<BeanKouenItem> getRecentItems() {
		ArrayList<BeanKouenItem> rows = new ArrayList<BeanKouenItem>();

		SQLiteDatabase lDatabase = DatabaseSpace.getInstatnce()
				.getReadDatabase(context);
		try {
			cursor = lDatabase.query(true, TABLE_RECENT_CLICK_PERFORM,
					new String[] { "id", "name" }, null, null, null, null,
					"date desc", null);

			while (cursor.moveToNext()) {
				// Each row becomes a BeanKouenItem from id and name, with 0 as the third argument.
				BeanKouenItem data = new BeanKouenItem(cursor.getString(0),
						cursor.getString(1), 0);
				rows.add(data);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			if (lDatabase != null) {
				lDatabase.close();
			}
		}
		return rows;
	}

	/**
	 * 以前使用してるモーニングクリックイベントデータ取得
	 */
	public ArrayList<BeanKouenItem> getRecentItems(int limit) {
		ArrayList<BeanKouenItem> rows = new ArrayList<BeanKouenItem>();

		SQLiteDatabase lDatabase = DatabaseSpace.getInstatnce()
				.getReadDatabase(context);
		try {
			cursor = lDatabase.query(true, TABLE_RECENT_CLICK_PERFORM,
					new String[] { "id", "name" }, null, null, null, null,
					"date desc", limit + "");

			while (cursor.moveToNext()) {
				BeanKouenItem data = new BeanKouenItem(cursor.getString(0),
						cursor.getString(1), 0);
				rows.add(data);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			if (lDatabase != null) {
				lDatabase.close();
			}
		}
		return rows;
	}

	/**
	 * すべてのデータを削除する
	 */
	public void allTableDataDelete() {
		db = DatabaseSpace.getInstatnce().getWriteDatabase(context);
		if (db != null) {
			// Dropping and re-creating the table removes every row in one step; db is nulled so
			// the trailing close is skipped.
			db.execSQL("DROP TABLE recent_click_perform");
			db.close();
			db = null;
			createTableRecentPerformIfNeed();
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * 一つのデータを削除する
	 */
	public void oneItemDataDelete(String id) {
		db = DatabaseSpace.getInstatnce().getWriteDatabase(context);
		if (db != null) {
			String sql = "delete from recent_click_perform where id = ?";
			// The id is bound as an argument, and every row with that id is removed.
			db.execSQL(sql, new Object[] { id });
			db.close();
			db = null;
		}
	}

	/**
	 * 過去30日のモ一～ニングイベを削除する
	 */
	private void deleteRecentAfter30Days() {
		// Reads all rows, parses each stored date string to milliseconds through AlwaysUseUtil and
		// deletes the row when the whole-day difference from now exceeds 30.
		ArrayList<String[]> recentPerformItems = this.getRecentPerformItems();
		for (String[] str : recentPerformItems) {
			Date currentDate = new Date();
			if (str != null && str.length == 3) {
				Date beforeDate = new Date(
						AlwaysUseUtil.parseDateFormatStringToLong(str[2]));
				// toDays truncates, so an item 30 days and 23 hours old counts as 30 and stays,
				// while one 31 days old is deleted.
				if (TimeUnit.MILLISECONDS.toDays(currentDate.getTime()
						- beforeDate.getTime()) > 30) {
					oneItemDataDelete(str[0]);
				}
			}
		}
	}
}
