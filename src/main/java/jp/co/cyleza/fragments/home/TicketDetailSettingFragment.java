/*
 * Builds the ticket search "narrow" (filter) screen from a TicketsSearchItem passed in as an
 * argument, and writes the chosen filters back into it when searching. On start, setupEditData
 * turns the item's prefecture/date pairs, comma-separated id strings and narrow ids into one
 * static TicketDetailEditData shared by every instance through getEditData. Each row opens a
 * TicketDetailSettingListFragment with a title and a numeric setting key, and onActive redraws the
 * row labels from the shared edit data. The search button copies the edit data into the request
 * item, opens a tag list or a ticket list, and closes two screens beneath it.
 */
package jp.co.cyleza.fragments.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.Tike_narrow;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.BaseTicketListFragment;
import jp.co.cyleza.fragments.multiuse.SimpleListFragment;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.TicketDetailEditData;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CalendarUtils;
import jp.co.cyleza.util.PrefUtils;
import jp.co.cyleza.util.ReproUtils;

public class TicketDetailSettingFragment extends BaseFragment {
	/**
	 * Static, so it outlives this fragment and is reached by the list screens through getEditData;
	 * it is created lazily and reset by clearEditData.
	 */
	private static TicketDetailEditData mEditData;
	/**
	 * Placeholder labels used by updateTextProcess when a filter is empty; each row picks one of
	 * the two.
	 */
	private static final String SELECTED_NONE = "すべて";
	private static final String SELECTED_NONE_SITEI = "指定しない";

	private TextView mKouenPrefText;
	private TextView mKouenDateText;
	private TextView mKouenTimeText;
	private LinearLayout mKouenPrefRow;
	private LinearLayout mKouenDateRow;
	private LinearLayout mKouenTimeRow;
	private TextView mSekisyuText;
	private LinearLayout mSekisyuRow;

	private TextView mUnitText;
	private LinearLayout mUnitRow;

	private TextView mMethodText;
	private LinearLayout mMethodRow;

	private TextView mOtherText;
	private LinearLayout mOtherRow;
	private Button mTicketStatusNozokuBtn;
	private Button mTicketStatusHukumuBtn;
	/**
	 * Index 0 is the include button and index 1 the exclude button, matching the positions handled
	 * by setTicketStatusSelectedTab.
	 */
	private Button[] mTicketStatusTab;
	/**
	 * Starts at 0, which agrees with findViews marking the include button selected.
	 */
	private int mCurrentTicketStatusPos;

