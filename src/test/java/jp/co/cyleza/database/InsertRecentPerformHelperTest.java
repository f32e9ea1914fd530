/*
 * Tests the browsing-history table behind the home screen by writing rows straight into
 * recent_click_perform with back-dated timestamps and reading them through
 * InsertRecentPerformHelper. getRecentItems returns rows newest first, up to the given count.
 * Reopening a performance moves its row to the top, and deleting one removes it. Building a helper
 * trims the table. The trimming tests therefore build one helper before inserting rows and a
 * second helper afterwards, so only the second one sees the rows.
 */
package jp.co.cyleza.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.bean.BeanKouenItem;

/** The home's browsing history: newest first; a new helper keeps the 40 newest rows and drops rows over 30 days old. */
@RunWith(AppTestRunner.class)
public class InsertRecentPerformHelperTest {

    @Test
    public void newestFirstAndAReopenedPerformanceMovesUp() {
        InsertRecentPerformHelper helper = new InsertRecentPerformHelper(RuntimeEnvironment.getApplication());
        // The three rows are one, three and two days old in insertion order, so newest first gives
        // 201 (1 day), 301 (2 days), 101 (3 days).
        insert("101", 3, 0);
        insert("201", 1, 0);
        insert("301", 2, 0);
        assertEquals(List.of("201", "301", "101"), ids(helper.getRecentItems(30)));
        // A limit of 2 cuts the newest-first list after its second row, so the oldest row, 101,
        // drops out.
        assertEquals(List.of("201", "301"), ids(helper.getRecentItems(2)));

        // Reopening 101 refreshes its row's timestamp, which lifts it from last place to first.
        helper.InsertOrUpdateRecentPerform("101", "スターライツ LIVE TOUR");
        assertEquals(List.of("101", "201", "301"), ids(helper.getRecentItems(30)));
        // The count stays at 3, so reopening updated the existing row instead of adding a second
        // row for 101.
        assertEquals(3, helper.getRecentItems(30).size());

        helper.oneItemDataDelete("201");
        assertEquals(List.of("101", "301"), ids(helper.getRecentItems(30)));
    }

    @Test
    public void aNewHelperKeepsTheFortyNewestRows() {
        new InsertRecentPerformHelper(RuntimeEnvironment.getApplication());
        // Row k0 is the newest and k44 the oldest, each one minute apart, so the forty kept rows
        // should run from k0 to k39.
        for (int i = 0; i < 45; i++) insert("k" + i, 0, i);
        List<String> kept = ids(new InsertRecentPerformHelper(RuntimeEnvironment.getApplication()).getRecentItems(100));
        assertEquals(40, kept.size());
        assertEquals("k0", kept.get(0));
        assertEquals("k39", kept.get(39));
    }

    @Test
    public void aNewHelperDropsRowsOlderThanThirtyDays() {
        new InsertRecentPerformHelper(RuntimeEnvironment.getApplication());
        insert("today", 0, 1);
        insert("month", 30, 1); // thirty days and a minute: whole days count, so it stays
        insert("old", 31, 1);
        insert("older", 90, 1);
        // Rows 31 and 90 days old are gone after the new helper is built, and the newest-first
        // order puts today ahead of month.
        assertEquals(List.of("today", "month"), ids(new InsertRecentPerformHelper(RuntimeEnvironment.getApplication()).getRecentItems(30)));
    }

    /** A row opened some days and minutes ago. */
    private static void insert(String id, int daysAgo, int minutesAgo) {
        // The timestamp goes back by whole days plus minutes, which keeps each row a fixed
        // distance from now however fast the test runs.
        long at = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo) - TimeUnit.MINUTES.toMillis(minutesAgo);
        SQLiteDatabase db = DatabaseSpace.getInstatnce().getWriteDatabase(RuntimeEnvironment.getApplication());
        // The date column holds local time formatted as yyyyMMddHHmmss. The newest-first order and
        // the age checks both depend on this format.
        db.execSQL("insert into recent_click_perform (id, name, date) values (?, ?, ?)",
                new Object[] {id, "name " + id, new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(at))});
        // Each insert opens its own writable handle and closes it, so no database handle stays
        // open between inserts and helper calls.
        db.close();
    }

    private static List<String> ids(List<BeanKouenItem> items) {
        List<String> ids = new ArrayList<>();
        // Only the ids are kept, so each assertion compares order and membership alone.
        for (BeanKouenItem item : items) ids.add(item.getKouen_id());
        return ids;
    }
}
