/*
 * Supplies one SimpleMonthView per month, counting from the month held in mFirstMonth. Binding
 * works out the month's key and passes the view the matching sets from the event and holiday maps,
 * which DayPickerView fills through addDays. Taps come back through onDayClick to the controller.
 * There are no rows until a controller is set.
 */
package jp.co.cyleza.view.calendar;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * DayPickerViewの月ごとの行を作るアダプタ
 * Row p is the month p months after the current one, for DatePickerController.getMonthCount()
 * months.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {
    private DatePickerController mController;
    // Days by month key: the year followed by the two-digit 0-based month, e.g. "201600".
    private final Map<String, Set<Integer>> mEventDays = new HashMap<>();
    private final Map<String, Set<Integer>> mHolidays = new HashMap<>();
    /**
     * This is taken once, when the adapter is created, so the first row stays at that month for as
     * long as the adapter is used.
     */
    private final Calendar mFirstMonth = Calendar.getInstance();

    void setController(DatePickerController controller) {
        mController = controller;
        notifyDataSetChanged();
    }

    Map<String, Set<Integer>> getEventDays() {
        return mEventDays;
    }

    Map<String, Set<Integer>> getHolidays() {
        return mHolidays;
    }

    void addDays(Map<String, Set<Integer>> map, String yearAndMonth, List<Integer> days) {
        // Sets are made on first use and merged after that, so a duplicate day is stored once.
        Set<Integer> set = map.get(yearAndMonth);
        if (set == null) {
            set = new HashSet<>();
            map.put(yearAndMonth, set);
        }
        set.addAll(days);
    }

    /**
     * The month passed on is 0-based, as it is in CalendarDay.
     */
    void onDayClick(CalendarDay day) {
        if (mController != null) {
            mController.onDayOfMonthSelected(day.year, day.month, day.day);
        }
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MonthHolder(new SimpleMonthView(parent.getContext(), this));
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        Calendar month = (Calendar) mFirstMonth.clone();
        // The clone is moved to the 1st before months are added; if mFirstMonth is in November
        // 2016, position 3 gives February 2017.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, position);
        int year = month.get(Calendar.YEAR);
        int m = month.get(Calendar.MONTH);
        // Locale.US keeps the digits ASCII; February 2017 has month index 1 and so gets the key
        // "201701".
        String key = String.format(Locale.US, "%d%02d", year, m);
        ((SimpleMonthView) holder.itemView).setMonth(year, m, mEventDays.get(key), mHolidays.get(key));
    }

    @Override
    public int getItemCount() {
        // With no controller the list is empty, and setController rebinds once one is set.
        return mController == null ? 0 : mController.getMonthCount();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(SimpleMonthView view) {
            super(view);
        }
    }

    /**
     * 日付 (month is 0-based)
     */
    public static class CalendarDay {
        public final int year;
        public final int month;
        public final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    /**
     * 選択範囲の最初と最後
     */
    public static class SelectedDays<K> {
        public final K first;
        public final K last;

        public SelectedDays(K first, K last) {
            this.first = first;
            this.last = last;
        }
    }
}
