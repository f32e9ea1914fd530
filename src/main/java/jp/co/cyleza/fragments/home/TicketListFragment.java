/*
 * Shows the ticket search results for one performance as a paged list with sort tabs, a header
 * describing the search conditions, and floating buttons for selling tickets and opening a menu
 * with clip and alert actions. The search conditions arrive as a TicketsSearchItem argument and
 * are kept in mRequestItem, which every search mutates with its range and order before passing it
 * to AllBeanHelper. All searches go through one common method guarded by the shared isRun flag, so
 * only one request runs at a time. A sort change that arrives during a request is stored in
 * mPendingOrder and run when that request finishes. The floating layout's margin and the list's
 * index-label limit follow the footer tabs as they slide in and out.
 */
package jp.co.cyleza.fragments.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.bean.BeanTicketsSearch;
import jp.co.cyleza.bean.StartTime;
import jp.co.cyleza.database.InsertRecentPerformHelper;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseTicketListFragment;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.fragments.mypage.NewAlertSettingEditData;
import jp.co.cyleza.fragments.mypage.NewAlertSettingKouenOnlyFragment;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.item.serializable.ClipSerializableItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.listener.OnExpandListener;
import jp.co.cyleza.listener.OnFlickListener;
import jp.co.cyleza.listener.OnTabSelectAnimListener;
import jp.co.cyleza.listener.OnTabTransitionListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CalendarUtils;
import jp.co.cyleza.util.ClipUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.PrefUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.UserDataUtil;
import jp.co.cyleza.util.ViewUtils;
import jp.co.cyleza.view.ExpandableLayout;
import jp.co.cyleza.view.NetWorkImageView;
import jp.co.cyleza.view.TextOnImageView;
import jp.co.cyleza.view.ToggleTextOnImageButton;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * チケット一覧フラグメント
 * 
 */
public class TicketListFragment extends BaseTicketListFragment {
	public static final String MULTI_SELECTED_HEADER_TEXT = "複数条件選択中";
	public static final String ALL_SELECTED_HEADER_TEXT = "全日程";

	// リクエストデータ
	private TicketsSearchItem mRequestItem;
	/**
	 * Latest response, kept so the clip button and the reload path can read its tag id and text;
	 * it is null until the first search succeeds.
	 */
	private BeanTicketsSearch mSearchResult;

	private ViewGroup mFabLayout;
	private TextOnImageView mFabTicketSell;
	private TextOnImageView mFabNewAlert;

	private View mShadow;
	private ExpandableLayout mExpandableLayout;
	private ToggleTextOnImageButton mClipBtn;
	private ToggleTextOnImageButton mNewAlertBtn;
	private ToggleTextOnImageButton mEndAlertBtn;

	private TextView mIndexLabel;
	private View mListLoadingView;
	private TabLayout tabLayout;
	/**
	 * Set on each response when it returned one row more than the page size; only then does
	 * scrolling to the bottom load the next page.
	 */
	private boolean hasNext = false;

	private NetWorkImageView headerVisualImage;
	private Button searchText;

	/**
	 * Index-label bottom limit after the two floating-button heights are added in initFabLayout;
	 * the tab transition and onActive add the footer tab height on top of this base.
	 */
	private int defaultIndexLabelMaxBottom;
	private InsertRecentPerformHelper mRecentHelper;
	/**
	 * Sort order asked for while a search was running; it is consumed and cleared in
	 * onMainThreadTaskFinish.
	 */
	private String mPendingOrder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ticket_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The call order matters: init must run first, because initListView and the menu handlers
		// read mRequestItem when building the header and listeners.
		super.onActivityCreated(savedInstanceState);

		/*
		 * 初期化
		 */

		// 初期化
		// ・画面で扱う検索条件データを{@link Serializable}から取得
		// ・画面表示の送信
		init();

