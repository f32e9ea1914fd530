/*
 * Shows one tag's ticket search results as a paged list, with sort tabs, a header that sums up the
 * searched prefectures and dates, floating buttons and an expandable menu for clip and alert
 * actions. onActivityCreated reads the request from the arguments, builds the list, header,
 * buttons and menu, then runs the first search. Every search writes its paging and order into the
 * shared mRequestItem and ends in the four-argument executeTicketsTagSearch. That method is
 * guarded by isRun and posts a delayed call to AllBeanHelper.ticketsTagSearch, whose callbacks
 * fill the adapter, set hasNext and refresh the clip button. Tab picks made during a search wait
 * in mPendingOrder and run when it finishes.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.bean.BeanTicketsSearch;
import jp.co.cyleza.bean.StartTime;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseTicketListFragment;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.fragments.mypage.NewAlertSettingEditData;
import jp.co.cyleza.fragments.mypage.NewAlertSettingFragment;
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

public class TicketTagListFragment extends BaseTicketListFragment
{
	/**
	 * Header text used when neither prefectures nor dates narrow the search, both in the
	 * single-pair branch of initListView and as the fallback of makeHeaderText.
	 */
	public static final String ALL_SELECTED_HEADER_TEXT = "全日程";
	
	/**
	 * Filled from the arguments in init. Each search overload changes it (from, to, order, time),
	 * so it holds the parameters of the latest search and the tag name used for the title.
	 */
	private TicketsSearchItem mRequestItem;
	/**
	 * Last successful response; it drives whether the clip button is enabled and selected. It is
	 * null until the first search succeeds.
	 */
	private BeanTicketsSearch mSearchResult;
	
	private TextView mIndexLabel;
	/**
	 * The list view's max bottom plus twice the FAB size, set in initFabLayout. The tab listeners
	 * add the footer tab offset on top of this base.
	 */
	private int defaultIndexLabelMaxBottom;

	private ViewGroup mFabLayout;
	private TextOnImageView mFabNewAlert;
	private TextOnImageView mFabTicketSell;
	private View mShadow;
	private ExpandableLayout mExpandableLayout;
	private ToggleTextOnImageButton mClipBtn;
	private ToggleTextOnImageButton mNewAlertBtn;
	private ToggleTextOnImageButton mEndAlertBtn;
	private Button searchText;
	private View mListLoadingView;
	/**
	 * True when the last page came back full (51 rows). The idle-scroll check only loads the next
	 * page while it is true.
	 */
	private boolean hasNext = false;
	/**
	 * Order picked on a tab while a search was running; it is consumed once in
	 * onMainThreadTaskFinish.
	 */
	private String mPendingOrder;
	private NetWorkImageView headerVisualImage;

	/**
	 * Moves the FAB layout's bottom margin and the list's max bottom along with the sliding footer
	 * tab bar. It is registered in onActive and removed in onInActive.
	 */
	private OnTabTransitionListener mTabTransitionListener = new OnTabTransitionListener() {

		// Latches true when a show update reports translateY 0 and false once it reaches the full
		// tab height, so only show animations that start from 0 move the FABs; e.g. with height
		// 100, updates 0, 40, 100 give margins 0, 40, 100.
		boolean isFromBeginning ;
		@Override
		public void onShowUpdate(float translateY, float currentScrollY)
		{
			if(translateY == 0){
				isFromBeginning = true;
			}
			if (isFromBeginning)
			{
				setFabLayoutMargin((int) translateY);
				mListView.setMaxBottom(defaultIndexLabelMaxBottom + (int)translateY);
			}
			if(translateY == mFooterTabHeight)
				isFromBeginning = false;
		}

		@Override
		public void onHideUpdate(float translateY, float currentScrollY)
		{
			// Inverse of the show case: translateY 0 keeps the margin at the full tab height, and
			// translateY equal to the height drops it to 0.
			setFabLayoutMargin(mFooterTabHeight - (int) translateY);
			mListView.setMaxBottom(defaultIndexLabelMaxBottom + mFooterTabHeight - (int)translateY);
		}
	};
	private TabLayout tabLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.ticket_list, container, false);
	}

	/**
	 * Order matters: init must set mRequestItem before initListView reads it for the header, and
	 * the first search runs last because its callback uses mClipBtn from initExpandableMenu.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		init();

		initListView();
		initFabLayout();
		initExpandableMenu();

		executeInitTicketsSearch();
	}

	@Override
	public void onActive()
	{
		super.onActive();

		// Reload button: ignored while a search runs; otherwise it reloads rows 1 to 50 with the
		// current order, replacing the list.
		setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_RIGHT2, R.drawable.ic_actionbar_reload, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isRun)
					return;

				hideIndexLabel();
				executeTicketsTagSearch(1, 50, mRequestItem.getOrder(), false);

				//拡張メニュー閉
				if (mExpandableLayout.isExpanded())
				{
					mExpandableLayout.toggle();
				}
				
				// Jumps to the top. The zero-distance smoothScrollBy ends any fling still running,
				// as in the other handlers.
				mListView.setSelection(0);
				mListView.smoothScrollBy(0,0);
			}
		});

		setTitle(mRequestItem.getTag_name());

		// onActive assumes the footer tab is fully shown, so the margin equals its height and the
		// max bottom includes the tab height.
		setFabLayoutMargin(mFooterTabHeight);
		mListView.setMaxBottom(defaultIndexLabelMaxBottom + (int) getResources().getDimension(R.dimen.tab_height));

		getTabLayout().setOnTabTransitionListener(mTabTransitionListener);
		getTabLayout().setOnTabSelectAnimListener(new OnTabSelectAnimListener()
		{
			@Override
			public void onTabSelectActiveAnim()
			{
				mFabLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTabSelectInActiveAnim()
			{
				mFabLayout.setVisibility(View.GONE);
			}
		});

		// Re-reads the stored clip state on each activation, so the toggle matches the clip list
		// as it is now.
		updateClipSelected(mSearchResult);

		mFabLayout.setVisibility(View.VISIBLE);

		ReproUtils.track("screen_ticket_search_result");
	}

	@Override
	public void onInActive()
	{
		mFabLayout.setVisibility(View.GONE);

		super.onInActive();

		getTabLayout().setOnTabTransitionListener(null);
	}

	/**
	 * Only a TicketsSearchItem argument is taken; anything else leaves mRequestItem null, which
	 * the paging overload checks before searching.
	 */
	private void init()
	{
		Serializable item = getArgumentsSerializable();
		if (item != null)
		{
			if (item instanceof TicketsSearchItem)
			{
				mRequestItem = (TicketsSearchItem) item;

				AnalyticsUtils.sendScreen(getActivity(),String.format("チケット一覧（%s）",mRequestItem.getTag_name()));
			}
		}
	}
	
	private void initListView()
	{
		mIndexLabel = (TextView) findViewById(R.id.index_label);
		AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
		{
			// Index just past the last visible row, headers included. With one header and 50 rows
			// the last row sits at position 50, so this becomes 51, which is greater than the
			// count of 50.
			int oldLastPos;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				//リストが最後までスクロールされていて、スクロールが操作によるものではない
				int count = mAdapter.getCount();
				// At the end of the list and idle, it appends the next page: count 50 asks for 51
				// to 100, with a 500 ms delay and no progress overlay, since the footer spinner is
				// showing.
				if (oldLastPos > count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && count > 0)
				{
					if(hasNext)
					executeTicketsTagSearch(count + 1, count + 50, mRequestItem.getOrder(), true, 500, false);
				}
				// The FABs fade and are disabled while the list moves, and come back when it is
				// idle.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					stopScrollFab();
				}
				else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
				{
					startScrollFab();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				oldLastPos = firstVisibleItem + visibleItemCount;
			}
		};
		setOnListScrollListener(scrollListener);
		mListView.setIndexLabel(mIndexLabel);
		//ヘッダー
		View header = LayoutInflater.from(context).inflate(R.layout.ticket_list_header, mListView, false);
		tabLayout = (TabLayout)header.findViewById(R.id.tab_layout);
		// LinkedHashMap keeps insertion order, so tab positions map to order codes: tab 0 to "3",
		// 1 to "0", 2 to "1", 3 to "2". The first added tab is selected, which matches the first
		// search's order "3".
		final LinkedHashMap<String, String> tabTitles = new LinkedHashMap<>();
		tabTitles.put("新着", "3");
		tabTitles.put("日付", "0");
		tabTitles.put("安い順", "1");
		tabTitles.put("高い順", "2");

		for (Map.Entry<String, String> entry : tabTitles.entrySet()) {
			tabLayout.addTab(tabLayout.newTab().setText(entry.getKey()));
		}

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				// showFab undoes any scroll fade. The footer spinner is removed because the new
				// search replaces the list.
				showFab();
				mListView.removeFooterView(mListLoadingView);
				String value = tabTitles.get(tab.getText());
				if (isRun)
				{
					// A search is still loading; this order is searched once it finishes.
					mPendingOrder = value;
					return;
				}
				executeTicketsTagSearch(1, 50, value, false);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
			}
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		
		TextView headerText = (TextView) header.findViewById(R.id.header_text);
		String text = "";
		List<StartPrefPair> startPrefList = mRequestItem.getStartPrefList();
		// With exactly one start/prefecture pair the header is the prefecture name, "、", then the
		// date with dashes turned into slashes and the weekday in parentheses. If both the date
		// and the name are empty, or the name is "0", it shows ALL_SELECTED_HEADER_TEXT instead.
		if (startPrefList != null && startPrefList.size() == 1)
		{
			String pref_id = startPrefList.get(0).pref_id;
			String start_t = startPrefList.get(0).start_t.replace("-","/");

			String name = PrefUtils.getPref(pref_id);
			if(!TextUtils.isEmpty(startPrefList.get(0).week))
			{
				start_t= start_t+ " ("+startPrefList.get(0).week+") ";
			}
			if(TextUtils.isEmpty(start_t) && (TextUtils.isEmpty(name) || name.equals("0")))
				name = ALL_SELECTED_HEADER_TEXT;

			// The separator is added only when both parts exist, so a name without a date shows
			// just the name.
			if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(start_t))
				name = name+"、";

			text = name+start_t;
		}
		else
			text = makeHeaderText();

		headerText.setText(text);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// Opens the search-condition screen with the same request object this list searches with.
		searchText = (Button)header.findViewById(R.id.search_text);
		searchText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				mListView.smoothScrollBy(0,0);
				showTabLayout();
				TicketDetailSettingFragment fragment = new TicketDetailSettingFragment();
				startFragment(TicketTagListFragment.this, fragment, mRequestItem);
			}
		});
		RelativeLayout headerTitleLayout = (RelativeLayout) header.findViewById(R.id.header_title_layout);
		headerTitleLayout.setVisibility(View.VISIBLE);


	//キービジュアル
		headerVisualImage = (NetWorkImageView)header.findViewById(R.id.header_visual_image);
		mListView.addHeaderView(header);
		setAdapter();

		// Footer spinner shown while more pages exist. The result handler removes it before adding
		// it again, so it never appears twice.
		mListLoadingView = LayoutInflater.from(context).inflate(R.layout.multiuse_progress_bar, null);
		
		// Horizontal flicks step to the next or previous tab, stopping at either end. They are
		// ignored during a search or a transition, and the listener is set on both the list and
		// the fragment.
		OnFlickListener rightToLeftFlick = new OnFlickListener()
		{
			final boolean IS_OVER_ENABLE = false;
			@Override
			public void rightToLeftFlick()
			{
				if (isRun || isTransition)
					return;
				if (tabLayout.getSelectedTabPosition() < tabLayout.getTabCount() - 1) {
					tabLayout.getTabAt(tabLayout.getSelectedTabPosition() +1).select();
				}
			}
			
			@Override
			public void leftToRightFlick() {
				if (isRun || isTransition)
					return;
				if (tabLayout.getSelectedTabPosition() -1 >= 0) {
					tabLayout.getTabAt(tabLayout.getSelectedTabPosition() -1).select();
				}
			}
		};
		mListView.setOnFlickListener(rightToLeftFlick);
		setOnFlickListener(rightToLeftFlick);
	}

	/**
	 * Joins with "、", in this order: prefecture names from the pairs without repeats, names from
	 * the comma-separated pref_id (not checked against the earlier ones), dates from the pairs
	 * without repeats with their weekday, then start_t dates formatted by CalendarUtils. E.g. two
	 * pairs in the same prefecture P with different dates d1 and d2 and no weekday give "P、d1、d2".
	 */
	private String makeHeaderText(){
		String name = null;
		String text = "";
		List<StartPrefPair> startPrefList = mRequestItem.getStartPrefList();
		List<String> pdf_ids = new ArrayList<>();
		if (startPrefList != null && startPrefList.size() != 0)
		{
			for(StartPrefPair pair : startPrefList)
			{
				String pref = PrefUtils.getPref(pair.pref_id);
				if(!TextUtils.isEmpty(pref) && !pdf_ids.contains(pref)){
					if(!TextUtils.isEmpty(text))
						text+="、";
					pdf_ids.add(pref);
					text+= pref;
				}
			}
		}
		if (!TextUtils.isEmpty(mRequestItem.getPref_id()))
		{
			String[] pids = TextUtils.split(mRequestItem.getPref_id(), ",");
			for(String pid : pids)
			{
				name= PrefUtils.getPref(pid);
				if(!TextUtils.isEmpty(name)){
					if(!TextUtils.isEmpty(text))
						text+="、";
					text+= name;
				}
			}
		}
		List<String> start_ts = new ArrayList<>();
		if (startPrefList != null && startPrefList.size() != 0)
		{
			for(StartPrefPair pair : startPrefList)
			{
				String date = pair.start_t.replace("-","/");
				if(start_ts.contains(date)) continue;
				if(!TextUtils.isEmpty(text))
					text+="、";
				text+= date;
				start_ts.add(date);
				if(!TextUtils.isEmpty(pair.week))
				{
					text = text + " (" + pair.week + ") ";
				}
			}
		}
		if (!TextUtils.isEmpty(mRequestItem.getStart_t()))
		{
			for(String date : TextUtils.split(mRequestItem.getStart_t(), ","))
			{
				if(!TextUtils.isEmpty(text))
					text+="、";
				text+= CalendarUtils.getPureDateToDateFormat(date);
				text = text + " (" + CalendarUtils.getWeekFromDate(date) + ") ";
			}
		}
		// Nothing matched any source, so the header says all dates.
		if(TextUtils.isEmpty(text))
			text = ALL_SELECTED_HEADER_TEXT;
		return text;
	}
	/**
	 * The 1 ms duration restores full opacity almost at once. Unlike stopScrollFab, it leaves the
	 * enabled state alone.
	 */
	private void showFab()
	{
		mFabNewAlert.animate().alpha(1.0f).setDuration(1);
		mFabTicketSell.animate().alpha(1.0f).setDuration(1);
	}
	
	private void stopScrollFab()
	{
		mFabNewAlert.animate().alpha(1.0f).setDuration(300);
		mFabTicketSell.animate().alpha(1.0f).setDuration(300);
		mFabNewAlert.setEnabled(true);
		mFabTicketSell.setEnabled(true);
		
	}
	
	/**
	 * While faded to 0.1 alpha the buttons are disabled, so taps during a scroll do nothing.
	 */
	private void startScrollFab()
	{
		mFabNewAlert.animate().alpha(.1f).setDuration(300);
		mFabTicketSell.animate().alpha(.1f).setDuration(300);
		mFabNewAlert.setEnabled(false);
		mFabTicketSell.setEnabled(false);
	}

	@Override
	protected int getInsideBottomPadding()
	{
		Resources res = getResources();
		// Bottom room equal to the FAB size plus the FAB's bottom padding.
		return res.getDimensionPixelSize(R.dimen.ticket_list_fab_size) + res.getDimensionPixelSize(R.dimen.ticket_list_fab_padding_bottom);
	}

	private void initFabLayout()
	{
		mFabLayout = (ViewGroup) findViewById(R.id.fab_layout);
		mFabTicketSell = (TextOnImageView) findViewById(R.id.fab_ticket_sell);
		mFabNewAlert = (TextOnImageView) findViewById(R.id.fab_new_alert);

		mFabTicketSell.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ReproUtils.track("tap_sell");
				mListView.smoothScrollBy(0,0);
				// The sell page URL is Const.HOST_S joined with the sell path from StaticObject's
				// display page array.
				final WebViewSerializableItem item = new WebViewSerializableItem(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_sell());
				final WebViewFragment next = new WebViewFragment();
				// A logged-out user first gets the login screen, sliding in from the top; its
				// success listener then opens the same web view.
				if(AlwaysUseUtil.isLogin(context))
				{
					startFragment(TicketTagListFragment.this, next, item);
				}
				else
				{
					showTabNextPage = false;
					LoginFragment loginFragment = new LoginFragment();
					loginFragment.setLoginListener(new LoginListener()
					{
						@Override
						public void onSuccess()
						{
							startFragment(TicketTagListFragment.this, next, item);
						}
					});
					startFragment(TicketTagListFragment.this, loginFragment, item, R.anim.top_enter, R.anim.keep_position);
				}
			}
		});

		// The "+" button opens and closes the menu (clip, new alert, end alert); the menu's
		// listener turns its icon.
		mFabNewAlert.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListView.smoothScrollBy(0,0);
				mExpandableLayout.toggle();
			}
		});
		//fabの大きさに応じてIndexLabelの下端を設定する
		int fabSize =getResources().getDimensionPixelOffset(R.dimen.ticket_list_fab_size)*2;
		// E.g. a base max bottom of 100 px and a FAB size of 56 px give 100 + 112 = 212.
		defaultIndexLabelMaxBottom = mListView.getMaxBottom() + fabSize;
		mListView.setMaxBottom(defaultIndexLabelMaxBottom);
	}

	/**
	 * Assumes the FAB layout's params are MarginLayoutParams. Setting them again makes the new
	 * margin take effect.
	 */
	private void setFabLayoutMargin(int bottomMargin)
	{
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFabLayout.getLayoutParams();
		params.bottomMargin = bottomMargin;
		mFabLayout.setLayoutParams(params);
	}

	private void initExpandableMenu()
	{
		mShadow = findViewById(R.id.shadow);
		mExpandableLayout = (ExpandableLayout) findViewById(R.id.expandable);
		mClipBtn = (ToggleTextOnImageButton) mExpandableLayout.findViewById(R.id.expanded_menu_left);
		mNewAlertBtn = (ToggleTextOnImageButton) mExpandableLayout.findViewById(R.id.expanded_menu_center);
		mEndAlertBtn = (ToggleTextOnImageButton)mExpandableLayout.findViewById(R.id.expanded_menu_right);
		
		// The shadow fades in and out with the menu and the "+" icon turns between 0 and 45
		// degrees, both using the expandable animation duration.
		mExpandableLayout.setOnExpandListener(new OnExpandListener()
		{
			@Override
			public void onExpandStart(ExpandableLayout v)
			{
				super.onExpandStart(v);
				ViewUtils.fadeInViews(getResources().getInteger(R.integer.expandable_animation_duration), mShadow);
				mFabNewAlert.startAnimation(R.anim.rotate_0to45);
				ReproUtils.track("screen_ticketlist_plus");
			}
			
			@Override
			public void onCollapseStart(ExpandableLayout v)
			{
				super.onCollapseStart(v);
				ViewUtils.fadeOutViews(getResources().getInteger(R.integer.expandable_animation_duration), mShadow);
				mFabNewAlert.startAnimation(R.anim.rotate_45to0);
			}
		});

		// Tapping the shadow outside the menu closes it.
		mShadow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mExpandableLayout.collapse();
			}
		});
		// One Toast is reused, so a new message replaces the text of the last one.
		final Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		// Stays disabled until a search returns both a tag id and tag text (see
		// onMainThreadTaskSuccess).
		mClipBtn.setEnabled(false);
		mClipBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mClipBtn.isEnabled() && mSearchResult != null && !TextUtils.isEmpty(mSearchResult.getTag_id()) && !TextUtils.isEmpty(mSearchResult.getTag_txt()))
				{
					ClipSerializableItem item = new ClipSerializableItem(mSearchResult.getTag_id(),mSearchResult.getTag_txt());
					// Removing always updates the toggle and shows a toast. Adding does so only
					// when addClipItem returns true.
					if(mClipBtn.isSelected())
					{
						ClipUtils.removeClipItem(getActivity(),item);
						mClipBtn.setSelected(false);
						ReproUtils.track("tap_clip_unregist");
						toast.setText("登録を解除しました");
						toast.show();
					}
					else
					{
						if(ClipUtils.addClipItem(getActivity(),item))
						{
							mClipBtn.setSelected(true);
							ReproUtils.track("tap_clip_regist");
							toast.setText("登録しました");
							toast.show();
						}
					}
				}
			}
		});
		
		mNewAlertBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ReproUtils.track("tap_new_alert");
				// Logged-out users are sent to login only; no listener carries them on to the
				// alert screen after they log in.
				if(AlwaysUseUtil.isLoginOut(context))
				{
					showTabNextPage = false;
					startLoginFragment();
				}
				else
				{
					NewAlertSettingFragment fragment = new NewAlertSettingFragment();
					NewAlertSettingEditData data = new NewAlertSettingEditData();
					// The alert is built from the request's tag id and name, not from the search
					// result.
					data.setTagId(mRequestItem.getTag_id());
					data.setTagName(mRequestItem.getTag_name());
					startFragment(TicketTagListFragment.this, fragment, data);
				}
			}
		});
		
		mEndAlertBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ReproUtils.track("tap_close_alert");
				if(AlwaysUseUtil.isLoginOut(context))
				{
					showTabNextPage = false;
					startLoginFragment();
				}
				else
				{
					TicketListEndAlertDateFragment fragment = new TicketListEndAlertDateFragment();
					KouenSerializableItem item = new KouenSerializableItem(mRequestItem.getKouen_id(), mRequestItem.getKouen_name(), 0);
					startFragment(TicketTagListFragment.this, fragment, item);
				}
			}
		});
	}

	private void executeInitTicketsSearch()
	{
		// Starts with order "3", which matches the tab selected first.
		executeTicketsTagSearch(1, 50, "3", false);
	}

	private void executeTicketsTagSearch(int from, int to, String order, boolean isAddItem)
	{
		// Defaults: a 200 ms delay and the progress overlay shown.
		executeTicketsTagSearch(from, to, order, isAddItem, 200, true);
	}

	private void executeTicketsTagSearch(StartTime time)
	{
		// Keeps the current from, to and order, sets only the time, and posts with no delay.
		if(mRequestItem != null)
		{
			mRequestItem.setTime(time);
			executeTicketsTagSearch(mRequestItem, false, 0, true);
		}
	}

	private void executeTicketsTagSearch(int from, int to, String order, boolean isAddItem, int proDelaySec, boolean isShowProgress)
	{
		if(mRequestItem != null)
		{
			// The range is written as strings into the shared request; the runnable then adds one
			// to to.
			mRequestItem.setFrom(Integer.toString(from));
			mRequestItem.setTo(Integer.toString(to));
			mRequestItem.setOrder(order);
			executeTicketsTagSearch(mRequestItem, isAddItem, proDelaySec, isShowProgress);
		}
	}

	private void executeTicketsTagSearch(final TicketsSearchItem item, final boolean isAddItem, int proDelaySec, boolean isShowProgress)
	{
		// Set before the delayed post, so the guard also covers the delay. Calls made meanwhile
		// are dropped, except tab picks, which wait in mPendingOrder.
		if(isRun)return;
		isRun = true;

		if(isShowProgress)
		{
			showProgress();
		}
		Runnable run = new Runnable()
		{
			@Override
			public void run()
			{
				// The list is cleared when the runnable runs, not when the search is called.
				if(!isAddItem)
				{
					mAdapter.removeAll();
					notifyDataSetChanged();
				}
				// one extra item is requested to detect whether a next page exists
				if(!TextUtils.isEmpty(item.getTo()) && TextUtils.isDigitsOnly(item.getTo()))
				{
					// E.g. 1 to 50 becomes 1 to 51. This changes the shared item, so to stays 51
					// until a paging overload sets it again.
					int to = Integer.valueOf(item.getTo());
					item.setTo(String.valueOf(to+1));
				}
				AllBeanHelper.ticketsTagSearch(mExecutorService, context, item, new AllBeanHelper.APISimpleListener()
				{
					@Override
					public void onMainThreadTaskSuccess(Object result)
					{
						super.onMainThreadTaskSuccess(result);
						final BeanTicketsSearch searchResult = (BeanTicketsSearch) result;
						mSearchResult = searchResult;

						if(TextUtils.isEmpty(mRequestItem.getTag_name()))
						{
							setTitle(searchResult.getTag_txt());
							mRequestItem.setTag_name(searchResult.getTag_txt());
						}

						List<BeanTicketDetail> list = searchResult.getTicket_array();
						if(list != null)
						{
							List<BeanTicketDetail> result1 = searchResult.getTicket_array();
							int length = result1.size();
							if (mAdapter != null) {

								// A full page means more rows exist: 51 rows show 50, drop the
								// extra one and show the spinner, while 37 rows clear hasNext and
								// remove the spinner.
								if(length > 0 && length % 51 == 0) {
									mListView.removeFooterView(mListLoadingView);
									mListView.addFooterView(mListLoadingView);
									hasNext = true;
									result1.remove(length - 1);
								}
								else{
									mListView.removeFooterView(mListLoadingView);
									hasNext = false;
								}
								// Only ticket ids already in the stored watch map get their count
								// updated, and the map is saved after each update. A null map
								// becomes an empty one, so nothing is updated.
								Map<String, String> cnt = UserDataUtil.getWatchdataCnt();
								if(cnt == null){
									cnt = new HashMap<>();
								}

								for (BeanTicketDetail detail : result1) {
									String str = detail.getTicket_id();
									if (TextUtils.isEmpty(str)) continue;
									if(!cnt.containsKey(str))continue;
									cnt.put(detail.getTicket_id(), detail.getWatch_count());
									UserDataUtil.setWatchdataCnt(cnt);
								}
								// The adapter refreshes its watch data before the new rows are
								// appended.
								mAdapter.updateWatchCnt();
								mAdapter.updateWatchList();

								mAdapter.addAll(result1);

							}
								notifyDataSetChanged();
						}
							
						// Clip is possible only when the response has both a tag id and tag text.
						mClipBtn.setEnabled(!TextUtils.isEmpty(mSearchResult.getTag_id()) && !TextUtils.isEmpty(mSearchResult.getTag_txt()));
						updateClipSelected(mSearchResult);
						showHeaderVisualImage(headerVisualImage, searchResult.getOfficial_partner_tag());

					}
					
					@Override
					public void onMainThreadTaskFailed(Object result)
					{
						super.onMainThreadTaskFailed(result);
						// The error dialog appears only while this fragment is active.
						if (isActive())
						{
							AllBeanHelper.showErrorDialog(context, result);
						}
					}
					
					@Override
					public void onMainThreadTaskFinish(Object result)
					{
						super.onMainThreadTaskFinish(result);
						// Clears isRun so the next search can start, then runs any order picked on
						// a tab during this search from the first page.
						hideProgress();
						isRun = false;
						showFab();
						if (mPendingOrder != null)
						{
							String pendingOrder = mPendingOrder;
							mPendingOrder = null;
							mListView.removeFooterView(mListLoadingView);
							executeTicketsTagSearch(1, 50, pendingOrder, false);
						}
					}
				});
			}
		};

		// postDelayed takes milliseconds, so the default 200 is a 200 ms wait.
		mHandler.postDelayed(run, proDelaySec);
	}


	private void updateClipSelected(BeanTicketsSearch result)
	{
		// A null result, as before the first search, shows the toggle unselected.
		boolean isSelected = result != null && ClipUtils.isAdded(context, result.getTag_id());
		mClipBtn.setSelected(isSelected);
	}

	private void showProgress()
	{
		mProgressView.setVisibility(View.VISIBLE);
	}

	private void hideProgress()
	{
		mProgressView.setVisibility(View.GONE);
	}

	private void notifyDataSetChanged()
	{
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onBackPressed()
	{
		// An open menu takes the back press: it collapses and returns false without calling super.
		// Only when the menu is closed does the base class handle it.
		if (mExpandableLayout.isExpanded())
		{
			mExpandableLayout.collapse();
			return false;
		}
		return super.onBackPressed();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clears the edit data of the search-condition screen that the header button opens with
		// this request.
		TicketDetailSettingFragment.clearEditData();
	}

	@Override
	public void processBeforeStopFragment()
	{
		// Hides the FABs before this fragment stops, as onInActive does.
		mFabLayout.setVisibility(View.GONE);
	}
}
