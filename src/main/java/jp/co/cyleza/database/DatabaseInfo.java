/*
 * Shared constants for the app's SQLite database: its name, schema version and table names, which
 * the helper classes implement this interface to use unqualified.
 */
package jp.co.cyleza.database;

/**
 * このアプリで使用されるデータベース
 */
public interface DatabaseInfo
{
    // データーベース名
    String DATABASE_NAME = "ticket";
    // テーブル名
    String TABLE_TOGGLE_FLAG = "flag";
    String TABLE_USER_NAME = "user_name";
    String TABLE_RECENT_CLICK_PERFORM = "recent_click_perform";
    String TABLE_SEARCH_HISTORY = "search_history";
    String TABLE_CODITION_SET = "condition_set";
    String TABLE_CITY = "city";
    // データーベース　バージョン
    int DATABASE_VERSION = 1;// 現在のバージョン
}
