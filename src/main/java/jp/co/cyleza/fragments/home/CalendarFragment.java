/*
 * Presents a day picker covering MONTH_COUNT months in which each day can carry holiday marks from
 * the shared init object and event dates fetched for the selected prefectures. The prefecture
 * selection arrives as a PrefSectionItem argument and is shown in the header text. It is passed on
 * to CalendarPrefListFragment when the header is tapped, and as checked id strings to the
 * events-date request and to CalendarKouenListFragment when a day is tapped. Both date lists
 * arrive as "year-month-day" strings and are grouped by year and zero-based month into the item
 * lists that DayPickerView consumes.
 */
package jp.co.cyleza.fragments.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanEventsDate;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseDynamicTabLayoutFragment;
import jp.co.cyleza.item.PrefSectionItem;
import jp.co.cyleza.item.serializable.KouenDateQuerySerializableItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CalendarUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.view.calendar.DatePickerController;
import jp.co.cyleza.view.calendar.DayPickerView;
import jp.co.cyleza.view.calendar.SimpleMonthAdapter;
import jp.co.cyleza.webserver.AllBeanHelper;

public class CalendarFragment extends BaseDynamicTabLayoutFragment {

    // 表示する月数
    private final int MONTH_COUNT = 12;

    private LinearLayout mPrefLayout;
    private TextView mPrefTextView;
    private View mProgress;

