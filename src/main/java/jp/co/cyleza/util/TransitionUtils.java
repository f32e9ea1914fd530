/*
 * Routes in-app navigation from three kinds of input: page names such as HOME or SELL, URIs (web
 * links and custom-scheme hosts), and a ticket id resolved through an API call. Every route acts
 * on the current BaseFragment taken from ManagerBean, which each entry point re-reads into the
 * static mFragment before switching tabs or pushing fragments. Pages that need a login go through
 * loginFragment, which shows LoginFragment first when the user is logged out and opens the target
 * after a successful login.
 */
package jp.co.cyleza.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.bean.BeanAppsHomeContents;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.bean.BeanTicketsIdSearch;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseDynamicTabLayoutFragment;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.BaseTicketListFragment;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.home.EventSpecialListBaseballFragment;
import jp.co.cyleza.fragments.home.HomeDateListFragment;
import jp.co.cyleza.fragments.home.HomeMoreInfoFragment;
import jp.co.cyleza.fragments.home.HomeTotalSearchListFragment;
import jp.co.cyleza.fragments.home.TicketDetailFragment;
import jp.co.cyleza.fragments.home.TicketListFragment;
import jp.co.cyleza.fragments.home.TicketTagListFragment;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.fragments.mypage.AppQuestionFragment;
import jp.co.cyleza.fragments.mypage.MyPageUserEditFragment;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.item.serializable.EventSpecialSerializableItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.webserver.AllBeanHelper;

public class TransitionUtils {
    public static final String SELL = "SELL";
    public static final String MY_PAGE = "MY_PAGE";
    public static final String HOME = "HOME";
    public static final String MY_PAGE_USER_EDIT = "MY_PAGE_USER_EDIT";
    public static final String MY_PAGE_NEW_REGISTRATION = "MY_PAGE_NEW_REGISTRATION";
    public static final String TICKET_DETAIL = "TICKET_DETAIL";
    public static final String DEEP_LINK = "TikeryuApp";
    public static final String HTTP_LINK = "http";
    public static final String HTTPS_LINK = "https";
    /**
     * Shared by all methods and callbacks, and each entry point overwrites it. The login listener,
     * the API listener and the posted coupon task read it only when they run. They therefore act
     * on whichever fragment was stored last, not necessarily the one current at call time.
     */
    private static BaseFragment mFragment;

    // 指定されたタブ・画面に遷移する
    public static void transitionPage(Context context, String toTransition) {
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();
        // Without a current fragment or a name nothing happens.
        if (mFragment == null || TextUtils.isEmpty(toTransition)) {
            return;
        }
        // HOME and MY_PAGE only switch tab, and SELL also opens the sell page in a WebView behind
        // a login check. MY_PAGE_USER_EDIT and MY_PAGE_NEW_REGISTRATION switch to My Page and push
        // the edit screen or the registration web page. Any other name does nothing.
        if (TextUtils.equals(toTransition, HOME)) {
            mFragment.selectTab(UIActivityMain.Tabs.HOME);
        } else if (TextUtils.equals(toTransition, SELL)) {
            mFragment.selectTab(UIActivityMain.Tabs.SELL);
            loginFragment(context, new WebViewSerializableItem(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_sell()));
        } else if (TextUtils.equals(toTransition, MY_PAGE)) {
            mFragment.selectTab(UIActivityMain.Tabs.MYPAGE);
        } else if (TextUtils.equals(toTransition, MY_PAGE_USER_EDIT)) {
            mFragment.selectTab(UIActivityMain.Tabs.MYPAGE);
            startFragment(new MyPageUserEditFragment());
        } else if (TextUtils.equals(toTransition, MY_PAGE_NEW_REGISTRATION)) {
            mFragment.selectTab(UIActivityMain.Tabs.MYPAGE);
            startWebViewFragment(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_no_regist(), true);
        }
    }

    /**
     * Selects the Home tab and sets the list's back-to-end flag, by default.
     */
    public static void transitionFromUri(Context context, Uri uri) {
        transitionFromUri(context, uri, true, true);
    }

