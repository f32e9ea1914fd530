/*
 * Collects the event, screen and user-profile names sent to the Repro library, routes deep-link
 * URIs to app screens, and wraps the Repro calls. Event tracking and web view tracking are skipped
 * when Const.DEBUG is true, while profile values are sent regardless. The parse helpers turn
 * server codes into the text values used for the profile and return null for values they do not
 * cover. sendProfData then logs such a null and drops it instead of sending it.
 */
package jp.co.cyleza.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.repro.android.Repro;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.home.HomeDateListFragment;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.fragments.mypage.AppQuestionFragment;
import jp.co.cyleza.fragments.mypage.EndAlertListFragment;
import jp.co.cyleza.fragments.mypage.NewAlertListFragment;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;

public class ReproUtils {

	public static final boolean reproEnable = false;
	
	public static final String DEEP_LINK = "TikeryuAppRepro";
	
	//UserProfile
	//サービスログイン有無
	public static final String nowLogin = "ログイン有無";
	//アラート設定登録済みフラグ
	public static final String existNewAlert = "新着速報設定経験有無";
	//未使用クーポン保有有無
	public static final String noUsedCoupon = "未使用クーポン保有有無";
	
	
	//ウォッチリスト_取引中チケット登録数
	public static final String cntWatchList = "ウォッチリスト_取引中チケット登録数";
	//累計取引回数_売り
	public static final String allTradeCntSell = "累計取引回数_売り";
	//累計取引回数_買い
	public static final String allTradeCntBuy = "累計取引回数_買い";
	//売りチケット_取引有無
	public static final String sellTradeHistory = "売りチケット_取引有無";
	//買いチケット_取引有無
	public static final String buyTradeHistory = "買いチケット_取引有無";
	//取引額_売り
	public static final String allTradePriceSell = "取引額_売り";
	//取引額_買い
	public static final String allTradePriceBuy = "取引額_買い";
	
	//最終取引完了日_売り
	public static final String lastTradeCompDateSell = "最終取引完了日_売り";
	//最終取引完了日_買い
	public static final String lastTradeCompDateBuy = "最終取引完了日_買い";
	//最後に取引したチケットカテゴリ_売り
	public static final String last_transaction_tk_categorySell = "最後に取引したチケットカテゴリ_売り";
	//最後に取引したチケットカテゴリ_買い
	public static final String last_transaction_tk_categoryBuy = "最後に取引したチケットカテゴリ_買い";
	//メールマガジン登録
	public static final String recommend_mailmag = "流通センターメールマガジン登録";
	//当社おすすめメールマガジン登録
	public static final String tk_mailmag = "当社おすすめメールマガジン登録";
	public static final String category_id =  "category_id";
	public static final String input_search_keyword =  "input_search_keyword";
	
	public static final String age = "年齢";
	public static final String gender = "性別";
	
	
	//deeplink
	public static final String keyPushRepro = "repro";
	public static final String keyPushReproTitle = "rpr_title";
	public static final String keyPushReproMessage = "rpr_body";
	public static final String keyPushReproUrl = "rpr_url";
	
	//Screen
	public static final String screen_home = "screen_home";
	public static final String screen_search = "screen_search";
	public static final String screen_watch_list = "screen_watch_list";
	public static final String screen_sell = "screen_sell";
    public static final String screen_mypage = "screen_mypage";
    /**
     * Names containing %s are patterns that must be filled with String.format before being passed
     * to track; screen_genre_more and several tap names below work the same way.
     */
    public static final String screen_tutorial = "screen_tutorial%s";
    public static final String screen_guide = "screen_guide";
    public static final String screen_login = "screen_login";
    public static final String screen_ticket_detail = "screen_ticket_detail";
    public static final String screen_place_list = "screen_place_list";
    public static final String screen_day_area = "screen_day_area";
    public static final String screen_new_alert = "screen_new_alert";
    public static final String screen_ticketlist_plus = "screen_ticketlist_plus";
    public static final String screen_mypage_ticketlist_sell = "screen_mypage_ticketlist_sell";
    public static final String screen_mypage_ticketlist_buy = "screen_mypage_ticketlist_buy";
	public static final String screen_category = "screen_category";
	public static final String screen_social_login = "screen_social_login_";
	public static final String screen_password_input = "screen_password_input"; 
	public static final String screen_password_registed = "screen_password_registed";
	public static final String screen_icon_description = "screen_icon_description";
	public static final String screen_close_alert =  "screen_close_alert";
	public static final String screen_clip = "screen_clip";
	public static final String screen_app_guide = "screen_app_guide";
	public static final String screen_ticket_narrow = "screen_ticket_narrow";
	public static final String screen_genre_more =  "screen_genre_more_%s";
	