	private Button mSearchBtn;
	/**
	 * Set only when the argument is a TicketsSearchItem; the search button writes the edited
	 * filters back into this same object.
	 */
	private TicketsSearchItem mRequestItem;
	private String mKouenId;   // 公演の場合、最後遷移先の一覧画面を変える必要があるので持っておく
	private String mTagId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ticket_detail_search, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findViews must run before init, because restoring a narrow id of "5" in setupEditData
		// calls setTicketStatusSelectedTab, which uses mTicketStatusTab.
		findViews();
		init();
		initViews();
		AnalyticsUtils.sendScreen(getActivity(), "詳細設定");
	}

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setTitle("絞り込み");
        // The labels are re-read from the shared edit data on every activation, so values stored
        // there by another screen show up once this runs.
        updateText();
		ReproUtils.track("screen_ticket_narrow");
    }

	private void init() {
		Serializable st = getArgumentsSerializable();
		// A null argument also fails instanceof, so a missing argument stops the fragment the same
		// way as a wrong type.
		if (st instanceof TicketsSearchItem == false) {
			stopThisFragment();
		} else {
			mRequestItem = (TicketsSearchItem) st;
			setupEditData(mRequestItem);
		}
	}

	private void findViews() {
		mKouenPrefText = (TextView) findViewById(R.id.kouen_pref);
		mKouenDateText = (TextView) findViewById(R.id.kouen_date);
		mKouenTimeText = (TextView) findViewById(R.id.kouen_time);
		mKouenPrefRow = (LinearLayout) findViewById(R.id.kouen_pref_row);
		mKouenDateRow = (LinearLayout) findViewById(R.id.kouen_date_row);
		mKouenTimeRow = (LinearLayout) findViewById(R.id.kouen_time_row);
		mSekisyuText = (TextView) findViewById(R.id.sekisyu);
		mSekisyuRow = (LinearLayout) findViewById(R.id.sekisyu_row);
		mUnitText = (TextView) findViewById(R.id.unit);
		mUnitRow = (LinearLayout) findViewById(R.id.unit_row);
		mMethodText = (TextView) findViewById(R.id.method);
		mMethodRow = (LinearLayout) findViewById(R.id.method_row);
		mTicketStatusHukumuBtn = (Button) findViewById(R.id.ticket_status_btn_hukumu);
		mTicketStatusNozokuBtn = (Button) findViewById(R.id.ticket_status_btn_nozoku);
		mTicketStatusTab = new Button[] { mTicketStatusHukumuBtn, mTicketStatusNozokuBtn };
		mTicketStatusHukumuBtn.setSelected(true);
		mOtherRow = (LinearLayout) findViewById(R.id.ticket_other_row);
		mOtherText = (TextView) findViewById(R.id.other);
		mSearchBtn = (Button) findViewById(R.id.search_btn);
	}

	private void initViews() {
		mKouenPrefRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The setting keys 0 to 6 (prefecture, date, time, seat, unit, method, other) tell
				// the list screen which filter it is editing.
				startSimpleListFragment(new TicketDetailSettingListFragment(), "都道府県", 0);
			}
		});

		mKouenDateRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSimpleListFragment(new TicketDetailSettingListFragment(), "公演日", 1);
			}
		});

		mKouenTimeRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSimpleListFragment(new TicketDetailSettingListFragment(), "時間指定", 2);
			}
		});

		mSekisyuRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSimpleListFragment(new TicketDetailSettingListFragment(), "席種", 3);
			}
		});

		mUnitRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each option is marked selected when its id is already in the saved unit list, so
				// the list screen opens with the earlier choices ticked.
				ArrayList<Tike_narrow> list = getUnitNameList();
				if (list == null) return;

				ArrayList<SimpleListFragment.ListItem> listItems = new ArrayList<>();

				List<String> pastList = getEditData().getUnitList();
				for (Tike_narrow n : list) {
					boolean isSelected = pastList.contains(n.getId_i());
					SimpleListFragment.ListItem item = new SimpleListFragment.ListItem(n.getName_txt(), n.getId_i(), isSelected);
					listItems.add(item);
				}
				startSimpleListFragment(new TicketDetailSettingListFragment(), listItems, "枚数", 4);
			}
		});

		mMethodRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The method options come from the shared StaticObject data; if that list is
				// absent the row does nothing.
				ArrayList<Tike_narrow> list = StaticObject.getJObject().getTike_type_narrow_icons_array();
				if (list == null) return;

				ArrayList<SimpleListFragment.ListItem> listItems = new ArrayList<>();

				List<String> pastList = getEditData().getMethodList();
				for (Tike_narrow n : list) {

					boolean isSelected = pastList.contains(n.getId_i());
					SimpleListFragment.ListItem item = new SimpleListFragment.ListItem(n.getName_txt(), n.getId_i(), isSelected);
					listItems.add(item);
				}
				startSimpleListFragment(new TicketDetailSettingListFragment(), listItems, "取引方法", 5);
			}
		});

		// Positions passed here must match the order of mTicketStatusTab.
		mTicketStatusHukumuBtn.setOnClickListener(onClickTicketStatusTab(0));
		mTicketStatusNozokuBtn.setOnClickListener(onClickTicketStatusTab(1));

		mOtherRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Tike_narrow> tike_narrow_icons_array = StaticObject.getJObject().getTike_narrow_icons_array();

				ArrayList<SimpleListFragment.ListItem> listItems = new ArrayList<>();

				List<String> pastList = getEditData().getOtherList();
				for (Tike_narrow n : tike_narrow_icons_array) {
					boolean isSelected = pastList.contains(n.getId_i());
					SimpleListFragment.ListItem item = new SimpleListFragment.ListItem(n.getName_txt(), n.getId_i(), isSelected);
					listItems.add(item);
				}
				startSimpleListFragment(new TicketDetailSettingListFragment(), listItems, "その他", 6);
			}
		});

		mSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TicketDetailEditData data = getEditData();
				// The prefecture/date pairs are cleared because their content is now carried by
				// the pref_id and start_t strings set next.
				mRequestItem.setStartPrefPair(new ArrayList<>());
				mRequestItem.setPref_id(data.getKouenPrefListString());
				mRequestItem.setStart_t(data.getKouenDateListString());
				mRequestItem.setTimeListText(data.getKouenTimeListString());
				// The narrow string combines the unit, method, trade status and other selections
				// into one value.
				mRequestItem.setNarrow(data.getNarrowString());
				mRequestItem.setSeattype(data.getSekisyuListString());
				mRequestItem.setSeattypeItemTitle(data.getSekisyuText());

				ReproUtils.track("tap_settings_end");
				// With no performance id the result opens in the tag list screen; otherwise it
				// opens in the ticket list screen.
				BaseTicketListFragment to = TextUtils.isEmpty(mKouenId) ? new TicketTagListFragment() : new TicketListFragment();
				startFragment(TicketDetailSettingFragment.this, to, mRequestItem, R.anim.left_enter, R.anim.right_exit);

				// 遷移先の下にある画面を2つ閉じる
				stopFragmentAt(getFragManager().size() - 2);
				// The index is recomputed from the current size on each call, so the same
				// expression addresses the next screen down after the first one is closed.
				stopFragmentAt(getFragManager().size() - 2);
			}
		});
	}

	private void updateText() {
		updateTextProcess(mKouenPrefText, getEditData().getKouenPrefText(), SELECTED_NONE);
		updateTextProcess(mKouenDateText, getEditData().getKouenDateText(), SELECTED_NONE_SITEI);
		updateTextProcess(mKouenTimeText, getEditData().getKouenTimeText(), SELECTED_NONE_SITEI);
		updateTextProcess(mSekisyuText, getEditData().getSekisyuText(), SELECTED_NONE);
		updateTextProcess(mUnitText, getEditData().getUnitText(), SELECTED_NONE);
		updateTextProcess(mMethodText, getEditData().getMethodText(), SELECTED_NONE);
		updateTextProcess(mOtherText, getEditData().getOtherText(), SELECTED_NONE_SITEI);
	}

	/**
	 * An empty or null text is replaced by the placeholder and drawn in dark gray; any other text
	 * uses the normal text color.
	 */
	private void updateTextProcess(TextView textView, String text, String noneText) {
		int textId;
		if (TextUtils.isEmpty(text)) {
			text = noneText;
			textId = R.color.dark_gray;
		} else {
			textId = R.color.text2;
		}

		textView.setText(text);
		textView.setTextColor(ContextCompat.getColor(context, textId));
	}
	/**
	 * Used by rows whose options are built here: the item list is serialized into the arguments
	 * along with the title and setting key.
	 */
	private void startSimpleListFragment(BaseFragment to, ArrayList<SimpleListFragment.ListItem> items, String titleName, int titleKeySetting) {
		Bundle extras = to.createSerializableBundle(items);
		extras.putString("title_key", titleName);
		extras.putInt("title_key_setting", titleKeySetting);
		to.setArguments(extras);
		startFragment(TicketDetailSettingFragment.this, to);
	}

	/**
	 * Used by rows whose options are not built here, so the performance and tag ids are passed for
	 * the list screen instead of an item list.
	 */
	private void startSimpleListFragment(BaseFragment to, String titleName, int titleKeySetting) {
		Bundle extra = new Bundle();
		extra.putString("title_key", titleName);
		extra.putInt("title_key_setting", titleKeySetting);
		extra.putString("kouen_id", mKouenId);
		extra.putString("tag_id", mTagId);
		to.setArguments(extra);
		startFragment(TicketDetailSettingFragment.this, to);
	}

	/**
	 * Always returns the same object until clearEditData runs, so edits made by one screen are
	 * seen by the next.
	 */
	public static TicketDetailEditData getEditData() {
		if (mEditData == null) {
			mEditData = new TicketDetailEditData();
		}
		return mEditData;
	}

	public static void clearEditData() {
		mEditData = null;
	}

	private TicketDetailEditData setupEditData(final TicketsSearchItem item) {
		// Resetting first keeps filters from an earlier search out of this one.
		clearEditData();

		mKouenId = item.getKouen_id();   // 公演かそれ以外か判断用
		mTagId = item.getTag_id();
		// Prefecture ids are kept in the order they appear and are not deduplicated; dates are.
		if (item.getStartPrefList() != null && item.getStartPrefList().size() != 0) {
			// 「都道府県、公演日」に分けてセットする
			List<String> prefIds = new ArrayList<>();
			List<String> dateTimes = new ArrayList<>();
			String pref = "";
			String date = "";
			for (StartPrefPair pair : item.getStartPrefList()) {
				// 都道府県
				if (!TextUtils.isEmpty(pair.pref_id)) {
					// 都道府県idをセット
					prefIds.add(pair.pref_id);

					// 都道府県テキストをセット
					if (pref.length() != 0) {
						pref += "、";
					}

					pref += PrefUtils.getPref(pair.pref_id);
				}

				// 公演日
				if (!TextUtils.isEmpty(pair.start_t)) {
					String weekday = "";
					if (TextUtils.isEmpty(pair.week)) {
						// データが入っていなかったら曜日を計算する
						weekday = CalendarUtils.getWeekFromDate(pair.start_t);
					} else {
						weekday = pair.week;
					}

					// A start value of a-b-c is shown as a/b/c followed by the weekday in
					// parentheses and a trailing space; the weekday comes from the pair, or is
					// computed when the pair has none.
					String dateTime = pair.start_t.replace('-', '/') + " (" + weekday + ") ";
					if (!dateTimes.contains(dateTime)) {   // 重複除去
						if (date.length() != 0) {
							date += "、";
						}
						date += dateTime;
						dateTimes.add(dateTime);
					}
				}
			}
			TicketDetailEditData data = getEditData();
			data.setKouenPrefList(prefIds);
			data.setKouenPrefText(pref);
			data.setKouenDateList(dateTimes);
			data.setKouenDateText(date);
		}

		// 検索条件から選択状態を復元する
		if (!TextUtils.isEmpty(item.getPref_id())) {
			restoreDatePlaceData(item.getPref_id(), 0, new RestoreDataResult() {
				@Override
				public void restoreData(List<String> list, String text) {
					TicketDetailEditData editData = getEditData();
					editData.setKouenPrefList(list);
					editData.setKouenPrefText(text);
				}
			});
		}
		if (!TextUtils.isEmpty(item.getStart_t())) {
			restoreDatePlaceData(item.getStart_t(), 1, new RestoreDataResult() {
				@Override
				public void restoreData(List<String> list, String text) {
					TicketDetailEditData editData = getEditData();
					editData.setKouenDateList(list);
					editData.setKouenDateText(text);
				}
			});
		}

		if (!TextUtils.isEmpty(item.getTimeListText())) {
			restoreDatePlaceData(item.getTimeListText(), 2, new RestoreDataResult() {
				@Override
				public void restoreData(List<String> list, String text) {
					TicketDetailEditData editData = getEditData();
					editData.setKouenTimeList(list);
					editData.setKouenTimeText(text);
				}
			});
		}

		if (!TextUtils.isEmpty(item.getSeattype())) {
			restoreDatePlaceData(item.getSeattype(), 3, new RestoreDataResult() {
				@Override
				public void restoreData(List<String> list, String text) {
					TicketDetailEditData editData = getEditData();
					editData.setSekisyuList(list);
					// 席種のテキストは検索条件のタイトルをそのまま使う
					editData.setSekisyuText(item.getSeattypeItemTitle());
				}
			});
		}

		// narrow はカンマ区切りの id
		if (!TextUtils.isEmpty(item.getNarrow())) {
			String[] array = item.getNarrow().split(",");
			// Each id is offered to all four categories; an id that no category recognizes is
			// silently dropped.
			for (String narrow : array) {
				restoreUnitNarrow(narrow);
				restoreMethodNarrow(narrow);
				restoreTradeStatusNarrow(narrow);
				restoreOtherNarrow(narrow);
			}
		}

		return getEditData();
	}

	/**
	 * textから、都道府県名 もしくは 日時を復元する。
	 * このとき、リストも復元する。
	 */
	private void restoreDatePlaceData(String text, int type, RestoreDataResult listener) {
		// The pieces are joined with "、" in the display text, and the list gets either the raw id
		// (type 0 and 3) or the formatted display value (type 1 and 2).
		String[] texts = text.split(",");
		List<String> list = new ArrayList<>();
		String result = "";
		for (String name : texts) {
			if (result.length() != 0) {
				result += "、";
			}

			String value;
			// Example for type 0 with text "x,y": list becomes [x, y] and the text becomes the two
			// prefecture names joined by "、".
			switch(type) {
				case 0:
					value = PrefUtils.getPref(name);
					result += value;
					list.add(name);
					break;

				case 1:
					value = CalendarUtils.getPureDateToDateFormat(name) + " (" + CalendarUtils.getWeekFromDate(name) + ") ";
					result += value;
					list.add(value);
					break;

				case 2:
					value = CalendarUtils.getPureTimeToTimeFormat(name);
					result += value;
					list.add(value);
					break;

				case 3:
					list.add(name);   // 席種のテキストは別に設定するので result には入れない
					break;

				default:
					break;
			}
		}

		// The callback always runs, even for type 3, where the text built here is ignored.
		listener.restoreData(list, result);
	}

	private void restoreUnitNarrow(String narrow) {
		restoreTikeNarrowData(narrow, getEditData().getUnitText(), getEditData().getUnitList(), getUnitNameList(), new RestoreDataResult() {

			@Override
			public void restoreData(List<String> list, String text) {
				TicketDetailEditData editData = getEditData();
				editData.setUnitList(list);
				editData.setUnitText(text);
			}
		});
	}

	private void restoreMethodNarrow(String narrow) {
		restoreTikeNarrowData(narrow, getEditData().getMethodText(), getEditData().getMethodList(), StaticObject.getJObject().getTike_type_narrow_icons_array(), new RestoreDataResult() {
			@Override
			public void restoreData(List<String> list, String text) {
				TicketDetailEditData editData = getEditData();
				editData.setMethodList(list);
				editData.setMethodText(text);
			}
		});
	}

	private void restoreTradeStatusNarrow(String narrow) {
		if (!TextUtils.isEmpty(narrow)) {
			// Only the id "5" selects the exclude tab; any other id leaves the trade status tab
			// unchanged.
			if (TextUtils.equals(narrow, "5")) {
				setTicketStatusSelectedTab(1);
			}
		}
	}

	private void restoreOtherNarrow(String narrow) {
		restoreTikeNarrowData(narrow, getEditData().getOtherText(), getEditData().getOtherList(), StaticObject.getJObject().getTike_narrow_icons_array(), new RestoreDataResult() {
			@Override
			public void restoreData(List<String> list, String text) {
				TicketDetailEditData editData = getEditData();
				editData.setOtherList(list);
				editData.setOtherText(text);
			}
		});
	}

	/**
	 * Only the first entry whose id equals narrowId is used; with no match the callback is not
	 * called and nothing changes.
	 */
	private void restoreTikeNarrowData(String narrowId, String baseText, List<String> baseList, ArrayList<Tike_narrow> nameList, RestoreDataResult listener) {
		for (Tike_narrow n : nameList) {
			if (TextUtils.equals(n.getId_i(), narrowId)) {
				// Because the callers read the current text from the edit data on each call,
				// repeated calls accumulate: ids "7" then "13" give the unit text "1枚、3枚" and the
				// list [7, 13].
				if (TextUtils.isEmpty(baseText)) {
					baseText = "";
				}

				if (baseText.length() != 0) {
					baseText += "、";
				}

				baseText += n.getName_txt();
				baseList.add(n.getId_i());
				listener.restoreData(baseList, baseText);
				break;
			}
		}
	}

	/**
	 * 枚数表記
	 */
	private ArrayList<Tike_narrow> getUnitNameList() {
		// A fresh list in fixed order is built on each call; its ids are the ones matched against
		// narrow ids and shown in the unit row.
		ArrayList<Tike_narrow> list = new ArrayList<Tike_narrow>();
		list.add(new Tike_narrow("7", "1枚"));
		list.add(new Tike_narrow("6", "2枚"));
		list.add(new Tike_narrow("13", "3枚"));
		list.add(new Tike_narrow("14", "4枚"));
		return list;
	}

	private void setTicketStatusSelectedTab(int pos) {
		// The stored position is updated even when setBaseSelectedTab returns early, and the trade
		// status below is still written.
		setBaseSelectedTab(mTicketStatusTab, mCurrentTicketStatusPos, pos);
		mCurrentTicketStatusPos = pos;   // 現在位置をメンバ変数へ

		String status;
		// Position 1 maps to status "5", the same id restoreTradeStatusNarrow looks for; position
		// 0 and any other value clear the status.
		switch (pos) {
			case 0:
				status = "";
				break;

			case 1:
				status = "5";
				break;

			default:
				status = "";
				break;
		}
		getEditData().setTradeStatus(status);
	}

	private void setBaseSelectedTab(Button[] btnTabs, int currentSelectedPos, int pos) {
		// Returns without changes when the array is null, the current position is beyond the last
		// index, or the position does not change.
		if (btnTabs == null || currentSelectedPos > btnTabs.length - 1 || currentSelectedPos == pos) return;   // index out of bounds エラーの対応

		// 現在位置が有効な場合のみ非選択にする
		if (currentSelectedPos > -1) {
			btnTabs[currentSelectedPos].setSelected(false);  // 現在の選択ボタンを非選択状態にする
		}
		btnTabs[pos].setSelected(true);    // 指定のボタンを選択状態にする
	}

	private View.OnClickListener onClickTicketStatusTab(final int pos) {
		// Each listener keeps its own position, so one factory serves both trade status buttons.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTicketStatusSelectedTab(pos);
			}
		};
	}

	/**
	 * Lets each restore helper hand back its list and display text, and the caller decides which
	 * edit data fields receive them.
	 */
	private interface RestoreDataResult {
		void restoreData(List<String> list, String text);
	}

}
