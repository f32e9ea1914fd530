/*
 * Edits the search conditions of a new-arrival alert, all held in one NewAlertSettingEditData
 * object. init adopts that object from the fragment arguments, or seeds a new one from a tag or a
 * performance item. findViews binds the rows. initViews wires each row to a child list screen or
 * to the date picker, and passes the same edit data along. onSendBundle replaces mEditData with
 * the EDIT_DATA entry of a returned bundle, and onActive calls updateText to redraw every row from
 * it. The add button moves to the register screen only after a keyword and a place or date are
 * set.
 */
package jp.co.cyleza.fragments.mypage;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.bean.Push_narrow_anony;
import jp.co.cyleza.bean.Push_narrow_exp;
import jp.co.cyleza.bean.Push_narrow_meigi;
import jp.co.cyleza.bean.Push_narrow_unit;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.SimpleListFragment.ListItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;
import jp.co.cyleza.listener.OnSendBackFragmentBundleListener;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.ReproUtils;

/**
 *　新着アラート設定フラグメント
 *
 */
public class NewAlertSettingFragment extends BaseFragment implements OnSendBackFragmentBundleListener {

    /**
     * Bundle key under which the edit data is sent to child screens and read back in onSendBundle
     * and in the unit list.
     */
    public static final String EDIT_DATA = "EDIT_DATA";

    /**
     * init sets this from the arguments when they match a known type; otherwise getEditData
     * creates it on first call.
     */
    private NewAlertSettingEditData mEditData;

    protected LinearLayout mKeywordNameRow;
    protected LinearLayout mKouenNameRow;
    protected LinearLayout mKouenPrefRow;
    protected LinearLayout mKouenDateRow;
    protected LinearLayout mPriceRow;
    protected LinearLayout mMeigiRow;
    protected LinearLayout mUnitRow;
    protected LinearLayout mExpressRow;
    protected LinearLayout mAnonyRow;

    protected TextView mKeywordText;
    protected TextView mKouenNameText;
    protected TextView mKouenPrefText;
    protected TextView mKouenDateText;
    protected TextView mPriceText;
    protected TextView mMeigiText;
    protected TextView mUnitText;
    protected TextView mExpressText;
    protected TextView mAnonyText;

    private Button mAddBtn;

    /**
     * 公演日の表示開始年
     */
    private final int KOUEN_DATE_MIN_YEAR = 2017;

    /**
     * 公演日の選択可能年
     */
    private final int KOUEN_DATE_INTERVAL_YEAR = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; the returned view is what the framework attaches.
        return inflater.inflate(R.layout.new_alert_setting, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: init settles the edit data first, and findViews fills the row fields that
        // initViews then dereferences to attach listeners.
        super.onActivityCreated(savedInstanceState);

        //オブジェクト初期化
        init();

        //ビューの取得
        findViews();

        //ビューを初期化
        initViews();
    }

    /**
     * The argument type decides the start state. Edit data is adopted as it is, and a tag or
     * performance item fills a fresh object. Any other or absent argument leaves mEditData null
     * until getEditData first runs.
     */
    private void init() {
        Serializable param = getArgumentsSerializable();

        if (param instanceof NewAlertSettingEditData) {
            //編集データを設定
            mEditData = (NewAlertSettingEditData)param;
        } else if (param instanceof TagQuerySerializableItem){
            TagQuerySerializableItem paramItem = (TagQuerySerializableItem)param;

            // The return value is ignored; the call only guarantees mEditData is non-null before
            // the setters below.
            getEditData();

            //タグ情報を設定
            mEditData.setTagId(paramItem.tagId);
            mEditData.setTagName(paramItem.tagName);
        } else if (param instanceof KouenSerializableItem){
            KouenSerializableItem kouenItem = (KouenSerializableItem) param;

            getEditData();

            //公演情報を設定
            mEditData.setKouen(kouenItem.id, kouenItem.name);
        }
    }