    private DayPickerView dayPickerView;
    private PrefSectionItem mSectionItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.calendar, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews must run first because init writes into mPrefTextView and the later steps use
        // the found views; init must precede executeEventsDate, which reads mSectionItem through
        // getPrefIdArray.
        findViews();
        init();
        initViews();
        initCalendar();
        executeEventsDate();
        AnalyticsUtils.sendScreen(getActivity(), "公演日検索");
    }

    @Override
    public void onActive() {
        super.onActive();

        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("日程・エリアから検索");
        // The shadow hidden here is shown again in onInActive, so the two callbacks stay paired.
        hideActionBarShadow();

        ReproUtils.track("screen_day_area");
    }

    @Override
    public void onInActive() {
        super.onInActive();

        showActionBarShadow();
    }

    private void init() {
        // Without arguments, or with an argument of another type, mSectionItem stays null, the
        // header text keeps its inflated value and getPrefIdArray later returns null.
        Serializable inputItem = getArgumentsSerializable();
        if (inputItem != null && inputItem instanceof PrefSectionItem) {
            mSectionItem = (PrefSectionItem) inputItem;
            String prefText = mSectionItem.toCheckedPrefString();
            // An empty checked string means nothing is selected; the first entry is then marked
            // selected in mSectionItem itself, so the same object handed on to later screens
            // carries that selection.
            if (TextUtils.isEmpty(prefText)) {
                // prefTextが空の場合は「全国」をセット
                if (mSectionItem.items != null && mSectionItem.items.size() > 0) {
                    // 先頭の「全国」にチェックを入れる。
                    mSectionItem.items.get(0).isSelected = true;
                }
                prefText = "全国";
            }
            mPrefTextView.setText(prefText);
        }
    }

    private void findViews() {
        mPrefLayout = (LinearLayout) findViewById(R.id.pref_layout);
        mPrefTextView = (TextView) findViewById(R.id.pref_text);
        mProgress = findViewById(R.id.progress);
        dayPickerView = (DayPickerView) findViewById(R.id.pickerView);
    }

    private void initViews() {
        // エリア（都道府県）選択
        mPrefLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSectionItem is read at click time and is null when no matching argument was
                // given.
                CalendarPrefListFragment fragment = new CalendarPrefListFragment();
                startFragment(CalendarFragment.this, fragment, mSectionItem);
            }
        });
    }

    private void initCalendar() {

        /** Create dayPickerView */
        initDynamicTabLayout(new ViewGroup[]{dayPickerView});
        setupDynamicTabLayout(dayPickerView);

        // The controller links the picker back to this fragment: it supplies the month count and
        // turns a tapped day into a query for the performance list.
        dayPickerView.setController(new DatePickerController() {

            @Override
            public int getMonthCount() {
                return MONTH_COUNT;
            }

            @Override
            public void onDayOfMonthSelected(int year, int month, int day) {

                // The weekday is computed from the month exactly as the picker delivers it, before
                // the increment below.
                final String week = CalendarUtils.getDayOfWeekShort(year, month, day);
                // monthは0オリジンなので+1する
                month++;
                List<String> prefIds = getPrefIdArray();

                // Month and day are zero-padded to two digits; for example month 0 after the
                // increment becomes "01" and day 5 becomes "05", giving year-01-05 with the
                // picker's year.
                String monthStr = month < 10 ? "0" + Integer.toString(month) : Integer.toString(month);
                String dayStr = day < 10 ? "0" + Integer.toString(day) : Integer.toString(day);

                CalendarKouenListFragment fragment = new CalendarKouenListFragment();
                KouenDateQuerySerializableItem item = new KouenDateQuerySerializableItem(String.format("%d-%s-%s", year, monthStr, dayStr), prefIds, week);
                startFragment(CalendarFragment.this, fragment, item);
            }

            @Override
            public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

            }
        });

        // 祝日表示の設定
        InitJSONObject jObject = StaticObject.getJObject();
        // Holidays come from StaticObject's init JSON rather than from a request, so they are set
        // synchronously here; the builder returns null when the array is null or empty.
        dayPickerView.setEventsHolidayItem(createEventsHolidayItemList(jObject.getHoliday_array()));
    }

    private void executeEventsDate() {

        // Stays visible until onMainThreadTaskFinish hides it.
        mProgress.setVisibility(View.VISIBLE);

        // Null when no section item exists; it is passed to the request as is.
        final List<String> prefIds = getPrefIdArray();
        AllBeanHelper.eventsDate(mExecutorService, prefIds, new AllBeanHelper.APISimpleListener() {

            @Override
            public void onMainThreadTaskSuccess(Object bean) {
                super.onMainThreadTaskSuccess(bean);
                BeanEventsDate beanEventsDate = (BeanEventsDate) bean;

                // 日別公演数のセット
                dayPickerView.setEventsDateItem(createEventsDateItemList(beanEventsDate.getSchedule_array()));
            }

            @Override
            public void onMainThreadTaskFailed(Object bean) {
                super.onMainThreadTaskFailed(bean);

                // エラーダイアログを表示する
                if (isActive()) {
                    AllBeanHelper.showErrorDialog(context, bean);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object bean) {
                super.onMainThreadTaskFinish(bean);
                mProgress.setVisibility(View.GONE);
            }
        });
    }

    // 日別公演数のセットデータ作成
    private List<EventsDateItem> createEventsDateItemList(List<String> schedule_array) {

        // Groups "year-month-day" strings into one EventsDateItem per year and month, returning
        // null for null or empty input and otherwise a list ordered by each month's first
        // appearance.
        if (schedule_array == null || schedule_array.size() == 0) {
            return null;
        }

        String scheduleTmp;
        String[] schedules;

        List<EventsDateItem> resultList = new ArrayList<>();

        for (String schedule : schedule_array) {
            schedules = schedule.split("-");// 2016-1-16

            // Entries that do not split into exactly three parts are skipped; a part that is not
            // an integer makes Integer.parseInt throw NumberFormatException out of this method.
            if (schedules.length != 3) {
                continue;
            }

            // DayPickerViewの月が0-11なので-1する
            final int month = Integer.parseInt(schedules[1]) - 1;

            // DayPickerViewの年月と同じ形式にする
            if (month < 10) {
                // The key is the year text followed by the two-digit zero-based month with no
                // separator: "Y-1-16" gives month 0 and key "Y00", and "Y-12-3" gives month 11 and
                // key "Y11".
                scheduleTmp = schedules[0] + "0" + Integer.toString(month);
            } else {
                scheduleTmp = schedules[0] + Integer.toString(month);
            }

            Integer day = Integer.parseInt(schedules[2]);

            boolean isExists = false;
            // Linear search over the months built so far; at most one item can match because each
            // key is added only once, and a day listed twice is stored twice.
            for (EventsDateItem item : resultList) {
                if (item.yearAndMonth.equals(scheduleTmp)) {
                    item.addDay(day);
                    isExists = true;
                }

                if (isExists) {
                    break;
                }
            }

            // まだ同じ年月のデータは存在しないので新しく作る
            if (!isExists) {
                EventsDateItem item = new EventsDateItem(scheduleTmp);
                item.addDay(day);
                resultList.add(item);
            }
        }

        return resultList;
    }

    private List<EventsHolidayItem> createEventsHolidayItemList(List<String> holiday_array) {

        // Same grouping as createEventsDateItemList, applied to holiday strings and producing
        // EventsHolidayItem entries; null on null or empty input.
        if (holiday_array == null || holiday_array.size() == 0) {
            return null;
        }

        String scheduleTmp;
        String[] schedules;

        List<EventsHolidayItem> resultList = new ArrayList<>();

        for (String schedule : holiday_array) {
            schedules = schedule.split("-");// 2016-1-16

            if (schedules.length != 3) {
                continue;
            }

            // DayPickerViewの月が0-11なので-1する
            int month = Integer.parseInt(schedules[1]) - 1;

            // DayPickerViewの年月と同じ形式にする
            if (month < 10) {
                // Same key format as the event list, so holiday and event items for one month
                // share a key.
                scheduleTmp = schedules[0] + "0" + Integer.toString(month);
            } else {
                scheduleTmp = schedules[0] + Integer.toString(month);
            }

            Integer day = Integer.parseInt(schedules[2]);

            boolean isExists = false;
            for (EventsHolidayItem item : resultList) {
                if (item.yearAndMonth.equals(scheduleTmp)) {
                    item.addDay(day);
                    isExists = true;
                }

                if (isExists) {
                    break;
                }
            }

            // まだ同じ年月のデータは存在しないので新しく作る
            if (!isExists) {
                EventsHolidayItem item = new EventsHolidayItem(scheduleTmp);
                item.addDay(day);
                resultList.add(item);
            }
        }

        return resultList;
    }

    // カレンダーの日付データ
    public class EventsDateItem {
        /**
         * Year followed by the two-digit zero-based month, e.g. "Y00" for the first month, as
         * built in createEventsDateItemList.
         */
        public String yearAndMonth;
        /**
         * Days of the month in the order they were read; duplicates are kept.
         */
        public List<Integer> days = new ArrayList<>();

        public EventsDateItem(String yearAndMonth) {
            this.yearAndMonth = yearAndMonth;
        }

        public void addDay(Integer day) {
            days.add(day);
        }
    }

    // カレンダーの祝日データ
    public class EventsHolidayItem {
        /**
         * Same key format as EventsDateItem.yearAndMonth, built in createEventsHolidayItemList.
         */
        public String yearAndMonth;
        public List<Integer> days = new ArrayList<>();

        public EventsHolidayItem(String yearAndMonth) {
            this.yearAndMonth = yearAndMonth;
        }

        public void addDay(Integer day) {
            days.add(day);
        }
    }

    /**
     * Returns the checked prefecture ids of mSectionItem, or null when no section item was passed
     * in; callers hand that null on unchanged.
     */
    private List<String> getPrefIdArray() {
        List<String> prefIds = null;
        if (mSectionItem != null) {
            prefIds = mSectionItem.toCheckedIdArray();
        }
        return prefIds;
    }
}