	//検索結果表示
	public static final String screen_ticket_search_result =  "screen_ticket_search_result";
	
	
	//Tap
	public static final String tap_sell = "tap_sell";
	public static final String tap_order = "tap_order";
	public static final String tap_watchlist_add = "tap_watchlist_add";
	public static final String tap_watchlist_delete = "tap_watchlist_delete";
	public static final String tap_social_login = "tap_social_login_";
	public static final String tap_login = "tap_login";
	public static final String tap_signup =  "tap_signup";
	public static final String tap_social_signup =  "tap_social_signup";
	public static final String tap_next_social_login = "tap_next_social_login";
	public static final String tap_faq_account = "tap_faq_account";
	public static final String tap_faq_function = "tap_faq_function";
	public static final String tap_home_banner = "tap_home_banner_%s";
	public static final String tap_home_slidecategory =  "tap_home_slidecategory_%s";
	public static final String tap_password_regist = "tap_password_regist";
	public static final String tap_password_registed_close = "tap_password_registed_close";
	public static final String tap_close_alert = "tap_close_alert"; 
	public static final String tap_settings_end = "tap_settings_end"; 
	public static final String tap_close_alert_regist = "tap_close_alert_regist";
	public static final String tap_start_alert = "tap_start_alert";
	public static final String tap_start_alert_add = "tap_start_alert_add";
	public static final String tap_start_alert_regist = "tap_start_alert_regist";
	public static final String tap_new_alert = "tap_new_alert"; 
	public static final String tap_new_alert_regist = "tap_new_alert_regist";
	public static final String tap_new_alert_add = "tap_new_alert_add";
	public static final String tap_clip_regist = "tap_clip_regist";
	public static final String tap_clip_unregist = "tap_clip_unregist";
	public static final String tap_clip_search = "tap_clip_search";
	public static final String tap_home_slidemenu =  "tap_home_slidemenu_%s_list";
	public static final String tap_day_area =  "tap_day_area";
	public static final String tap_home_genre_more =  "tap_home_genre_more_%s";
	public static final String tap_category =  "tap_category_%s";
	