    private void findViews() {
        mKeywordNameRow = findLinearLayoutById(R.id.keyword_name_row);
        mKouenNameRow = findLinearLayoutById(R.id.kouen_name_row);
        mKouenPrefRow = findLinearLayoutById(R.id.kouen_pref_row);
        mKouenDateRow = findLinearLayoutById(R.id.kouen_date_row);
        mPriceRow = findLinearLayoutById(R.id.price_row);
        mMeigiRow = findLinearLayoutById(R.id.meigi_row);
        mUnitRow = findLinearLayoutById(R.id.unit_row);
        mExpressRow = findLinearLayoutById(R.id.express_row);
        mAnonyRow = findLinearLayoutById(R.id.anony_row);

        mKeywordText = findTextViewById(R.id.keyword_name);
        mKouenNameText = findTextViewById(R.id.kouen_name);
        mKouenPrefText = findTextViewById(R.id.kouen_pref);
        mKouenDateText = findTextViewById(R.id.kouen_date);
        mPriceText = findTextViewById(R.id.price);
        mMeigiText = findTextViewById(R.id.meigi);
        mUnitText = findTextViewById(R.id.unit);
        mExpressText = findTextViewById(R.id.express);
        mAnonyText = findTextViewById(R.id.anony);

        mAddBtn = (Button) findViewById(R.id.add_btn);
    }

