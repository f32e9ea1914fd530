package jp.co.cyleza.view.calendar;

/**
 * DayPickerViewの設定と選択結果の受け取り
 */
public interface DatePickerController {
    /**
     * Number of months shown, starting with the current month.
     */
    int getMonthCount();

    /**
     * A tapped day; month is 0-based (January is 0).
     */
    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
