/*
 * A vertical list of month grids, backed by its own SimpleMonthAdapter. The controller sets the
 * month count and receives day taps, and the two setters fill the adapter's event-day and holiday
 * maps, which are keyed by month.
 */
package jp.co.cyleza.view.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.cyleza.fragments.home.CalendarFragment;

/**
 * 当月からコントローラが決める月数分の月カレンダーを縦に並べるView
 * Days with events are marked and can be tapped; holidays are shown in red.
 */
public class DayPickerView extends RecyclerView {
    private final SimpleMonthAdapter mAdapter;

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new SimpleMonthAdapter();
        setAdapter(mAdapter);
    }

    public void setController(DatePickerController controller) {
        mAdapter.setController(controller);
    }

    /**
     * null clears the marks.
     */
    public void setEventsDateItem(List<CalendarFragment.EventsDateItem> items) {
        // Each call replaces all earlier marks; items that share a yearAndMonth are merged by
        // addDays. The yearAndMonth key must use the adapter's format.
        mAdapter.getEventDays().clear();
        if (items != null) {
            for (CalendarFragment.EventsDateItem item : items) {
                mAdapter.addDays(mAdapter.getEventDays(), item.yearAndMonth, item.days);
            }
        }
        // Every month is rebound, since any month's marks may have changed.
        mAdapter.notifyDataSetChanged();
    }

    public void setEventsHolidayItem(List<CalendarFragment.EventsHolidayItem> items) {
        mAdapter.getHolidays().clear();
        if (items != null) {
            for (CalendarFragment.EventsHolidayItem item : items) {
                mAdapter.addDays(mAdapter.getHolidays(), item.yearAndMonth, item.days);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
