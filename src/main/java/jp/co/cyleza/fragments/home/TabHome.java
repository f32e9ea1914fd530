/*
 * Builds and runs the home tab: each time it becomes active it may fetch home data from the API,
 * then fills a banner carousel, a drop-down category list and a swipeable set of content tabs. A
 * locally stored browsing history tab is always put in front of the API tabs. Taps on banners,
 * categories and list items open other fragments, a web view or the browser, and send tracking
 * events. onActivityCreated must run before onActive, because onActive relies on the views and ad
 * list it prepares. The fields mContentsItems, nowTabCnt, slideCategory and historyCnt are shared
 * across fetches and callbacks, so rebuilding the tabs keeps the user's current tab when it still
 * exists.
 */
package jp.co.cyleza.fragments.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.adapter.HomeContentsPagerAdapter;
import jp.co.cyleza.adapter.HomeContentsRecyclerAdapter;
import jp.co.cyleza.adapter.LoopPagerAdapter;
import jp.co.cyleza.appsflyer.AFTracker;
import jp.co.cyleza.bean.AdvertisingInfo;
import jp.co.cyleza.bean.BeanAppsHome;
import jp.co.cyleza.bean.BeanAppsHomeBanner;
import jp.co.cyleza.bean.BeanAppsHomeContents;
import jp.co.cyleza.bean.BeanAppsHomeContentsItem;
import jp.co.cyleza.bean.BeanAppsHomeItem;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.bean.Category_array;
import jp.co.cyleza.database.InsertRecentPerformHelper;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.FragManager;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.fragments.mypage.NewAlertListFragment;
import jp.co.cyleza.fragments.mypage.TabMyPage;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.item.serializable.CategorySerializableItem;
import jp.co.cyleza.item.serializable.EventSpecialSerializableItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.OnExpandListListener;
import jp.co.cyleza.listener.OnPageClickListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.HomeUtils;
import jp.co.cyleza.util.InfoDialogUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.ViewUtils;
import jp.co.cyleza.util.WebViewUtils;
import jp.co.cyleza.view.ExpandableLayout;
import jp.co.cyleza.view.ExpandableListLayout;
import jp.co.cyleza.view.LoopViewPager;
import jp.co.cyleza.view.TextOnImageView;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * Uses context, mHandler, mExecutorService, findViewById and the startFragment helpers through
 * BaseFragment; none of them are declared in this class.
 */
public class TabHome extends BaseFragment {

    /**
     * Login state saved at the last fetch; isHomeApiUpdate compares it with the current state, so
     * logging in or out forces a refetch.
     */
    private boolean mLoginStatus; //ログインステータス

    private View mMainView; //ホーム画面のフレームレイアウト

    private NestedScrollView mScrollView; //縦スクロールに対応するためのスクロールビュー
    private View mProgress; //ロード中表示用のプログレス
    private View mCarouselLayout; //カルーセルレイアウト
    private TextOnImageView mNewsBtn; //新着情報btn
    private TextOnImageView mCategoryBtn; //カテゴリ選択btn
    private TextOnImageView mDateBtn; //日付選択btn
    private LinearLayout mSearchBoxLayout; //検索ボックス
    private ExpandableListLayout mExpandableLayout; //カテゴリリストのエクスパンダブルレイアウト
    private View mContentsShadow; //コンテンツ部の影
    private View mSearchBoxShadow; //検索ボックス部の影

    private TabLayout mContentsTabLayout; //コンテンツのタブレイアウト
    private ViewPager mContentsViewPager; //コンテンツのビューページャ
    private HomeContentsPagerAdapter mContentsViewPagerAdapter; //コンテンツのアダプタ
    private LoopViewPager mLoopViewPager; //カルーセルビュー

    public static final int RECENT_HISTORY_TAB_POSITION = 0; //閲覧履歴のタブポジション
    private final String RECENT_HISTORY_TAB_TITLE = "閲覧履歴"; //閲覧履歴のタイトル