		// ListView初期化
		initListView();
		// フローティングボタン初期化
		initFabLayout();
		// フローティングメニュー初期化
		initExpandableMenu();
		// 初回チケットリスト取得
		executeInitTicketsSearch();
	}

	@Override
	public void onActive() {
		super.onActive();

		// アクションバーの更新ボタンタップの設定
		setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_RIGHT2,
				R.drawable.ic_actionbar_reload, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A reload tap during a running search is ignored rather than queued.
						if (isRun){
							return;
						}
						hideIndexLabel();
						// Reload restarts at rows 1 to 50 with the current order and replaces the
						// list, because isAddItem is false.
						executeTicketsSearch(1, 50,
								mRequestItem.getOrder(), false);
						if(mExpandableLayout.isExpanded())
							mExpandableLayout.toggle();
						mListView.setSelection(0);
						mListView.smoothScrollBy(0, 0);
					}
				});

		// 画面のタイトルを設定
		setTitle(mRequestItem.getKouen_name());

		// フローティングボタンの位置調整
		setFabLayoutMargin(mFooterTabHeight);
		
		// Starts the index label's limit with the footer tab height added; the tab transition
		// listener later moves this limit as the tabs slide.
		mListView.setMaxBottom(defaultIndexLabelMaxBottom + (int)getResources().getDimension(R.dimen.tab_height));
		
		getTabLayout().setOnTabTransitionListener(mTabTransitionListener);
		getTabLayout().setOnTabSelectAnimListener(new OnTabSelectAnimListener() {
			@Override
			public void onTabSelectInActiveAnim() {
				mFabLayout.setVisibility(View.GONE);
			}

			@Override
			public void onTabSelectActiveAnim() {
				mFabLayout.setVisibility(View.VISIBLE);
			}

		});
		
		updateClipSelected(mSearchResult);
		
		mFabLayout.setVisibility(View.VISIBLE);
		ReproUtils.track("screen_ticket_search_result");
	}

	@Override
	public void onInActive() {
		// The floating buttons are hidden before super runs, and the transition listener is
		// detached so a hidden fragment no longer moves its layout.
		mFabLayout.setVisibility(View.GONE);
		super.onInActive();
		
		getTabLayout().setOnTabTransitionListener(null);
	}

	private void init() {
		Serializable argument = this.getArgumentsSerializable();
		// Without a TicketsSearchItem argument nothing is set up, and mRequestItem stays null.
		if (argument == null
				|| !(argument instanceof TicketsSearchItem)) {
			return;
		}
		mRequestItem = (TicketsSearchItem) argument ;
		mRecentHelper = new InsertRecentPerformHelper(context);
		// The performance is saved to the recent list only when its name is known; otherwise the
		// first search response fills in the name and saves it there.
		if(!TextUtils.isEmpty(mRequestItem.getKouen_name())){
			mRecentHelper.InsertOrUpdateRecentPerform(mRequestItem.getKouen_id(), mRequestItem.getKouen_name());
		}
		
		String screenName = String.format("チケット一覧（%s）", mRequestItem.getKouen_name());
		AnalyticsUtils.sendScreen(getActivity(), screenName);
	}

	private void initListView() {
		// IndexLabel
		mIndexLabel = (TextView) findViewById(R.id.index_label);
		setOnListScrollListener(new AbsListView.OnScrollListener() {
			private int oldLastPos;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// mAdapter.getCount holds only ticket rows, while oldLastPos also counts the
				// header row. It can pass the count only when the last visible position reaches
				// the loading footer, meaning the user has reached the end.
				int totalItemCount = mAdapter.getCount();
				// ListViewの一番下にスクロールした時の処理
				if (oldLastPos > totalItemCount && scrollState == SCROLL_STATE_IDLE && totalItemCount > 0 && hasNext) {
					mListView.smoothScrollBy(0, 0);
					// 次50件を取得
					executeTicketsSearch(totalItemCount + 1, totalItemCount + 50, mRequestItem.getOrder(), true, 500, false);
				}

				// While the list moves, the floating buttons fade and are disabled; they come back
				// when scrolling stops.
				if (scrollState == SCROLL_STATE_IDLE) {
					stopScrollFab();
				} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL
						|| scrollState == SCROLL_STATE_FLING) {
					startScrollFab();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				oldLastPos = firstVisibleItem + visibleItemCount;
			}
		});
		mListView.setIndexLabel(mIndexLabel);

		// HeaderView
		View header = LayoutInflater.from(context).inflate(
		        R.layout.ticket_list_header, mListView, false);
		this.tabLayout = (TabLayout) header.findViewById(R.id.tab_layout);
		// A LinkedHashMap keeps the insertion order, so tabs appear left to right in this order.
		// The label of the selected tab is looked up again to get its order code.
		LinkedHashMap<String, String> tabTitles = new LinkedHashMap<>();
		tabTitles.put("新着", "3");
		tabTitles.put("日付", "0");
		tabTitles.put("安い順", "1");
		tabTitles.put("高い順", "2");
		for (Map.Entry<String, String> entry : tabTitles.entrySet()) {
			this.tabLayout.addTab(this.tabLayout.newTab().setText(entry.getKey()));
		}
		this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				showFab();
				mListView.removeFooterView(mListLoadingView);
				// Changing tabs drops the loading footer and restarts from row 1 with the tab's
				// order code. A change during a running search is stored as pending.
				String sort = tabTitles.get(tab.getText());
				executeTicketsSearch(1, 50, sort, false);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

		        }

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

		        }
		});

		TextView header_txt = (TextView) header.findViewById(R.id.header_text);
		String txt = "";
		List<StartPrefPair> startPrefList = mRequestItem.getStartPrefList();
		// The short header form is used only when there is exactly one start/prefecture pair;
		// every other case goes through makeHeaderText.
		boolean isUseBasicSearch = (startPrefList != null && startPrefList.size() == 1);
		if(isUseBasicSearch){
			String pref = PrefUtils.getPref(startPrefList.get(0).pref_id);
			String start_date = startPrefList.get(0).start_t.replace("-", "/");
			if (!TextUtils.isEmpty(startPrefList.get(0).week)) {
				start_date += " ("
						+ startPrefList.get(0).week + ") ";
			}
			// With no date and no prefecture, or a prefecture of "0", the header falls back to
			// ALL_SELECTED_HEADER_TEXT.
			if (TextUtils.isEmpty(start_date)
					&& (TextUtils.isEmpty(pref) || pref.equals("0"))) {
				pref = ALL_SELECTED_HEADER_TEXT;
			}

			txt += pref;

			if (!TextUtils.isEmpty(pref) && !TextUtils.isEmpty(start_date)) {
				txt += "、";
			}

			txt += start_date;
		} else {
			txt = makeHeaderText();
		}
		header_txt.setText(txt);
		header_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		searchText = (Button) header.findViewById(R.id.search_text);
		
		searchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.smoothScrollBy(0, 0);
				showTabLayout();
				TicketDetailSettingFragment fragment = new TicketDetailSettingFragment();
				startFragment(TicketListFragment.this, fragment, mRequestItem);
			}
		});
		RelativeLayout headerTitleLayout = (RelativeLayout) header.findViewById(R.id.header_title_layout);
		((View) headerTitleLayout).setVisibility(View.VISIBLE);

        headerVisualImage = (NetWorkImageView) header.findViewById(R.id.header_visual_image);
        mListView.addHeaderView(header);
		setAdapter();

		// The loading footer is inflated once here and added or removed on each response depending
		// on hasNext.
		mListLoadingView = (View) LayoutInflater.from(context).inflate(R.layout.multiuse_progress_bar, null);
		
		// With this constant false, flicks are ignored while a search runs or a transition is in
		// progress.
		final boolean IS_OVER_ENABLE = false;
		OnFlickListener onFlickListener = new OnFlickListener() {

			@Override
			public void rightToLeftFlick() {
				if (!IS_OVER_ENABLE && (isRun || isTransition)) {
					return;
				}
				// A right-to-left flick selects the next tab and a left-to-right flick the
				// previous one; nothing happens at either end. Selecting the tab fires
				// onTabSelected, which starts the search.
				if (tabLayout.getSelectedTabPosition() < tabLayout.getTabCount() - 1) {
					tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1).select();
				}
			}

			@Override
			public void leftToRightFlick() {
				if (!IS_OVER_ENABLE && (isRun || isTransition)) {
					return;
				}
				if (tabLayout.getSelectedTabPosition()-1 >= 0) {
					tabLayout.getTabAt(tabLayout.getSelectedTabPosition() - 1).select();
				}
			}
		};
		mListView.setOnFlickListener(onFlickListener);
		// The same listener goes to both the list and the base fragment, so flicks switch tabs
		// both on the list and outside it.
		setOnFlickListener(onFlickListener);
	}

	// ヘッダーに表示する条件部分の文字列を生成
	private String makeHeaderText() {
		// Builds the header from four sources in this order: names from the pairs with duplicates
		// skipped, names from the comma-separated pref ids, dates from the pairs with duplicates
		// skipped, then dates from the comma-separated start_t. For example, two pairs with the
		// same prefecture and different dates give one name, then both dates, all joined by "、".
		String pref_name = "";
		List<StartPrefPair> startPrefList = mRequestItem.getStartPrefList();

		if(startPrefList != null &&  startPrefList.size() != 0){
			List<String> filter_list = new ArrayList();
			for (Iterator<StartPrefPair> iterator = startPrefList.iterator(); iterator
					.hasNext();) {
				StartPrefPair startPrefPair = (StartPrefPair) iterator.next();
				String str = PrefUtils.getPref(startPrefPair.pref_id);
				// A prefecture id that maps to an empty name is skipped, so it adds no empty entry
				// or extra separator.
				if(!TextUtils.isEmpty(str) && !filter_list.contains(str)){
					if (!TextUtils.isEmpty(pref_name)) {
						pref_name += "、";
					}
					filter_list.add(str);
					pref_name += str ;
				}
			}
		}
		if(!TextUtils.isEmpty(mRequestItem.getPref_id())){
			String[] pref_id_array = TextUtils.split(mRequestItem.getPref_id(), ",");
			for (String id : pref_id_array) {
				String str = PrefUtils.getPref(id);
				if(!TextUtils.isEmpty(str)){
					if (!TextUtils.isEmpty(pref_name)) {
						pref_name += "、";
					}
					pref_name += str ;
				}
			}
		}

		String date_txt = "";
		if(startPrefList != null &&  startPrefList.size() != 0){
			List<String> filter_list = new ArrayList();
			for (Iterator<StartPrefPair> iterator = startPrefList.iterator(); iterator
					.hasNext();) {
				StartPrefPair startPrefPair = (StartPrefPair) iterator.next();
				String str = startPrefPair.start_t.replace("-", "/");
				// Duplicate checks compare the date alone, so a repeated date is skipped together
				// with its weekday.
				if(filter_list.contains(str)) continue;
				if (!TextUtils.isEmpty(date_txt)) {
					date_txt += "、";
				}
				date_txt += str;
				filter_list.add(str);
				if (!TextUtils.isEmpty(startPrefPair.week)) {
					date_txt += " (" + startPrefPair.week + ") ";
				}
			}
		}
		// Dates from start_t are reformatted by CalendarUtils and always get a weekday, unlike
		// pair dates, which get one only when week is set.
		if(!TextUtils.isEmpty(mRequestItem.getStart_t())){
			String[] start_t_array = TextUtils.split(mRequestItem.getStart_t(), ",");
			for (String t : start_t_array) {
				if (!TextUtils.isEmpty(date_txt)) {
					date_txt += "、";
				}
				date_txt += CalendarUtils.getPureDateToDateFormat(t);
				date_txt += " ("
						+ CalendarUtils.getWeekFromDate(t) + ") ";
			}
		}

		// Names and dates are joined with "、" only when both are present; if both are empty the
		// result is ALL_SELECTED_HEADER_TEXT.
		if (!TextUtils.isEmpty(pref_name)) {
			if (!TextUtils.isEmpty(date_txt)) {
				pref_name += "、";
			}
			pref_name += date_txt;
		} else {
			if (!TextUtils.isEmpty(date_txt)) {
				pref_name = date_txt;
			}
		}

		return TextUtils.isEmpty(pref_name) ? ALL_SELECTED_HEADER_TEXT : pref_name;
	}

	/**
	 * フローティングボタンの表示（透明度を戻す）
	 */
	private void showFab() {
		// Restores full opacity almost at once but does not re-enable the buttons; only
		// stopScrollFab re-enables them.
		mFabNewAlert.animate().alpha(1.0f).setDuration(1);
		mFabTicketSell.animate().alpha(1.0f).setDuration(1);
	}
	
	/**
	 * フローティングボタンの透明度を変更しスクロール終了
	 */
	private void stopScrollFab() {
		mFabNewAlert.animate().alpha(1.0f).setDuration(300);
		mFabTicketSell.animate().alpha(1.0f).setDuration(300);
		mFabNewAlert.setEnabled(true);
		mFabTicketSell.setEnabled(true);
	}

	/**
	 * フローティングボタンの透明度を変更しスクロール開始
	 */
	private void startScrollFab() {
		// Dims to 0.1 over 300 ms and disables the buttons, so taps during a scroll do not open
		// pages.
		mFabNewAlert.animate().alpha(0.1f).setDuration(300);
		mFabTicketSell.animate().alpha(0.1f).setDuration(300);
		mFabNewAlert.setEnabled(false);
		mFabTicketSell.setEnabled(false);
	}

	/**
	 * Adds the button size and its bottom padding so the last rows can scroll above the floating
	 * buttons.
	 */
	@Override
	protected int getInsideBottomPadding() {
		Resources r = getResources();
		return r.getDimensionPixelSize(R.dimen.ticket_list_fab_size) + r
				.getDimensionPixelSize(R.dimen.ticket_list_fab_padding_bottom);
	}

	private void initFabLayout() {
		mFabLayout = (ViewGroup) findViewById(R.id.fab_layout);
		mFabTicketSell = (TextOnImageView) findViewById(R.id.fab_ticket_sell);
		mFabNewAlert = (TextOnImageView) findViewById(R.id.fab_new_alert);

		mFabTicketSell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReproUtils.track("tap_sell");
				// The configured sell path uses "%@" placeholders; they are turned into "%s" so
				// String.format can put in the performance id.
				String url = String.format((Const.HOST_S + StaticObject.getJObject()
						.getDisplay_page_array().getPath_sell_kouen())
						.replaceAll("%@", "%s"), mRequestItem.getKouen_id());
				mListView.smoothScrollBy(0, 0);
				final WebViewSerializableItem webViewItem = new WebViewSerializableItem(url);
				final WebViewFragment webViewFragment = new WebViewFragment();
				// A logged-in user goes straight to the web page. Otherwise the login screen
				// slides in from the top, and its listener opens the same page after a successful
				// login.
				if (AlwaysUseUtil.isLogin(context)) {
					startFragment(TicketListFragment.this,
							webViewFragment, webViewItem);
				} else {
					showTabNextPage = false;
					LoginFragment fragment = new LoginFragment();
					fragment.setLoginListener(new LoginListener() {
						@Override
						public void onSuccess() {
							startFragment(TicketListFragment.this, webViewFragment,
									webViewItem);
						}
					});
					startFragment(TicketListFragment.this, fragment,
							webViewItem, R.anim.top_enter, R.anim.keep_position);
				}
			}
		});

		// The "+" button opens and closes the menu (clip, new alert, end alert); the menu's
		// listener turns its icon.
		mFabNewAlert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.smoothScrollBy(0, 0);
				mExpandableLayout.toggle();
			}
		});
		
		// リストビューの高さを計算
		// フローティングボタンの大きさの2倍分を足す
		int btmMargin = getResources().getDimensionPixelOffset(R.dimen.ticket_list_fab_size) * 2;
		// Reads the list's current limit, so this must run after the list view is set up; the
		// result is the base used by onActive and the transition listener.
		defaultIndexLabelMaxBottom = mListView.getMaxBottom() + btmMargin;
		mListView.setMaxBottom(defaultIndexLabelMaxBottom);
	}

	private void setFabLayoutMargin(int margin) {
		// Only the bottom margin changes; this is how the floating layout is lifted above the
		// footer tabs.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mFabLayout
				.getLayoutParams();
		p.bottomMargin = margin;
		mFabLayout.setLayoutParams(p);
	}

	private void initExpandableMenu() {
		mShadow = findViewById(R.id.shadow);

		mExpandableLayout = (ExpandableLayout) findViewById(R.id.expandable);
		mClipBtn = (ToggleTextOnImageButton) mExpandableLayout.findViewById(R.id.expanded_menu_left);
		mNewAlertBtn = (ToggleTextOnImageButton) mExpandableLayout.findViewById(R.id.expanded_menu_center);
		mEndAlertBtn = (ToggleTextOnImageButton) mExpandableLayout.findViewById(R.id.expanded_menu_right);

		// The shadow fades with the menu and the "+" button turns 45 degrees, both using the same
		// duration resource as the expand animation.
		mExpandableLayout.setOnExpandListener(new OnExpandListener() {
			@Override
			public void onExpandStart(ExpandableLayout view) {
				super.onExpandStart(view);
				ViewUtils.fadeInViews(getResources().getInteger(
						R.integer.expandable_animation_duration), new View[]{mShadow});
				mFabNewAlert.startAnimation(R.anim.rotate_0to45);
				ReproUtils.track("screen_ticketlist_plus");
			}

			@Override
			public void onCollapseStart(ExpandableLayout view) {
				super.onCollapseStart(view);
				ViewUtils.fadeOutViews(getResources().getInteger(
						R.integer.expandable_animation_duration), new View[]{mShadow});
				mFabNewAlert.startAnimation(R.anim.rotate_45to0);
			}
		});

		// Tapping the shadow outside the menu closes it.
		mShadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mExpandableLayout.collapse();
			}
		});

		// One Toast is reused, so a second tap replaces the message instead of stacking toasts.
		final Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

		// The clip button stays disabled until a response has both a tag id and tag text; see the
		// success handler.
		mClipBtn.setEnabled(false);

		mClipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mClipBtn.isEnabled() || mSearchResult == null
						|| TextUtils.isEmpty(mSearchResult.getTag_id())
						|| TextUtils.isEmpty(mSearchResult.getTag_txt())) {
					return;
				}
				ClipSerializableItem item = new ClipSerializableItem(
						mSearchResult.getTag_id(), mSearchResult.getTag_txt());
				// The selected state decides whether a tap removes or adds the clip. If
				// addClipItem returns false, the button stays unselected and no toast is shown.
				if (mClipBtn.isSelected()) {
					ClipUtils.removeClipItem(getActivity(), item);
					mClipBtn.setSelected(false);
					ReproUtils.track("tap_clip_unregist");
					toast.setText("登録を解除しました");
					toast.show();
				} else {
					if (ClipUtils.addClipItem(getActivity(), item)) {
						mClipBtn.setSelected(true);
						ReproUtils.track("tap_clip_regist");
						toast.setText("登録しました");
						toast.show();
					}
				}
			}
		});

		mNewAlertBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReproUtils.track("tap_new_alert");
				// Both alert buttons need login; a logged-out user gets the login screen instead
				// of the alert settings.
				if (AlwaysUseUtil.isLoginOut(context)) {
					showTabNextPage = false;
					startLoginFragment();
				} else {
					NewAlertSettingKouenOnlyFragment fragment =
							new NewAlertSettingKouenOnlyFragment();
					NewAlertSettingEditData editData = new NewAlertSettingEditData();
					editData.setKouen(mRequestItem.getKouen_id(),
							mRequestItem.getKouen_name());

					startFragment(TicketListFragment.this, fragment, editData);
				}
			}
		});

		mEndAlertBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReproUtils.track("tap_close_alert");
				if (AlwaysUseUtil.isLoginOut(context)) {
					showTabNextPage = false;
					startLoginFragment();
				} else {
					TicketListEndAlertDateFragment f = new TicketListEndAlertDateFragment();
					KouenSerializableItem it = new KouenSerializableItem(
							mRequestItem.getKouen_id(),
							mRequestItem.getKouen_name(),
							0);
					startFragment(TicketListFragment.this, f, it);
				}
			}
		});
	}

	/*
	 * 本ページ初回のチケットリストを検索
	 */
	private void executeInitTicketsSearch() {
		// The first load uses order "3", the code of the first tab, which is selected by default.
		executeTicketsSearch(1, 50, "3", false);
	}

	/*
	 * チケットリスト検索
	 */
	private void executeTicketsSearch(int start, int end, String order, boolean isAddItem, int wait, boolean isShowProgress) {
		// While a search runs, a new order is kept and searched once it finishes.
		if (isRun) {
			// Only a full-list request is saved as pending; a next-page request made during a
			// search is dropped, and the scroll listener can ask again.
			if (!isAddItem) mPendingOrder = order;
			return;
		}
		// Writes the range and order into the shared request item, so later reloads and pages
		// reuse this order.
		if (mRequestItem != null) {
			mRequestItem.setFrom(Integer.toString(start));
			mRequestItem.setTo(Integer.toString(end));
			mRequestItem.setOrder(order);
			executeTicketsSearch(mRequestItem, isAddItem, wait, isShowProgress);
		}
	}

	/*
	 * チケットリスト検索
	 */
	private void executeTicketsSearch(int start, int end, String order, boolean isAddItem) {
		executeTicketsSearch(start, end, order, isAddItem, 200, true);
	}

	/*
	 * チケットリスト検索(開始時間指定)
	 */
	private void executeTicketsSearch(StartTime starttime) {
		// Changes only the start time and keeps the item's current range and order; the list is
		// replaced with no delay.
		if (mRequestItem != null) {
			mRequestItem.setTime(starttime);
			executeTicketsSearch(mRequestItem, false, 0, true);
		}
	}

	/*
	 * チケットリスト処理共通メソッド
	 */
	private void executeTicketsSearch(final TicketsSearchItem item, final boolean isAddItem,
	                                  int wait, final boolean isShowProgress) {

		// Every search ends up here. isRun is set before the delayed task, so calls made during
		// the wait are also rejected.
		if (isRun)
			return;

		isRun = true;
		if(isShowProgress) showProgress();
		// The request is posted after wait ms: 200 for default searches, 500 for pages, 0 for
		// start-time searches.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A new search clears the list at once, so old rows are not shown under a new sort
				// or range.
				if (!isAddItem) { // ページャー以外でのリストリクエストなら
					mAdapter.removeAll();
					notifyDataSetChanged();
				}

				// 次ページの有無を判定するため1件多く要求する
				if(!TextUtils.isEmpty(item.getTo()) && TextUtils.isDigitsOnly(item.getTo())) {
					int to = Integer.valueOf(item.getTo());
					item.setTo(String.valueOf(to + 1));
				}

				AllBeanHelper.ticketsSearch(mExecutorService, context, item,
				        new AllBeanHelper.APISimpleListener() {
					        @Override
					        public void onMainThreadTaskSuccess(Object returnObject) {
						        super.onMainThreadTaskSuccess(returnObject);
						        final BeanTicketsSearch respItem = (BeanTicketsSearch) returnObject;

						        mSearchResult = respItem;
						        // If the request had no performance name, the response's name
						        // becomes the title and is saved to the recent list.
						        if (TextUtils.isEmpty(mRequestItem.getKouen_name())) {
							        setTitle(respItem.getKouen_txt());
							        mRequestItem.setKouen_name(respItem.getKouen_txt());
							        if (!TextUtils.isEmpty(mRequestItem.getKouen_name())){
								        mRecentHelper.InsertOrUpdateRecentPerform(mRequestItem.getKouen_id(), mRequestItem.getKouen_name());
							        }
						        }
						        List<BeanTicketDetail> ticketList = respItem.getTicket_array();
						        if (ticketList != null) {
							        List<BeanTicketDetail> dataList = respItem.getTicket_array();
							        int listSize = dataList.size();
							        if (mAdapter != null) {
								        // A reply of a multiple of 51 rows is taken as a full page
								        // plus the probe row. The probe row is removed and the
								        // footer is re-added; removing it first keeps it from
								        // being added twice. Shorter replies drop the footer and
								        // stop paging.
								        if(listSize > 0 && listSize % 51 == 0) {
									        mListView.removeFooterView(mListLoadingView);
									        mListView.addFooterView(mListLoadingView);
									        hasNext  = true;
									        dataList.remove(listSize - 1);
								        } else {
									        mListView.removeFooterView(mListLoadingView);
									        hasNext = false;
								        }

								        // Stored watch counts are refreshed only for ticket ids
								        // already in the stored map; tickets without an id or not
								        // in the map are left out.
								        Map<String, String> map = UserDataUtil.getWatchdataCnt();
								        if (null == map) {
									        map = new HashMap<String, String>();
								        }
								        for (BeanTicketDetail beanTicketDetail : dataList) {
									        if (TextUtils.isEmpty(beanTicketDetail.getTicket_id())) {
										        continue;
									        }
									        if (map.containsKey(beanTicketDetail.getTicket_id())) {
										        map.put(beanTicketDetail.getTicket_id(),
										                beanTicketDetail.getWatch_count());
										        UserDataUtil.setWatchdataCnt(map);
									        }
								        }

								        mAdapter.updateWatchCnt();
								        mAdapter.updateWatchList();
								        mAdapter.addAll(dataList);
							        }
							        notifyDataSetChanged();
						        }
						        // The clip button is enabled again after each success, based on
						        // the new result's tag.
						        mClipBtn.setEnabled(!TextUtils.isEmpty(mSearchResult.getTag_id())
										&& !TextUtils.isEmpty(mSearchResult.getTag_txt()));

						        updateClipSelected(mSearchResult);
								
								showHeaderVisualImage(headerVisualImage, respItem.getOfficial_partner_img());
					        }

					        @Override
					        public void onMainThreadTaskFailed(Object returnObject) {
						        super.onMainThreadTaskFailed(returnObject);
						        if (isActive()) {
							        AllBeanHelper.showErrorDialog(context, returnObject);
						        }
					        }

					        @Override
					        public void onMainThreadTaskFinish(Object returnObject) {
						        // Clears isRun and restores the buttons, then runs a stored sort
						        // change as a new search from row 1. The field is cleared first so
						        // that search can store a newer order.
						        super.onMainThreadTaskFinish(returnObject);
						        hideProgress();
						        isRun = false;
								showFab();
								if (mPendingOrder != null) {
									String pendingOrder = mPendingOrder;
									mPendingOrder = null;
									executeTicketsSearch(1, 50, pendingOrder, false);
								}
					        }
				        });
			}
		}, wait);
	}

	/**
	 * A null result, or a tag that is not clipped, leaves the button unselected.
	 */
	private void updateClipSelected(BeanTicketsSearch bean) {
		boolean isSelected = bean != null && ClipUtils.isAdded(context, bean.getTag_id());
		mClipBtn.setSelected(isSelected);
	}

	private void showProgress() {
		mProgressView.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		mProgressView.setVisibility(View.GONE);
	}

	private void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private OnTabTransitionListener mTabTransitionListener = new OnTabTransitionListener() {
		// Set when a show sequence starts at y == 0 and cleared when y reaches the footer height.
		// Show updates move the layout only between those two points.
		boolean isFromBeginning;
		@Override
		public void onShowUpdate(float y, float translationY) {
			if(y == 0) {
				isFromBeginning = true;
			}
			if(isFromBeginning) {
				// The margin follows the tab's position, so the buttons ride on top of the tabs as
				// they slide in.
				setFabLayoutMargin((int)y);
				mListView.setMaxBottom(defaultIndexLabelMaxBottom + (int)y);
			}
			if(y == mFooterTabHeight) {
				isFromBeginning = false;
			}
		}

		@Override
		public void onHideUpdate(float y, float translationY) {
			// Hiding reverses this. For example, with a footer height of 150 and y = 50, the
			// margin becomes 100 and the label limit becomes the base plus 100.
			setFabLayoutMargin(mFooterTabHeight - (int)y);
			mListView.setMaxBottom(defaultIndexLabelMaxBottom + mFooterTabHeight - (int)y);
		}
	};

	@Override
	public boolean onBackPressed() {
		// Back first closes an open menu and returns false; only a closed menu passes back to the
		// base fragment.
		if (mExpandableLayout.isExpanded()) {
			mExpandableLayout.collapse();
			return false;
		} else {

			return super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the detail setting fragment's saved edit data, so a later list does not reuse
		// these conditions.
		TicketDetailSettingFragment.clearEditData();
	}

	@Override
	public void processBeforeStopFragment() {
		// Hides the floating buttons before another fragment takes over, so they do not show above
		// it.
		mFabLayout.setVisibility(View.GONE);
	}
}
