/*
 * Adds three search conditions and rewrites each date with direct SQL, so the order depends only
 * on those dates. It then searches one id again to check that the same row is updated and moved
 * first, and deletes another by id. Each row is a String array with the id at 0 and the name at 1.
 */
package jp.co.cyleza.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.AppTestRunner;

/** The search history the search screen shows: newest first, one row a condition, rows deleted by condition. */
@RunWith(AppTestRunner.class)
public class InsertHistoryHelperTest {

    private final InsertHistoryHelper helper = new InsertHistoryHelper(RuntimeEnvironment.getApplication());

    @Test
    public void newestFirstOneRowPerConditionAndDeletedByCondition() {
        // With no rows, getHistoryItems returns null rather than an empty list.
        assertNull(helper.getHistoryItems());
        helper.InsertOrUpdateSearchHistory("101", "スターライツ LIVE TOUR", "0");
        // The dates set by at() are 20260102 for 301, 20260101 for 101 and 20251231 for 202, so
        // newest first gives 301, 101, 202.
        at("101", "20260101120000");
        helper.InsertOrUpdateSearchHistory("301", "東京フェニックス vs 大阪ライオンズ", "0");
        at("301", "20260102120000");
        helper.InsertOrUpdateSearchHistory("202", "ミュージカル「風の街」", "0");
        at("202", "20251231120000");
        assertEquals(List.of("301", "101", "202"), ids());

        // Searched again: the same row, renamed and dated now, so it comes first.
        helper.InsertOrUpdateSearchHistory("202", "ミュージカル「風の街」再演", "0");
        assertEquals(List.of("202", "301", "101"), ids());
        assertEquals("ミュージカル「風の街」再演", helper.getHistoryItems().get(0)[1]);

        helper.deleteSearchHistory("301");
        assertEquals(List.of("202", "101"), ids());
    }

    private void at(String id, String date) {
        // The handle from InitDB is closed after the update, so no connection stays open.
        SQLiteDatabase db = helper.InitDB();
        db.execSQL("update search_history set date = ? where id = ?", new Object[] {date, id});
        db.close();
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (String[] row : helper.getHistoryItems()) ids.add(row[0]);
        return ids;
    }
}
