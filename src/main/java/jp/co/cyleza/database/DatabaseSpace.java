package jp.co.cyleza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * アプリのデータベース（DatabaseInfo.DATABASE_NAME）を開くシングルトン。
 * Callers close the handle they get when done; the next call opens the database again, so
 * deleting the database file in between is safe.
 */
public class DatabaseSpace implements DatabaseInfo {

	private static final DatabaseSpace instance = new DatabaseSpace();

	private OpenHelper helper;
	private Context appContext;

	private DatabaseSpace() {
	}

	public static DatabaseSpace getInstatnce() {
		return instance;
	}

	public synchronized SQLiteDatabase getReadDatabase(Context context) {
		return getHelper(context).getReadableDatabase();
	}

	public synchronized SQLiteDatabase getWriteDatabase(Context context) {
		return getHelper(context).getWritableDatabase();
	}

	private OpenHelper getHelper(Context context) {
		// A new application (as in each Robolectric test) gets its own helper.
		if (helper == null || appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			helper = new OpenHelper(appContext);
		}
		return helper;
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * The helpers create their tables with the same statements before use; creating them
		 * here as well lets a read find an empty table on a new database.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table if not exists search_history (id text,name text,num text,date text ) ;");
			db.execSQL("create table if not exists recent_click_perform (id text,name text,date text ) ;");
		}

		/**
		 * Only version 1 exists so far.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