    /**
     * Starts empty, so the first onActive always fetches. After initContents it is the same list
     * the pager shows, with the history tab at index 0, which lets nowTabCnt index it directly.
     */
    private List<BeanAppsHomeContents> mContentsItems = new ArrayList<>();

    /**
     * Locate texts from the advertising info; a tab shows an ad when "HOME_" plus its title is in
     * this list.
     */
    private ArrayList<String> adLocateTxtList = new ArrayList<>(); //広告配信一覧

    private InsertRecentPerformHelper mRecentHelper;

    private final CoordinatorLayout.Behavior DEFAULT_BEHAVIOR = new AppBarLayout.ScrollingViewBehavior();

    /**
     * Number of history rows read by the last createRecentContents call; five or more makes
     * initContents open on the history tab.
     */
    private int historyCnt = 0;
    /**
     * Starts at 0, so the interval check in isHomeApiUpdate passes on the first activation.
     */
    private long mUpdateTime; //API叩いた時間

    /**
     * 60 * 1000 milliseconds, so HOME_UPDATE_INTERVAL is 3,600,000 ms.
     */
    private final int TIME_SECOND = 60 * 1000; //一分
    private final int HOME_UPDATE_INTERVAL = TIME_SECOND * 60; //ホーム更新インターバル 1時間
    /**
     * Selected pager page; it survives refetches and is kept by initContents while it is still in
     * range.
     */
    private int nowTabCnt = 1; //現在のタブのインデックス
    /**
     * Set to true before a fetch so the first page selection after rebuilding sends no
     * slide-category event; every onPageSelected resets it.
     */
    private boolean startTabBlockRegister = false;

