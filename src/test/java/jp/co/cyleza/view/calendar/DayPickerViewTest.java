package jp.co.cyleza.view.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.fragments.home.CalendarFragment;

/**
 * The month calendar of the date search: a tap on a day that has events reports that date to the
 * controller (0-based month, as CalendarFragment reads it); other days do nothing.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DayPickerViewTest {

    @Test
    public void aTapOnADayWithEventsReportsThatDateToTheController() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DayPickerView picker = new DayPickerView(activity, null);
        List<String> reported = new ArrayList<>();
        picker.setController(new DatePickerController() {
            @Override
            public int getMonthCount() {
                return 2;
            }

            @Override
            public void onDayOfMonthSelected(int year, int month, int day) {
                reported.add(year + "/" + month + "/" + day);
            }

            @Override
            public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
            }
        });
        Calendar thisMonth = Calendar.getInstance();
        Calendar nextMonth = (Calendar) thisMonth.clone();
        nextMonth.set(Calendar.DAY_OF_MONTH, 1);
        nextMonth.add(Calendar.MONTH, 1);
        // The items CalendarFragment makes from events/date: year + two-digit 0-based month, and the days.
        CalendarFragment fragment = new CalendarFragment();
        CalendarFragment.EventsDateItem first = fragment.new EventsDateItem(key(thisMonth));
        first.addDay(10);
        CalendarFragment.EventsDateItem second = fragment.new EventsDateItem(key(nextMonth));
        second.addDay(20);
        picker.setEventsDateItem(List.of(first, second));
        activity.setContentView(picker);
        shadowOf(Looper.getMainLooper()).idle();

        tap(picker, 0, thisMonth, 10);
        tap(picker, 0, thisMonth, 11);
        tap(picker, 1, nextMonth, 20);
        assertEquals(List.of(
                thisMonth.get(Calendar.YEAR) + "/" + thisMonth.get(Calendar.MONTH) + "/10",
                nextMonth.get(Calendar.YEAR) + "/" + nextMonth.get(Calendar.MONTH) + "/20"), reported);
    }

    private static String key(Calendar month) {
        return String.format(Locale.US, "%d%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH));
    }

    /**
     * A finger down and up on the day's cell of the month at this row of the picker: seven columns
     * from Sunday, rows of 44dp under the month title (48dp) and the day names (28dp).
     */
    private static void tap(DayPickerView picker, int position, Calendar month, int day) {
        View monthView = picker.getChildAt(position);
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float density = picker.getResources().getDisplayMetrics().density;
        float x = (cell % 7 + 0.5f) * monthView.getWidth() / 7f;
        float y = monthView.getTop() + (48 + 28 + (cell / 7 + 0.5f) * 44) * density;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