	//Push
	public static final String push_order = "push_order";
	public static final String push_order_completion = "push_order_completion";
	public static final String push_order_completion_tickex = "push_order_completion_tickex";
	public static final String push_dispatch_completion = "push_dispatch_completion";
	public static final String push_dispatch_expiration = "push_dispatch_expiration";
	public static final String push_withdrawal_completion = "push_withdrawal_completion";
	public static final String push_not_stock = "push_not_stock";
	public static final String push_not_stock_cancel = "push_not_stock_cancel";
	public static final String push_stock = "push_stock";
	public static final String push_price_cut = "push_price_cut";
	public static final String push_start_alert = "push_start_alert";
	public static final String push_close_alert = "push_close_alert";
	public static final String push_new_alert = "push_new_alert";
	
	
	
	
	
	
	
	
	public static void transitionFromUri(UIActivityMain activity, Uri uri) {
		
		// The URI host names the destination, e.g. a host of NewAlert; a null or empty host does
		// nothing.
		String action = uri.getHost();
		
		if (TextUtils.isEmpty(action)) return;
		
		// This check comes before every branch, so with no current fragment the URI is ignored
		// entirely, even for branches such as StoreReview that would not need it.
		BaseFragment fragment = ManagerBean.getCurrentFragmanager().getFragment();
		if (fragment == null){
			return;
		}
		
		if (TextUtils.equals(action, "TicketDateList")) {
			// Both kouen_id and kouen_name must be in the query; if either is missing, or no map
			// is produced, nothing happens.
			Map<String, String> lmQuery = CommonUtils.getQueryMap(uri.getQuery());
			
			if (lmQuery != null
					&& lmQuery.containsKey("kouen_id") && lmQuery.containsKey("kouen_name")) {
				
				HomeDateListFragment f = new HomeDateListFragment();
				f.setArgumentsSerializable(new KouenSerializableItem(lmQuery.get("kouen_id"),
						lmQuery.get("kouen_name"), 0));
				fragment.startFragment(fragment, f, R.anim.fade_in, R.anim.fade_out);
			}
		} else if (TextUtils.equals(action, "NewAlert")) {
			//新着速報（マイページ）
			fragment.selectTab(UIActivityMain.Tabs.MYPAGE);
			// The tab is switched first, and transitionChkLogin then looks up the current fragment
			// again, so the list screen or login is pushed from whatever is on top after the
			// switch.
			transitionChkLogin(activity.getBaseContext(), fragment,new NewAlertListFragment());
		} else if (TextUtils.equals(action, "CloseAlert")) {
			//掲載終了アラート（マイページ）
			fragment.selectTab(UIActivityMain.Tabs.MYPAGE);
			transitionChkLogin(activity.getBaseContext(), fragment,new EndAlertListFragment());
		}else if (TextUtils.equals(action, "SellView")) {
			//（チケット出品中）
			fragment.selectTab(UIActivityMain.Tabs.SELL);
		}else if (TextUtils.equals(action, "WatchView")) {
			//（ウォッチリスト）
			fragment.selectTab(UIActivityMain.Tabs.STAR);
		}else if (TextUtils.equals(action, "AppInquiry")) {
			//お問い合わせ
			fragment.startFragment(fragment, new AppQuestionFragment());
		}else if (TextUtils.equals(action, "BeginnerGuide")) {
			//はじめてご利用の方へ
			final String url = Const.HOST_S 
					+ StaticObject.getJObject().getDisplay_page_array().getPath_beginner();
			// The URL built just above is Const.HOST_S followed by the beginner-guide path from
			// StaticObject's display page settings, and it opens in an in-app web view.
			final WebViewFragment f = new WebViewFragment();
			f.setArgumentsSerializable(new WebViewSerializableItem(url));
			fragment.startFragment(fragment, f, R.anim.fade_in, R.anim.fade_out);
		}else if (TextUtils.equals(action, "StoreReview")){
			//ストアレビュー
			CommonUtils.startStoreApp(activity.getBaseContext());
		}else if(action.contains("webView")){
			//"="以降のURLを外部ブラウザまたはwebViewで開く
			String allUrl = uri.toString();
			// The host only needs to contain webView, and this test runs after all the exact
			// matches. Everything after the first = in the full URI text is taken as the target,
			// so later = signs survive: for text A=B=C the target is B=C. With no = at all,
			// indexOf gives -1 and the whole URI is used.
			String url = allUrl.substring(allUrl.indexOf("=")+1);
			// Addresses that WebViewUtils.isExternalURL reports as external go to the system
			// browser through ACTION_VIEW; all others open in the app's web view fragment.
			if(WebViewUtils.isExternalURL(url)){
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}else{
				final WebViewFragment f = new WebViewFragment();
				f.setArgumentsSerializable(new WebViewSerializableItem(url));
				fragment.startFragment(fragment, f, R.anim.fade_in, R.anim.fade_out);
			}
		}
	}
	
	//ログインしていなければログイン画面を表示する。ログイン済みであれば遷移先画面を表示する。
	private static void transitionChkLogin(Context context, BaseFragment nowFragment,BaseFragment nextFragment){
		// The current fragment is read again here rather than taken from the caller, and if there
		// is none nothing happens.
		BaseFragment fragment = ManagerBean.getCurrentFragmanager().getFragment();
        if(fragment != null){
            // A logged-out user gets the login screen, entering with the top animation, in place
            // of the requested screen.
            if(AlwaysUseUtil.isLoginOut(context)){
                fragment.startFragment(fragment, new LoginFragment(), R.anim.top_enter, R.anim.keep_position);
            }else{
            	fragment.startFragment(fragment, nextFragment, R.anim.fade_in, R.anim.fade_out);
            }
        }
	}
	
	//Track用
	public static void track(String actionName){
		// When Const.DEBUG is true no event is sent; otherwise the name is forwarded to Repro
		// unchanged.
		if(Const.DEBUG){
			return;
		}else{
			Repro.track(actionName);	
		}
		
	}
	public static void track(String actionName, HashMap<String, Object> prop) {
		if(Const.DEBUG){
			return;
		}else{
			// The property map is passed through as it is, under the same debug check.
			Repro.track(actionName,prop);	
		}
	}
	