    /**
     * Tab titles by page position, used to build tracking event names; it stays null until the
     * first successful fetch calls initContents.
     */
    private String[] slideCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init touches no views, but initCarouselLayout and initSearchBox use fields that
        // findViews fills in, so findViews must run before them.
        init();
        findViews();
        initCarouselLayout();
        initSearchBox();
    }

    @Override
    public void onActive() {
        // Runs on every activation: it resets the toolbar, tries a throttled refetch, and
        // refreshes the history tab from the database even when no refetch happens. On first
        // activation the fetch is still pending, so updateRecentContents finds no adapter and does
        // nothing.
        super.onActive();
        setHomeTitle();
        setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_LEFT, R.drawable.ic_actionbar_clip, view -> startFragment(TabHome.this, new ClipListFragment()));
        setActionBarGuideButton();
        executeAppsHome();
        updateRecentContents();
        AnalyticsUtils.sendScreen(getActivity(), "ホーム");
        ReproUtils.track("screen_home");
    }

    @Override
    public void onInActive() {
        super.onInActive();
        // Closes the category list whenever the tab leaves the foreground, so it is not left open
        // on return.
        mExpandableLayout.collapse(false);
    }

    private void init() {
        mLoginStatus = AlwaysUseUtil.isLogin(context);
        // Fires once after 500 ms; if the adapter has not been created by a successful fetch yet,
        // it does nothing.
        mHandler.postDelayed(() -> {
            if (mContentsViewPagerAdapter != null) {
                mContentsViewPagerAdapter.notifyDataSetChanged();
            }
        }, 500);
        adLocateTxtList = new ArrayList<>();
        // A null or empty advertising array leaves the list empty, so no tab gets an ad.
        if (StaticObject.getJObject().getAdvertising_info_array() != null &&
                !StaticObject.getJObject().getAdvertising_info_array().isEmpty()) {
            for (AdvertisingInfo ad : StaticObject.getJObject().getAdvertising_info_array()) {
                adLocateTxtList.add(ad.getLocate_txt());
            }
        }
    }

    private void findViews() {
        mCarouselLayout = findViewById(R.id.carousel_layout);
        mLoopViewPager = findViewById(R.id.image_slide_view_pager);
        mCategoryBtn = findViewById(R.id.category);
        mDateBtn = findViewById(R.id.search_date);
        mNewsBtn = findViewById(R.id.news);
        mContentsShadow = findViewById(R.id.contents_shadow);
        mSearchBoxShadow = findViewById(R.id.search_box_shadow);
        mExpandableLayout = findViewById(R.id.expandable);
        mSearchBoxLayout = findViewById(R.id.search_layout);
        mContentsViewPager = findViewById(R.id.view_pager);
        mContentsTabLayout = findViewById(R.id.tab_layout);
        mScrollView = findViewById(R.id.scroll_view);
        mProgress = findViewById(R.id.progress);
        mMainView = findViewById(R.id.coordinator_layout);
        // The progress stays visible and the content hidden until a fetch succeeds and swaps them.
        mProgress.setVisibility(View.VISIBLE);
        mMainView.setVisibility(View.GONE);
    }

    /**
     * 保存されているバナー有無に応じてカルーセルの表示を切り替える
     */
    private void initCarouselLayout() {
        // Uses the flag saved by setupCarouselLayout on an earlier run, so space for the carousel
        // appears before the banners arrive.
        int visible = View.GONE;
        if (HomeUtils.hasBanner(context)) {
            visible = View.VISIBLE;
        }
        mCarouselLayout.setVisibility(visible);
    }

    private void setupCarouselLayout(List<BeanAppsHomeBanner> bannerList) {
        // An empty banner list hides the carousel. Otherwise the offscreen limit equals the banner
        // count so every page stays built; for example, three banners give a limit of 3.
        if (bannerList.size() > 0) {
            mLoopViewPager.setOffscreenPageLimit(bannerList.size());
            LoopPagerAdapter pagerAdapter = new LoopPagerAdapter(context, bannerList);
            pagerAdapter.setOnPageClickListener(new OnPageClickListener() {
                @Override
                public void onWebLinkPageClick(String title, String url, int postion) {
                    ReproUtils.track(String.format("tap_home_banner_%s", title));
                    // External URLs go to an ACTION_VIEW intent; all other URLs load in an in-app
                    // WebViewFragment.
                    if (WebViewUtils.isExternalURL(url)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        WebViewFragment fragment = new WebViewFragment();
                        startFragment(TabHome.this, fragment, new WebViewSerializableItem(url));
                    }
                }

                @Override
                public void onMenuLinkPageClick(String title, String menu, int postion) {
                    ReproUtils.track(String.format("tap_home_banner_%s", title));
                    // Only the menus "otoku" and "officialticket" open their own screens and
                    // return early; any other menu, including an empty one, falls through to
                    // EventSpecialListFragment.
                    if (!TextUtils.isEmpty(menu)) {
                        if(TextUtils.equals(menu, "otoku")){
                            //お得なスペシャルの場合
                            EventSpecialListIndexFragment fragment = new EventSpecialListIndexFragment();
                            startFragment(TabHome.this, fragment, new EventSpecialSerializableItem(menu, title, "4"));
                            AFTracker.sendSpecialEvent(context, title);
                            return;
                        } else if(TextUtils.equals(menu, "officialticket")){
                            //公式チケットの場合
                            OfficialTicketIntroFragment fragment = new OfficialTicketIntroFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            startFragment(TabHome.this, fragment, bundle);
                            return;
                        }
                    }
                    EventSpecialListFragment fragment = new EventSpecialListFragment();
                    startFragment(TabHome.this, fragment, new EventSpecialSerializableItem(menu, title));
                    AFTracker.sendSpecialEvent(context, title);
                }
            });
            mLoopViewPager.setAdapter(pagerAdapter);
            mCarouselLayout.setVisibility(View.VISIBLE);
        } else {
            mCarouselLayout.setVisibility(View.GONE);
        }
        // Saved so initCarouselLayout can show or hide the carousel the next time the view is
        // created.
        HomeUtils.saveHasBanner(context, bannerList.size() > 0);
    }

    private void initSearchMenu(List<Category_array> categoryArrayList) {
        // The shadow starts hidden, and a tap on it is forwarded to the category button.
        mContentsShadow.setVisibility(View.GONE);
        mContentsShadow.setOnClickListener(v -> mCategoryBtn.performClick());
        final List<CategorySerializableItem> categoryItems = new ArrayList<>();
        // Falls back to four fixed categories when the API gives a null or empty category array.
        if (categoryArrayList == null || categoryArrayList.isEmpty()) {
            //APIが取れなかった場合はダミーを作る
            categoryItems.add(new CategorySerializableItem("1", "コンサート"));
            categoryItems.add(new CategorySerializableItem("2", "宝塚･演劇･舞台･お笑い"));
            categoryItems.add(new CategorySerializableItem("3", "スポーツ"));
            categoryItems.add(new CategorySerializableItem("9", "イベント･その他"));
        } else {
            for (Category_array cat : categoryArrayList) {
                categoryItems.add(new CategorySerializableItem(cat.getCategory_id(), cat.getCategory_name(), cat.getCategory_url()));
            }
        }

        // getItem and getCount read from categoryItems, so the adapter's own item storage is never
        // filled and stays empty.
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.home_category_list_item) {
            public String getItem(int position) {
                return categoryItems.get(position).name;
            }

            public int getCount() {
                return categoryItems.size();
            }
        };

        mExpandableLayout.setAdapter(arrayAdapter);
        mExpandableLayout.setOnExpandListListener(new OnExpandListListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategorySerializableItem model = categoryItems.get(position);
                // Id "webview" opens Const.HOST_S plus the url in a WebViewFragment, id "browser"
                // hands the raw url to an ACTION_VIEW intent, and any other id opens
                // HomeCategoryFragment with the item. The tracking name uses the position plus
                // one, so the third row sends tap_category_3.
                if (TextUtils.equals(model.id, "webview")){
                    String categoryURL = Const.HOST_S + model.url;
                    final WebViewFragment fragment = new WebViewFragment();
                    startFragment(TabHome.this, fragment, new WebViewSerializableItem(categoryURL));
                } else if(TextUtils.equals(model.id, "browser")){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.url)));
                } else {
                    final HomeCategoryFragment fragment = new HomeCategoryFragment();
                    startFragment(TabHome.this, fragment, model);
                }
                AFTracker.sendCategoryEvent(context, model.name);
                ReproUtils.track(String.format("tap_category_%s", String.valueOf(position+1)));
            }

            @Override
            public void onExpandStart(ExpandableLayout expandableLayout) {
                ViewUtils.fadeInViews(getResources().getInteger(R.integer.expandable_animation_duration), mContentsShadow, mSearchBoxShadow);
                mCategoryBtn.startAnimation(R.anim.rotate_0to180);
                // While the list is open, nested scrolling is off and the shadow is enabled so it
                // can take taps; collapsing undoes both.
                mScrollView.setNestedScrollingEnabled(false);
                mContentsShadow.setEnabled(true);
            }

            @Override
            public void onCollapseStart(ExpandableLayout expandableLayout) {
                ViewUtils.fadeOutViews(getResources().getInteger(R.integer.expandable_animation_duration), mContentsShadow, mSearchBoxShadow);
                mCategoryBtn.startAnimation(R.anim.rotate_180to0);
                mScrollView.setNestedScrollingEnabled(true);
                mContentsShadow.setEnabled(false);
            }
        });

        mCategoryBtn.setExpandableView(mExpandableLayout);

        mDateBtn.setOnClickListener(v -> {
            startFragment(TabHome.this, new CalendarFragment());
            ReproUtils.track("tap_day_area");
        });
        mNewsBtn.setOnClickListener(v -> {
            ReproUtils.track("tap_new_alert");
            // Logged-out users get the login screen instead of the alert list.
            if (AlwaysUseUtil.isLoginOut(context)) {
                startLoginFragment();
            } else {
                startFragment(TabHome.this, new NewAlertListFragment());
            }
        });
    }

    private void initSearchBox() {
        mSearchBoxLayout.setOnClickListener(v -> {
            startFragment(TabHome.this, new HomeSearchFragment());
            AFTracker.sendSearchHistoryEvent(context);
            ReproUtils.track("input_search_keyword");
        });
    }

    /**
     * Changes the API list in place: a "もっとみる" item is appended to each tab that has more_info or
     * an ad locate, and the history tab is then inserted at index 0. For example, API tabs [A, B]
     * become [閲覧履歴, A, B].
     */
    private void initContents(List<BeanAppsHomeContents> datas, final String update_t) {
        for (BeanAppsHomeContents contents : datas) {
            boolean hasMoreInfo = !TextUtils.isEmpty(contents.getMore_info());
            boolean locate = adLocateTxtList.contains("HOME_" + contents.getTitle());
            if (hasMoreInfo || locate) {
                BeanAppsHomeContentsItem moreItem = new BeanAppsHomeContentsItem(
                        "", "もっとみる", 0, null
                );
                contents.getDatas().add(moreItem);
                contents.setShowAd(locate);
            }
        }
        datas.add(RECENT_HISTORY_TAB_POSITION, createRecentContents());

        mContentsItems = datas;
        mContentsViewPagerAdapter = new HomeContentsPagerAdapter(context, datas, update_t);
        mContentsViewPagerAdapter.setOnContentsClickListener(new HomeContentsRecyclerAdapter.OnContentsClickListener() {
            @Override
            public void onClick(BeanAppsHomeContentsItem item, String search_target, String tab_title) {
                // The event name uses the current tab's title, so slideCategory must already hold
                // this tab layout's titles.
                ReproUtils.track(String.format("tap_home_slidemenu_%s_list", slideCategory[nowTabCnt]));
                sendAFTrackerEvent(tab_title);
                String inApp = item.getApp_in_webview();
                String url = item.getUrl();

                //app_in_webviewが1と2のいずれかの場合は下の処理を行う（それ以外の値の場合は無視）
                if (!TextUtils.isEmpty(inApp) && !TextUtils.isEmpty(url)){
                    switch (inApp) {
                        case "1" : //アプリ内でwebview
                            String url1 = Const.HOST_S + url;
                            final WebViewFragment fragment = new WebViewFragment();
                            startFragment(TabHome.this, fragment, new WebViewSerializableItem(url1));
                            break;
                        case "2" : //そのままブラウザ遷移
                            DialogUtils.showDialog(context, context.getString(R.string.external_dialog_msg), (dialog, which) -> CommonUtils.startExternalActivity(context, url), null, true, null);
                            break;
                        default : //1と2以外の場合は何もしない
                            break;
                    }
                    return;
                }

                //search_targetに応じて遷移先を切り替える
                if (!TextUtils.isEmpty(search_target)) {
                    switch (search_target) {
                        case "1": //総合検索結果一覧へ
                            transitionTotalSearchList(item.getKouen_id(), item.getKouen_txt());
                            return;
                        case "2": //チケット一覧へ
                            startTicketListFragment(item.getKouen_id(), item.getKouen_txt(), "4", new StartPrefPair("", "0", ""));
                            return;
                        case "3": //タグがあればタグで検索、なければ公演日程リスト
                            if (!TextUtils.isEmpty(item.getTag_id())) {
                               //タグがある場合
                                transitionTotalSearchList(item.getTag_id(), item.getTag_txt());
                            } else {
                               //タグがない場合は公演日程リストを表示
                                transitionDateList(item);
                            }
                            return;
                    }
                }
                // The history row is updated only for taps made on the history tab.
                if (nowTabCnt == RECENT_HISTORY_TAB_POSITION) {
                    mRecentHelper.InsertOrUpdateRecentPerform(item.getKouen_id(), item.getKouen_txt());
                }
                transitionDateList(item);
            }

            @Override
            public void onLongClick(String kouen_txt, final String kouen_id) {
                // A long press offers deletion only on the history tab; on other tabs it does
                // nothing.
                if (nowTabCnt == 0) {
                    DialogUtils.showDialog(context, "閲覧履歴から[" + kouen_txt + "]を削除しますか？",
                            (dialog, which) -> {
                                mRecentHelper.oneItemDataDelete(kouen_id);
                                updateRecentContents();
                            }, null, true, null);
                }
            }
        });

        // After the user confirms, the whole history table is cleared and the history tab is
        // rebuilt through updateRecentContents.
        mContentsViewPagerAdapter.setAllDeleteProcess(view -> DialogUtils.showDialog(context, "閲覧履歴を全て削除しますか？",
                (dialog, which) -> {
                    mRecentHelper.allTableDataDelete();
                    updateRecentContents();
                }, null, true, null));

        mContentsViewPagerAdapter.setBottomItemClickListener(v -> {
            // mContentsItems is the same list the pager uses, so nowTabCnt picks the tab whose
            // "もっとみる" row was tapped.
            ReproUtils.track(String.format("tap_home_genre_more_%s", mContentsItems.get(nowTabCnt).getMore_info()));
            startFragment(TabHome.this, new HomeMoreInfoFragment(), mContentsItems.get(nowTabCnt));
        });
        mContentsViewPager.setAdapter(mContentsViewPagerAdapter);
        // initContents runs again on each refetch, so the old listeners are removed first;
        // otherwise every listener from earlier fetches would also fire.
        mContentsViewPager.clearOnPageChangeListeners();

        final int selectedColor = ContextCompat.getColor(context, R.color.colorPrimary); //選択時の色
        final int unSelectedColor = ContextCompat.getColor(context, R.color.home_contents_tab_no_active_text); //未選択時の色

        mContentsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // No tracking event is sent for the first selection after a refetch, or when the
                // page does not change.
                if(!startTabBlockRegister){
                    if (position != nowTabCnt) {
                        ReproUtils.track(String.format("tap_home_slidecategory_%s", slideCategory[position]));
                    }
                }
                nowTabCnt = position;
                startTabBlockRegister = false;
                // Every tab's custom text is recolored, so only the selected one shows the primary
                // color.
                for (int i = 0; i < mContentsTabLayout.getTabCount(); i++) {
                    TextView txtView = mContentsTabLayout.getTabAt(i).getCustomView().findViewById(R.id.text);
                    if (txtView != null) {
                        txtView.setTextColor(i == position ? selectedColor : unSelectedColor);
                    }
                }
                TabLayout.Tab tab = mContentsTabLayout.getTabAt(position);
                tab.select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The tabs are recreated from the adapter's pages, so custom views and slideCategory must
        // be rebuilt for all of them afterwards.
        mContentsTabLayout.setupWithViewPager(mContentsViewPager, false);
        slideCategory = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            View tabView = LayoutInflater.from(context).inflate(R.layout.home_contents_tab_title, null);
            TextView textView = tabView.findViewById(R.id.text);
            textView.setText(datas.get(i).getTitle());
            slideCategory[i] = datas.get(i).getTitle();
            textView.setGravity(Gravity.CENTER);
            tabView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContentsTabLayout.getTabAt(i).setCustomView(tabView);
        }

        // With five or more history rows the history tab opens first. Otherwise the saved tab is
        // kept only if it is still a valid index; for example, with 4 pages (last index 3) a saved
        // 5 becomes 0, and a saved 1 stays 1.
        if (historyCnt >= 5) {
            //閲覧件数が5件以上なら0
            nowTabCnt = RECENT_HISTORY_TAB_POSITION;
        } else {
            //5件未満
            //アダプタ個数確認
            int i = mContentsViewPager.getAdapter().getCount() - 1;
            //現在のタブが範囲外なら閲覧履歴タブにする
            nowTabCnt = i >= nowTabCnt
                    ? nowTabCnt
                    : RECENT_HISTORY_TAB_POSITION;
        }
        // The selected color is set here directly because setCurrentItem on the page that is
        // already current may not trigger onPageSelected.
        TextView txtView = mContentsTabLayout.getTabAt(nowTabCnt).getCustomView().findViewById(R.id.text);
        txtView.setTextColor(selectedColor);
        mContentsViewPager.setCurrentItem(nowTabCnt);

        mContentsViewPagerAdapter.notifyDataSetChanged();
    }

    /** 総合検索結果一覧に遷移 */
    private void transitionTotalSearchList(final String tag_id, final String tag_name) {
        // Always searches with the "ticket" type, using the given id and name as the tag.
        TagQuerySerializableItem item = new TagQuerySerializableItem(tag_id, tag_name, "ticket");
        startFragment(TabHome.this, new HomeTotalSearchListFragment(), item);
    }

    //公演日程リストに遷移
    private void transitionDateList(BeanAppsHomeContentsItem batchBean) {
        KouenSerializableItem kouenItem = new KouenSerializableItem(batchBean.getKouen_id(), batchBean.getKouen_txt(), batchBean.getCount_i());
        startFragment(TabHome.this, new HomeDateListFragment(), kouenItem);
    }

    /** チケット一覧画面に遷移 */
    private void startTicketListFragment(String kouen_id, String kouen_txt, String from, StartPrefPair pair) {
        // The name is passed both to the constructor and to setKouen_name; the "from" value
        // becomes the narrow setting.
        TicketsSearchItem item = new TicketsSearchItem(kouen_id, kouen_txt);
        item.setKouen_name(kouen_txt);
        item.setNarrow(from);
        item.addStartPrefPair(pair);
        startFragment(TabHome.this, new TicketListFragment(), item);
    }

    private void executeAppsHome() {
        mRecentHelper = new InsertRecentPerformHelper(context);
        // Refetches when the interval has passed, the login state has changed, or nothing has been
        // loaded yet.
        if (isHomeApiUpdate() || mContentsItems.isEmpty()) {
            if(mContentsItems != null) {
                mContentsItems.isEmpty();
            }

            // The login state is captured again so that the next isHomeApiUpdate check compares
            // against the state used for this fetch.
            mLoginStatus = AlwaysUseUtil.isLogin(context);
            startTabBlockRegister = true;
            // Delayed by 100 ms; the runnable gives up if the activity is gone or finishing by
            // then.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    AllBeanHelper.appsHome(mExecutorService, context, new AllBeanHelper.APISimpleListener() {
                        @Override
                        public void onMainThreadTaskSuccess(Object objBean) {
                            super.onMainThreadTaskSuccess(objBean);
                            BeanAppsHome entity = (BeanAppsHome) objBean;
                            BeanAppsHomeItem mBeanAppsHomeItem = entity.getHomedata_ret_array();
                            // If the response has no home item, nothing changes: the progress
                            // stays visible and mUpdateTime is not set, so the next activation
                            // retries.
                            if (mBeanAppsHomeItem != null) {
                                if (mBeanAppsHomeItem.getData_array() != null) {
                                    //contents
                                    mContentsItems = mBeanAppsHomeItem.getData_array();
                                    initContents(mContentsItems, mBeanAppsHomeItem.getUpdate_t());
                                }

                                if (mBeanAppsHomeItem.getBanner_array() != null) {
                                    //carousel
                                    List<BeanAppsHomeBanner> list = mBeanAppsHomeItem.getBanner_array();
                                    setupCarouselLayout(list);
                                }

                                // The notice dialog appears only when InfoDialogUtils reports a
                                // new notification id and this tab is still active.
                                if (InfoDialogUtils.hasInfoUpdate(context, mBeanAppsHomeItem.getNotification_android_id()) && isActive()) {
                                    showNoticeDialog(mBeanAppsHomeItem.getNotification_android_id());
                                }

                                // Runs on every successful fetch, so the category adapter and the
                                // button listeners are registered again each time.
                                initSearchMenu(mBeanAppsHomeItem.getCategory_array());
                                mMainView.setVisibility(View.VISIBLE);
                                mProgress.setVisibility(View.GONE);
                                // The timestamp is recorded only here, after a fetch succeeds, and
                                // this starts the one-hour throttle.
                                setHomeApiUpdate();
                            }
                        }

                        @Override
                        public void onMainThreadTaskFailed(Object error) {
                            super.onMainThreadTaskFailed(error);
                            // The error dialog is shown only while the tab is active; mUpdateTime
                            // is unchanged, so the next activation tries again.
                            if(isActive()) {
                                AllBeanHelper.showErrorDialog(context, error);
                            }
                        }
                    });
                }
            }, 100);
        }
    }

    private void updateRecentContents(){
        // Acts only after initContents has built the adapter and the first tab is the history tab.
        if(mContentsViewPagerAdapter != null && mContentsItems != null && mContentsItems.size() > 0
                && mContentsItems.get(0).getTitle().equals(RECENT_HISTORY_TAB_TITLE)){
            mContentsViewPagerAdapter.updateRecentItems(createRecentContents());
        }
    }

    //閲覧履歴コンテンツを作成
    private BeanAppsHomeContents createRecentContents() {

        List<BeanAppsHomeContentsItem> recentItems = new ArrayList<>();

        // Reads at most 30 history rows.
        ArrayList<BeanKouenItem> SQLlist = mRecentHelper.getRecentItems(30);//30件
        historyCnt = SQLlist.size();
        //SQLから取り出した分をセット
        for (BeanKouenItem dataBean : SQLlist) {
            recentItems.add(new BeanAppsHomeContentsItem(dataBean.getKouen_id(), dataBean.getKouen_txt(), dataBean.getCount_i(), ""));
        }

        // The delete row is added only when there is history; historyCnt above counts the rows
        // without it.
        if (! recentItems.isEmpty()) {
           //空でない場合は最後に履歴削除ボタンを追加
            recentItems.add(new BeanAppsHomeContentsItem("", "閲覧履歴削除", 0, ""));
        }

        BeanAppsHomeContents recentContents = new BeanAppsHomeContents(
                RECENT_HISTORY_TAB_TITLE, "0","0", recentItems, null);

        // The history tab shows an ad when "HOME_閲覧履歴" is among the ad locate texts.
        String hometabwatchid = "HOME_" + recentContents.getTitle();
        boolean hometabwatch = adLocateTxtList.contains(hometabwatchid);
        recentContents.setShowAd(hometabwatch);

        return recentContents;
    }

    /** HomeのAPIが更新できたので更新時間を保管する */
    private void setHomeApiUpdate(){
        mUpdateTime = System.currentTimeMillis();
    }

    /** HomeのAPIが更新できるかチェックする */
    private boolean isHomeApiUpdate(){
        // True when more than an hour has passed since the last success, or the login state
        // differs. For example, mUpdateTime 0 always passes; after a fetch at time T, a check at T
        // plus 30 minutes is false unless the login state changed.
        return (mUpdateTime + HOME_UPDATE_INTERVAL < System.currentTimeMillis()) || mLoginStatus != AlwaysUseUtil.isLogin(context);
    }

    //お知らせダイアログ表示
    private void showNoticeDialog(int notificationID) {
        // The callback switches to My Page, returns it to its root fragment, and asks that root to
        // show the notice tab.
        InfoDialogUtils.showDialog(context, notificationID, (dialog, which) -> {
            //マイページに移動してタブを切り替える
            selectTab(UIActivityMain.Tabs.MYPAGE);
            // Read after selectTab, so this is the manager current once that tab is selected.
            FragManager fm = ManagerBean.getCurrentFragmanager();
            returnRootFragment(UIActivityMain.Tabs.MYPAGE);
            BaseFragment fragment = fm.getFragment();
            if (fragment instanceof TabMyPage) {
                TabMyPage myFragment = (TabMyPage) fragment;
                // An active My Page switches tabs at once; otherwise the notice tab is stored as the
                // tab to show when it opens.
                if (myFragment.isActive()){
                    myFragment.setSelectedTab(TabMyPage.TAB_NOTICE);
                } else {
                    myFragment.setDefaultTab(TabMyPage.TAB_NOTICE);
                }
            }

        });
    }

    private void sendAFTrackerEvent(String tab_title) {
        // An empty title sends no event; the history tab sends its own event, and every other tab
        // sends a special event with its title.
        if(TextUtils.isEmpty(tab_title)) return;
        //閲覧履歴だけ別のイベント明示
        if (tab_title.equals(RECENT_HISTORY_TAB_TITLE)) {
            AFTracker.sendRecentlyHistoryEvent(context);
        } else {
            AFTracker.sendSpecialEvent(context, tab_title);
        }
    }
}
