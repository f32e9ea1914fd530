/*
 * Starts the app, opens the date and area tab, and compares the days the calendar marks with the
 * dates a direct HTTP request to events/date returns. It does this first for all areas, then for
 * 大阪 (pref_id 27). marks() reads the month adapter's event days. tapDay() finds a day's cell in
 * its month row and sends a down and up touch there. After each tap, the current fragment or the
 * screen texts show whether a performance list opened.
 */
package jp.co.cyleza.view.calendar;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Set;
import java.util.TreeSet;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.fragments.home.CalendarFragment;
import jp.co.cyleza.fragments.home.CalendarKouenListFragment;
import jp.co.cyleza.fragments.base.ManagerBean;
import stubs.api.ApiStub;

/** The calendar marks the dates events/date gives for the chosen areas; a marked day lists its performances. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarMarksTest {

    /**
     * Read once, so the assertions and the month arithmetic in marks() and tapDay() share one
     * date.
     */
    private static final LocalDate TODAY = ApiStub.today();

    @Test
    public void marksAreTheEventDatesOfTheAreasAndAMarkedDayListsItsPerformances() throws Exception {
        new AppStart().start();
        step("tap:日程・エリア");
        Set<LocalDate> all = eventDates("");
        // Days 10 and 17 are the ones tapped below; requiring more than five dates keeps the set
        // comparison from passing on a near-empty calendar.
        assertTrue(all.contains(TODAY.plusDays(10)) && all.contains(TODAY.plusDays(17)) && all.size() > 5);
        assertEquals(all, marks());
        tapDay(TODAY.plusDays(12)); // a game without tickets: not marked, nothing happens
        assertTrue(current() instanceof CalendarFragment);
        tapDay(TODAY.plusDays(10));
        assertTrue(current() instanceof CalendarKouenListFragment);
        assertTrue(texts().contains("| 東京フェニックス vs 大阪ライオンズ | ホーム"));
        step("back");

        step("tap:エリア");
        while (!texts().contains("大阪")) step("swipe:#recycler_view");
        step("tap:大阪");
        step("tap:決定");
        Set<LocalDate> osaka = eventDates("27");
        assertFalse(osaka.contains(TODAY.plusDays(10)));
        assertEquals(osaka, marks());
        tapDay(TODAY.plusDays(17));
        assertTrue(texts().contains("| 大阪ライオンズ vs 東京フェニックス | ホーム"));
    }

    private static Object current() {
        return ManagerBean.getCurrentFragmanager().getFragment();
    }

    /** The dates the stand-in answers events/date with. */
    private static Set<LocalDate> eventDates(String prefs) throws Exception {
        // The server base comes from the app.server system property; an empty prefs value requests
        // all areas.
        URL url = new URL(System.getProperty("app.server") + "/api/events/date?pref_id=" + prefs);
        Set<LocalDate> dates = new TreeSet<>();
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // Each schedule_array entry is parsed as an ISO date such as 2024-01-05; the TreeSet
            // sorts and de-duplicates, so the equality with marks() ignores order and repeats.
            for (JsonElement d : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("schedule_array")) dates.add(LocalDate.parse(d.getAsString()));
        }
        return dates;
    }

    /** The marked days of the calendar's months, as each month row shows them. */
    private static Set<LocalDate> marks() {
        SimpleMonthAdapter adapter = (SimpleMonthAdapter) ((DayPickerView) find("#pickerView")).getAdapter();
        Set<LocalDate> marked = new TreeSet<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // Adapter position p is taken as the month p months after the current one, the same
            // mapping tapDay uses.
            LocalDate month = TODAY.withDayOfMonth(1).plusMonths(p);
            // Keys are the year plus a two-digit 0-based month, so January 2024 is looked up as
            // "202400"; a month without a key has no marks.
            Set<Integer> days = adapter.getEventDays().get(String.format("%d%02d", month.getYear(), month.getMonthValue() - 1));
            if (days != null) for (int d : days) marked.add(month.withDayOfMonth(d));
        }
        return marked;
    }

    /** A finger on a day of the calendar, where its month row draws it. */
    private static void tapDay(LocalDate day) {
        DayPickerView picker = (DayPickerView) find("#pickerView");
        // Whole months between the two firsts give the row, so a day in next month is position 1.
        int position = (int) ChronoUnit.MONTHS.between(TODAY.withDayOfMonth(1), day.withDayOfMonth(1));
        picker.scrollToPosition(position);
        AppStart.settle();
        View month = picker.getLayoutManager().findViewByPosition(position);
        float dp = month.getResources().getDisplayMetrics().density;
        // getValue() gives Monday 1 through Sunday 7, so % 7 puts Sunday in column 0; for a month
        // starting on Monday, day 5 lands in cell 1 + 5 − 1 = 5, column 5, row 0.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // x centres the cell within one seventh of the row's width; y skips 48dp of title and 28dp
        // of day names, then centres within 44dp rows, scaled by density.
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7, y = (48 + 28) * dp + (cell / 7 + 0.5f) * 44 * dp;
        long t = SystemClock.uptimeMillis();
        // Both events share one time and go straight to the month view, not through the picker.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) month.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        AppStart.settle();
    }
}