	//User Profile 送信用の変数で処理を呼び分け
	public static void sendProfData(String key, Object val){
		// A blank key or a null value, including the null the parse helpers return for unknown
		// codes, is only logged.
		if(!TextUtils.isEmpty(key) && val != null){
			// The runtime type picks the Repro setter: Integer, Double, Date or String. Any other
			// type, such as Long or Boolean, is logged as an error and not sent, so a flag must
			// first be turned into text, e.g. with booleanToKanji.
			if(val instanceof Integer){
				
				Repro.setIntUserProfile(key, (Integer)val);
			}else if(val instanceof Double){
				
				Repro.setDoubleUserProfile(key, (Double) val);
			}else if(val instanceof Date){
				
				Repro.setDateUserProfile(key, (Date) val);
			}else if(val instanceof String){
				
				Repro.setStringUserProfile(key, (String) val);
			}else{
				Log.e("Repro", "val's instance is illegal!");
			}
		}else{
			Log.i("Repro","key or value are null!");
		}
	}	
	
	//OS情報送信
	public static void sendProfOS(){
		// Sent as a string profile value under the key OS.
		sendProfData("OS", "Android");
	}
	
	//APIからの返却される値変換用
	public static Date apiReproDateConvert(String val) throws ParseException {
		
		// A new formatter on each call means no formatter state is shared between threads. It
		// parses with the default locale and is lenient, so an out-of-range month rolls into the
		// next year instead of failing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date date;
		// A null or empty value returns null instead of throwing; any other text that does not
		// match the year-month-day pattern throws ParseException to the caller.
		if(TextUtils.isEmpty(val)){
			date = null;
		}else{
			date = sdf.parse(val);
		}

		return date;
	}
	
	//WebView Tracking
	public static void startWebViewTracking(WebView webview,WebViewClient client){
		if(!Const.DEBUG){
			// Tracking is attached only when Const.DEBUG is false, matching track.
			Repro.startWebViewTracking(webview,client);	
		}
	}
	
	//かんじ変換
	public static String booleanToKanji(boolean flag){
		// Gives the single character 有 for true and 無 for false, as String values that
		// sendProfData accepts.
		if(flag){
			return "有";
		}else{
			return "無";
		}
	}
	//年齢層のテキスト変換
	public static String parseAge(int age){
		
		String ret = null;
		
		// Each branch covers one decade, so 35 gives 30代, and 100 or more gives 100代. Ages below
		// 10, including zero and negatives, match nothing and return null.
		if(10 <= age && age <= 19){
			ret = "10代";
		}else if(20 <= age && age <= 29){
			ret = "20代";
		}else if(30 <= age && age <= 39){
			ret = "30代";
		}else if(40 <= age && age <= 49){
			ret = "40代";
		}else if(50 <= age && age <= 59){
			ret = "50代";
		}else if(60 <= age && age <= 69){
			ret = "60代";
		}else if(70 <= age && age <= 79){
			ret = "70代";
		}else if(80 <= age && age <= 89){
			ret = "80代";
		}else if(90 <= age && age <= 99){
			ret = "90代";
		}else if(100 <= age){
			ret = "100代";
		}
		return ret;
	}
	//チケットカテゴリのテキスト変換
	public static String parseCategoryText(int category){
		
		/*
		 * チケットカテゴリID
		 * 1:コンサート
		 * 2:宝塚・舞台・演劇・お笑い
		 * 3:スポーツ
		 * 9:イベント・その他
		 * */
		
		String ret = null;
		// Any id other than 1, 2, 3 or 9 leaves ret null.
		switch(category){
			case 1: ret = "コンサート"; break;
			case 2: ret = "宝塚・舞台・演劇・お笑い"; break;
			case 3: ret = "スポーツ"; break;
			case 9: ret = "イベント・その他"; break;
		}
		return ret;
	}
	//性別のテキスト変換
	public static String parseGender(int type){
		
		/*
		 * サーバー側性別定義
		 * 1:男性
		 * 2:女性
		 * */
		
		/*
		 * Repro性別定義
		 * "male"
		 * "female"
		  * */
		String ret = null;
		// Server code 1 becomes male and 2 becomes female; anything else, including 0, returns
		// null.
		switch(type){
			case 1: ret = "male"; break;
			case 2: ret = "female"; break;
		}
		return ret;
	}
	//メルマガ受信状況のテキスト変換
	public static String parseMailMagStatusText(int type){
		
		/*
		 * サーバー側メルマガ受信状況定義
		 * 1:受け取る
		 * 2:テキスト版のみ希望
		 * 3:受け取らない
		 * */
		
		String ret = null;
		// Codes 1 to 3 map to the texts above; any other code returns null.
		switch(type){
			case 1: ret = "受け取る"; break;
			case 2: ret = "テキスト版のみ希望"; break;
			case 3: ret = "受け取らない"; break;
		}
		return ret;
	}
	
	
	
}