    public static void transitionFromUri(Context context, Uri uri, boolean isSelectHome, boolean isFinishListActivity) {
        if (uri == null) {
            return;
        }
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();
        //host名だけ
        String host = uri.getHost();
        //queryだけ
        String query = uri.getQuery();
        Map<String, String> extras = CommonUtils.getQueryMap(query);
        // Only URIs with a host are handled. The host is lowercased before comparison, so
        // SpecialView matches specialview, while the scheme is compared as given against http and
        // https.
        if (!TextUtils.isEmpty(host)) {
            host = host.toLowerCase();
            if ((TextUtils.equals(uri.getScheme(), HTTP_LINK) || TextUtils.equals(uri.getScheme(), HTTPS_LINK))) {
                String url = uri.toString();
                // Web links containing sys/k/ or sys/d/ anywhere in the string open a ticket list,
                // coupon.php opens the coupon page, and other web links are ignored. If both
                // markers appear, sys/k/ wins.
                if (url.contains("sys/k/") || url.contains("sys/d/")) {
                    String path = uri.getLastPathSegment();
                    if (path == null) {
                        return;
                    }
                    //末尾の.htmはカットする
                    int htmIndex = path.indexOf(".htm");
                    // Cuts at the first .htm, so abc.htm and abc.html both give abc; a segment
                    // without it is used whole.
                    String ticketName = htmIndex >= 0 ? path.substring(0, htmIndex) : path;
                    String date = "";
                    String prefId = "";
                    String dayOfWeek = "";
                    String timesList = "";
                    // st supplies both the hyphenated date and the weekday through CalendarUtils,
                    // pref_id and st_time fill the other filters, and a null or empty map leaves
                    // all of them as empty strings.
                    if (extras != null && !extras.isEmpty()) {
                        String st = extras.get("st");
                        date = CalendarUtils.getPureDateHyphenFormat(st);
                        dayOfWeek = CalendarUtils.getWeekFromDate(st);
                        prefId = extras.get("pref_id");
                        timesList = extras.get("st_time");
                    }
                    // Passing false keeps the current tab.
                    if (isSelectHome) mFragment.selectTab(UIActivityMain.Tabs.HOME);
                    BaseTicketListFragment fragment = null;
                    TicketsSearchItem item = null;
                    //看板タイプ
                    if (url.contains("sys/k/")) {
                        item = new TicketsSearchItem(ticketName, "");
                        item.setBackToEnd(isFinishListActivity);
                        fragment = new TicketListFragment();
                    }
                    //ハッシュタグタイプ
                    else if (url.contains("sys/d/")) {
                        item = new TicketsSearchItem(ticketName, "", true);
                        item.setBackToEnd(isFinishListActivity);
                        fragment = new TicketTagListFragment();
                    }
                    // fragment and item are always set together, since this branch is reached only
                    // when one marker is present. The filters go in as a single StartPrefPair.
                    if (fragment != null) {
                        item.addStartPrefPair(new StartPrefPair(date, prefId, dayOfWeek));
                        item.setTimeListText(timesList);
                        fragment.setArgumentsSerializable(item);
                        startFragment(fragment);
                    }
                } else if (url.contains("coupon.php")) {
                    // Posted to the main looper rather than run inline, so it runs after the
                    // caller returns and reads mFragment at that moment. It resets My Page to its
                    // root before opening the coupon page.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mFragment.selectTab(UIActivityMain.Tabs.MYPAGE);
                        mFragment.returnRootFragment(UIActivityMain.Tabs.MYPAGE);
                        startWebViewFragment(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_coupon(), true);
                    });
                }
            } else if (TextUtils.equals(host, "specialview") && extras != null) {
                String articleUrl = extras.get("url");
                if (isSelectHome) mFragment.selectTab(UIActivityMain.Tabs.HOME);
                BeanAppsHomeContents item = new BeanAppsHomeContents(null, null, null, null, articleUrl);
                HomeMoreInfoFragment fragment = new HomeMoreInfoFragment();
                fragment.setArguments(fragment.createSerializableBundle(item));
                startFragment(fragment);
            } else if (TextUtils.equals(host, "kouenlist") && extras != null) {
                if (isSelectHome) mFragment.selectTab(UIActivityMain.Tabs.HOME);
                BaseDynamicTabLayoutFragment fragment = null;
                // tid with name opens a total search list; otherwise kid with name opens a date
                // list, and with neither pair the link is dropped. tid is checked first when both
                // are present.
                if (extras.containsKey("tid") && extras.containsKey("name")) {
                    TagQuerySerializableItem item = new TagQuerySerializableItem(extras.get("tid"), extras.get("name"), "ticket");
                    fragment = new HomeTotalSearchListFragment();
                    fragment.setArgumentsSerializable(item);
                } else if (extras.containsKey("kid") && extras.containsKey("name")) {
                    KouenSerializableItem item = new KouenSerializableItem(extras.get("kid"), extras.get("name"), 0);
                    fragment = new HomeDateListFragment();
                    fragment.setArgumentsSerializable(item);
                }
                if (fragment != null) {
                    startFragment(fragment);
                }
            } else if (TextUtils.equals(host, "baseballlist") && extras != null) {
                // Unlike the other list routes, this one never selects the Home tab, whatever
                // isSelectHome says.
                EventSpecialSerializableItem item = new EventSpecialSerializableItem(null, extras.get("name"));
                EventSpecialListBaseballFragment fragment = new EventSpecialListBaseballFragment();
                fragment.setArgumentsSerializable(item);
                startFragment(fragment);
            } else if (TextUtils.equals(host, "appinquiry")) {
                startFragment(new AppQuestionFragment());
            }
        }
    }

    /**
     * Java picks the two-argument transitionPage when no ids are given, so this overload runs only
     * with ids. Only TICKET_DETAIL with a non-empty first id is handled. The ticket is fetched on
     * a single-thread executor behind a progress dialog, then its detail is shown on the Home tab.
     */
    public static void transitionPage(final Context context, String toTransition, String... id) {
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();
        final ThreadPoolExecutor executorService = CommonUtils.createSingleThreadExecutor();
        if (mFragment == null || TextUtils.isEmpty(toTransition)) {
            return;
        }
        if (id == null || id.length == 0) {
            return;
        }
        if (TextUtils.equals(toTransition, TICKET_DETAIL) && !TextUtils.isEmpty(id[0])) {
            // 詳細ページへ飛ぶ
            String tid = id[0];
            DialogUtils.showProgressDialog(context);
            AllBeanHelper.ticketsIdSearch(executorService, context, tid, new AllBeanHelper.APISimpleListener() {
                @Override
                public void onMainThreadTaskSuccess(Object t) {
                    super.onMainThreadTaskSuccess(t);
                    BeanTicketsIdSearch item = (BeanTicketsIdSearch) t;
                    List<BeanTicketDetail> beans = item.getTicket_array();
                    // An empty result navigates nowhere and shows no error.
                    if (beans == null || beans.isEmpty()) {
                        return;
                    }
                    DialogUtils.hideProgressDialog();
                    mFragment.selectTab(UIActivityMain.Tabs.HOME);
                    TicketDetailFragment fragment = new TicketDetailFragment();
                    // Only the first ticket of the result is shown.
                    fragment.setArgumentsSerializable(beans.get(0));
                    startFragment(fragment);
                }

                @Override
                public void onMainThreadTaskFailed(Object t) {
                    super.onMainThreadTaskFailed(t);
                    AllBeanHelper.showErrorDialog(context, t);
                }

                @Override
                public void onMainThreadTaskFinish(Object t) {
                    super.onMainThreadTaskFinish(t);
                    DialogUtils.hideProgressDialog();
                    // Shuts down the executor created for this request once the API reports it has
                    // finished.
                    executorService.shutdown();
                }
            });
        }
    }

    // ログインしていなかったらログイン画面を起動、ログイン後にfragmentを起動
    private static void loginFragment(Context context, final BaseFragment toFragment) {
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();
        // When logged out, LoginFragment slides in and the target opens with a fade only from
        // onSuccess. When logged in, the target opens at once with the same fade.
        if (AlwaysUseUtil.isLoginOut(context)) {
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setLoginListener(new LoginListener() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    mFragment.startFragment(mFragment, toFragment, R.anim.fade_in, R.anim.fade_out);
                }
            });
            mFragment.startFragment(mFragment, loginFragment, R.anim.top_enter, R.anim.keep_position);
        } else {
            mFragment.startFragment(mFragment, toFragment, R.anim.fade_in, R.anim.fade_out);
        }
    }


    // ログインしていなかったらログイン画面を起動、ログイン後にwebviewを起動
    private static void loginFragment(Context context, final WebViewSerializableItem item) {
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();
        // Same flow as the fragment version, but the target is a new WebViewFragment built from
        // item.
        if (AlwaysUseUtil.isLoginOut(context)) {
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setLoginListener(new LoginListener() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    mFragment.startFragment(mFragment, new WebViewFragment(), item);
                }
            });
            mFragment.startFragment(mFragment, loginFragment, R.anim.top_enter, R.anim.keep_position);
        } else {
            mFragment.startFragment(mFragment, new WebViewFragment(), item);
        }
    }

    /**
     * Pushes onto the current fragment, which is re-read at each call; a null argument is ignored.
     */
    public static void startFragment(final BaseFragment baseFragment) {
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();
        if (baseFragment != null) {
            mFragment.startFragment(mFragment, baseFragment);
        }
    }

    private static void startWebViewFragment(String url, boolean isKyoutsujyoken) {
        mFragment = ManagerBean.getCurrentFragmanager().getFragment();
        // An empty URL opens nothing; the boolean is passed unchanged into
        // WebViewSerializableItem.
        if (!TextUtils.isEmpty(url)) {
            WebViewFragment fragment = new WebViewFragment();
            WebViewSerializableItem item = new WebViewSerializableItem(url, isKyoutsujyoken);
            fragment.setArgumentsSerializable(item);
            mFragment.startFragment(mFragment, fragment);
        }
    }
}