    private void initViews() {
        // Titles and choice lists come from the shared init data in StaticObject; object is final
        // so the listeners below read its lists at click time.
        final InitJSONObject object = StaticObject.getJObject();
        final String meigiTitle = object.getPush_narrow_meigi_title();
        final String anonyTitle = object.getPush_narrow_anony_title();
        final String expressTitle = object.getPush_narrow_exp_title();
        final String unitTitle = object.getPush_narrow_unit_title();

        findTitleView(R.id.meigi_title, meigiTitle);
        findTitleView(R.id.anony_title, anonyTitle);
        findTitleView(R.id.express_title, expressTitle);
        findTitleView(R.id.unit_title, unitTitle);

        mKeywordNameRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // キーワード検索画面へ遷移
                startSimpleListFragment(new NewAlertKeywordSearchFragment());
            }
        });

        mKouenNameRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 公演名検索画面遷移
                NewAlertApiListFragment fragment = new NewAlertApiListFragment();
                Bundle args = new Bundle();
                // Unlike startSimpleListFragment, this screen builds its own argument bundle so it
                // can add its title keys next to the edit data.
                args.putInt("title_key_setting", 0);
                args.putString("title_key", "公演名");
                args.putSerializable(EDIT_DATA, mEditData);
                fragment.setArguments(args);

                startFragment(NewAlertSettingFragment.this,fragment);
            }
        });

        mKouenPrefRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSimpleListFragment(new NewAlertPrefListFragment());
            }
        });

        mKouenDateRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        mPriceRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSimpleListFragment(new NewAlertPriceRangeFragment());
            }
        });

        mMeigiRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ListItem> items = new ArrayList<ListItem>();

                for (Push_narrow_meigi item : object.getPush_narrow_meigi_array()) {
                    // Each choice is flagged as selected when its label equals the text this row
                    // currently shows.
                    items.add(new ListItem(item.getName_txt(), item, item.getName_txt().equals(mMeigiText.getText())));
                }

                startSimpleListFragment(new NewAlertMeigiListFragment(), items, meigiTitle);
            }
        });

        mUnitRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ListItem> items = new ArrayList<ListItem>();

                for (Push_narrow_unit item : object.getPush_narrow_unit_array()) {
                    items.add(new ListItem(item.getName_txt(), item, item.getName_txt().equals(mUnitText.getText())));
                }

                startSimpleListFragment(new NewAlertUnitListFragment(), items, unitTitle);
            }
        });

        mExpressRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ListItem> items = new ArrayList<ListItem>();

                for (Push_narrow_exp item : object.getPush_narrow_exp_array()) {
                    items.add(new ListItem(item.getName_txt(), item, item.getName_txt().equals(mExpressText.getText())));
                }

                startSimpleListFragment(new NewAlertExpressListFragment(), items, expressTitle);
            }
        });

        mAnonyRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ListItem> items = new ArrayList<ListItem>();

                for (Push_narrow_anony item : object.getPush_narrow_anony_array()) {
                    items.add(new ListItem(item.getName_txt(), item, item.getName_txt().equals(mAnonyText.getText())));
                }

                startSimpleListFragment(new NewAlertAnonyListFragment(), items, anonyTitle);
            }
        });

        mAddBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getEditData guarantees a non-null object even if nothing was chosen yet.
                NewAlertSettingEditData editData = getEditData();

                // Two checks run in order. First, at least one of tag, category or performance id
                // is needed. Second, a date or a prefecture is needed. Example: tag set with no
                // date and no prefecture gives the second dialog; tag plus prefecture passes to
                // the register screen.
                if (TextUtils.isEmpty(editData.getTagId()) && TextUtils.isEmpty(editData.getCategoryId()) && TextUtils.isEmpty(editData.getKouenId())) {
                    // case1:キーワードが未設定の場合
                    DialogUtils.showDialog(context, "キーワードを指定してください");
                } else if (TextUtils.isEmpty(editData.getKouenDate()) && TextUtils.isEmpty(editData.getKouenPrefId()) ) {
                    // case2:日付／都道府県が未設定の場合
                    DialogUtils.showDialog(context, "開催地もしくは公演日を選択してください");
                } else {
                    // The tracking event is sent only when both checks pass.
                    ReproUtils.track("tap_new_alert_add");
                    NewAlertRegisterFragment fragment = new NewAlertRegisterFragment();
                    startFragment(NewAlertSettingFragment.this, fragment, editData);
                }
            }
        });
    }

    /**
     * Rebuilds the display text of every row from the edit data. "指定なし" is the fallback for
     * optional fields and "選択してください" for an unset keyword. A tag name takes priority over a
     * category name.
     */
    protected void updateText() {
        String keyword = "選択してください";
        final NewAlertSettingEditData editData = getEditData();

        if (!TextUtils.isEmpty(editData.getTagName())) {
            keyword = editData.getTagName();
        } else if (!TextUtils.isEmpty(editData.getCategoryName())) {
            keyword = editData.getCategoryName();
        }

        String kouenName = "指定なし";
        // Three cases: a performance name is shown with the row enabled; with neither tag nor
        // category name the row is blanked and disabled; otherwise it shows "指定なし" and stays
        // enabled.
        if (!TextUtils.isEmpty(editData.getKouenName())) {
            // 公演名
            kouenName = editData.getKouenName();
            setLayoutEnable(mKouenNameRow, true);
        } else if (TextUtils.isEmpty(editData.getTagName()) && TextUtils.isEmpty(editData.getCategoryName())) {
            // 詳細キーワードの選択がない場合
            kouenName = "";
            setLayoutEnable(mKouenNameRow, false);
        } else {
            // 詳細キーワードは選択されてあるが、公演名の指定がない場合
            setLayoutEnable(mKouenNameRow, true);
        }

        String kouenPref = "指定なし";
        if (!TextUtils.isEmpty(editData.getKouenPrefName())) {
            // 開催地
            kouenPref = editData.getKouenPrefName();
        }
        String kouenDate = "指定なし";
        if (!TextUtils.isEmpty(editData.getKouenDateText())) {
            // 公演日
            kouenDate = editData.getKouenDateText();
        }
        // 価格帯
        String price = editData.getPriceRangeText();

        String pushMeigi = "指定なし";
        if (!TextUtils.isEmpty(editData.getOwnerText())) {
            // 名義
            pushMeigi = editData.getOwnerText();
        }

        String pushUnit = "指定なし";
        if (!TextUtils.isEmpty(editData.getUnitText())) {
            pushUnit = editData.getUnitText();
        }

        String pushExp = "指定なし";
        if (!TextUtils.isEmpty(editData.getExpressText())) {
            pushExp = editData.getExpressText();
        }

        String pushAnony = "指定なし";
        if (!TextUtils.isEmpty(editData.getAnonyText())) {
            pushAnony = editData.getAnonyText();
        }

        // All texts are set last, in one block, after every fallback is resolved.
        mKeywordText.setText(keyword);
        mKouenNameText.setText(kouenName);
        mKouenPrefText.setText(kouenPref);
        mKouenDateText.setText(kouenDate);
        mPriceText.setText(price);
        mMeigiText.setText(pushMeigi);
        mUnitText.setText(pushUnit);
        mExpressText.setText(pushExp);
        mAnonyText.setText(pushAnony);
    }

    @Override
    public void onActive() {
        super.onActive();

        // Runs each time the screen becomes active, so edit data replaced by onSendBundle is shown
        // through updateText.
        setTitle("新着速報！設定");
        setActionBarBackButton();

        updateText();
    }

    private LinearLayout findLinearLayoutById(int id) {
        return (LinearLayout) findViewById(id);
    }

    private TextView findTextViewById(int id) {
        return (TextView) findViewById(id);
    }

    private void findTitleView(int id, String text) {
        findTextViewById(id).setText(text);
    }

    private void startSimpleListFragment(BaseFragment fragment) {
        // Sends the edit data as startFragment's third argument, while the overload below puts it
        // in the argument bundle under EDIT_DATA.
        startFragment(this, fragment, mEditData);
    }

    private void startSimpleListFragment(BaseFragment fragment, ArrayList<ListItem> listItems, String title) {
        // The bundle holding the list items also receives the title and the edit data, so the list
        // screen gets all three from its arguments.
        Bundle args = fragment.createSerializableBundle(listItems);
        args.putString("title_key", title);
        args.putSerializable(EDIT_DATA, mEditData);

        fragment.setArguments(args);
        startFragment(this, fragment);
    }

    /**
     * DatePickerダイアログ表示
     */
    private void showDatePickerDialog() {
        // Opens on today when no date is stored, else on the stored date. Stored months are
        // 1-based and Calendar months 0-based, so the month is shifted by one each way: stored
        // month 3 opens the picker at Calendar month 2, and picking that month returns 2, which is
        // stored as 3.
        final NewAlertSettingEditData editData = getEditData();

        int year;
        int monthOfYear;
        int dayOfMonth;

        // Captured when the dialog opens; it is the reference point for the past-date check below.
        final Calendar calendar = Calendar.getInstance();

        if (TextUtils.isEmpty(editData.getKouenDateText())) {
            // 「指定なし」からの選び直しの場合
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // 以前の値を反映させる
            year = editData.getKouenDateYear();
            monthOfYear = editData.getKouenDateMonth() -1;
            dayOfMonth = editData.getKouenDateDay();
        }

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar inputCalendar = Calendar.getInstance();
                // inputCalendar keeps the current time of day and only its date is replaced.
                // Because it is created after calendar, picking today compares as not earlier and
                // is accepted, while yesterday is earlier and is rejected.
                inputCalendar.set(year, monthOfYear, dayOfMonth);

                if (calendar.compareTo(inputCalendar) > 0) {
                    // 過去の日付が選択された場合、再びDatePickerDialog表示
                    DialogUtils.showDialog(context, "過去の日付が選択されました。", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reopens the picker after the warning; the rejected date was never
                            // stored, so it starts again from the stored date or today.
                            showDatePickerDialog();
                        }
                    });
                    return;
                }

                getEditData().setKouenDate(year, monthOfYear + 1, dayOfMonth);

                updateText();
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(context, listener, year, monthOfYear, dayOfMonth);
        DatePicker dp = dialog.getDatePicker();

        // 選択可能な日付の範囲を指定
        Calendar minDate = Calendar.getInstance();
        // The lower bound is the first millisecond of January 1 of KOUEN_DATE_MIN_YEAR: the month,
        // day and time fields are each set to their minimum.
        minDate.set(Calendar.YEAR, KOUEN_DATE_MIN_YEAR);
        minDate.set(Calendar.MONTH, minDate.getMinimum(Calendar.MONTH));
        minDate.set(Calendar.DATE, minDate.getMinimum(Calendar.DATE));
        minDate.set(Calendar.HOUR_OF_DAY, minDate.getMinimum(Calendar.HOUR_OF_DAY));
        minDate.set(Calendar.MINUTE, minDate.getMinimum(Calendar.MINUTE));
        minDate.set(Calendar.SECOND, minDate.getMinimum(Calendar.SECOND));
        minDate.set(Calendar.MILLISECOND, minDate.getMinimum(Calendar.MILLISECOND));
        dp.setMinDate(minDate.getTimeInMillis());

        Calendar maxDate = Calendar.getInstance();
        // The upper bound starts at now plus KOUEN_DATE_INTERVAL_YEAR years. If that is still
        // before minDate, it is raised to minDate's year, so the range is never inverted.
        maxDate.add(Calendar.YEAR, KOUEN_DATE_INTERVAL_YEAR);
        if (maxDate.compareTo(minDate) < 0) {
            maxDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR));
        }
        // The month is set to December before the day is set to the largest day value, so the 31st
        // is valid. With the time set to 23:59:59.999, the bound is the last instant of that year.
        maxDate.set(Calendar.MONTH, maxDate.getMaximum(Calendar.MONTH));
        maxDate.set(Calendar.DATE, maxDate.getMaximum(Calendar.DATE));
        maxDate.set(Calendar.HOUR_OF_DAY, maxDate.getMaximum(Calendar.HOUR_OF_DAY));
        maxDate.set(Calendar.MINUTE, maxDate.getMaximum(Calendar.MINUTE));
        maxDate.set(Calendar.SECOND, maxDate.getMaximum(Calendar.SECOND));
        maxDate.set(Calendar.MILLISECOND, maxDate.getMaximum(Calendar.MILLISECOND));
        dp.setMaxDate(maxDate.getTimeInMillis());

        // "指定なし" clears the stored date and redraws, so the date row falls back to its default
        // text; cancel changes nothing.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "指定なし", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getEditData().clearKouenDate();

                updateText();
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 何もしない
            }
        });

        dialog.show();
    }

    /**
     * 編集データを取得する
     * @return NewAlertSettingEditData
     */
    public NewAlertSettingEditData getEditData() {
        // Lazy creation means this never returns null, and the same instance is kept until
        // onSendBundle replaces it.
        if (mEditData == null) {
            mEditData = new NewAlertSettingEditData();
        }

        return mEditData;
    }

    /**
     * 引数の LinearLayout が選択可能かどうかにより、背景色などの表示を切り替える。
     * @param layout
     * @param isEnable : true の場合、選択可能
     */
    protected void setLayoutEnable(LinearLayout layout, boolean isEnable) {
        // A disabled row does not respond to taps. It is drawn in the flat default background,
        // while an enabled row gets the theme's selectableItemBackground as its touch feedback.
        layout.setEnabled(isEnable);

        if (isEnable) {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            layout.setBackgroundResource(typedValue.resourceId);
        } else {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.default_background));
        }
    }

    @Override
    public void onSendBundle(Bundle bundle) {
        // A null bundle, or one without edit data of the right type, leaves the current edit data
        // unchanged.
        if (bundle == null) {
            return;
        }

        Serializable obj = bundle.getSerializable(EDIT_DATA);
        if (obj != null && obj instanceof NewAlertSettingEditData) {
            mEditData = (NewAlertSettingEditData) obj;
        }
    }
}
