/*
 * Shows one ticket's details from a BeanTicketDetail fragment argument and handles the order,
 * watch and navigation actions on it. onActivityCreated loads the argument and the cached watch
 * list, binds views, fills text, builds the icon row and chooses between the order button and the
 * ordered panel. onActive sets up the toolbar star. A star tap registers or deletes a watch, and
 * both paths end in watchesListUpdate, which updates the cached watch data and requests counts.
 * Orders open an external activity with a single sign-on code, after a login screen when logged
 * out.
 */
package jp.co.cyleza.fragments.home;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.appsflyer.AFTracker;
import jp.co.cyleza.bean.BeanIconLocationItem;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.bean.BeanWatchesCount;
import jp.co.cyleza.bean.BeanWatchesDelete;
import jp.co.cyleza.bean.BeanWatchesRegist;
import jp.co.cyleza.bean.Icon;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.bean.WatchdataCount;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CalendarUtils;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.ContinuousAnimation;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.PrefUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.ScreenUtils;
import jp.co.cyleza.util.SingleSignOnUtil;
import jp.co.cyleza.util.UserDataUtil;
import jp.co.cyleza.util.ViewUtils;
import jp.co.cyleza.view.FlowLayout;
import jp.co.cyleza.view.NetWorkImageView;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * チケット詳細
 */
public class TicketDetailFragment extends BaseFragment {

    /**
     * The ticket shown. init sets it and every later step reads it, and initText rewrites its
     * start date in place.
     */
    private BeanTicketDetail mItem;
    /** チケット詳細部分 */
    private NetWorkImageView headerVisualImage;

    private TextView mKouenText;
    private TextView mKouenDateText;
    private TextView mKouenKaijoPrefText;
    private TextView mKouenKaijoText;
    private TextView mDescriptionText;
    private TextView mCountText;
    private TextView mRenbanText;
    private TextView mBarachText;
    private TextView mPriceText;
    private TextView mMeigiUnpublished;
    private FlowLayout mIconLayout;
    private TextView mTicketIdText;
    private LinearLayout mAttentionLayout;
    private TableRow mTradeMethodTableRow;
    private TextView mTradeMethod;
    private TableRow mTradeTextTableRow;
    private TextView mTradeTxt;
    private Button mOrderButton;
    private TextView mTicketCloseDate;
    private TextView mSellerCancelTime;
    private TextView mSellerIdentificationText;
    private NetWorkImageView mSellerIdenImage;
    private LinearLayout mIdentificationInnerlayout;
    private TextView mSellerIdentificationTitle;


    /** 発券の場合 */
    private LinearLayout mOrderedLayout;
    private Button mOrderedButton;
    private NetWorkImageView mOrderedImage;

    /**
     * Icons from the shared config, keyed by status id; a later icon with the same id replaces an
     * earlier one. initIconLayout fills it and initOrderedLayout reads it, so the fill must come
     * first.
     */
    private Map<String, Icon> mIconHashMap = new HashMap<>();

    /**
     * Cached ids of watched tickets from UserDataUtil. init loads it, setWatchIcon reloads it, and
     * isWatched checks only this copy.
     */
    private List<String> mWatchedTicketIdList;
    /**
     * Progress view shown while a single sign-on code is generated for an order.
     */
    private View mProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticket_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters. init sets mItem, which every later call reads, and findViews must run
        // before the methods that touch views. initIconLayout fills mIconHashMap before
        // initOrderedLayout looks up the ticket's sicon there.
        init();
        findViews();
        initViews();
        initText();
        initIconLayout();
        initOrderedLayout();

        // 解析
        AnalyticsUtils.sendScreen(getActivity(), String.format("チケット詳細（%s）", mItem.getKouen_txt()));
    }

    @Override
    public void onActive() {
        super.onActive();

        // Label
        setActionBarBackButton();
        // Runs each time the fragment becomes active, so the toolbar buttons, title and star state
        // are set again after returning from another screen.
        setActionBarGuideButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_RIGHT2);
        setTitle("チケット詳細");

        // お気に入りボタン
        setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_RIGHT1,
                R.drawable.watch_star, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any open dialog is hidden before a new one is shown so dialogs do not
                        // stack. On the request paths it is closed when a request fails or when
                        // the count request in watchesListUpdate finishes.
                        DialogUtils.hideProgressDialog();
                        DialogUtils.showProgressDialog(context);
                        ReproUtils.track("tap_watchlist_add");

                        String ticketId = mItem.getTicket_id();
                        // The choice uses the cached id list, so a watch changed elsewhere is seen
                        // only after setWatchIcon has reloaded the cache.
                        if (isWatched(ticketId)) {
                            // ウォッチ削除
                            executeWatchesDelete(ticketId);
                        } else {
                            // ウォッチ登録
                            executeWatchesRegist(v, ticketId);
                            // APPsflyer  お気に入り追加（icon タップ）時
                            AFTracker.sendAddWatchEvent(context,
                                    mItem.getKouen_id(), mItem.getTicket_id(), mItem.getPrice_i());
                        }
                    }
                });
        // お気に入りマーク表示
        setWatchIcon();

        //Repro
        if (mItem.getCategory_id() != 0) {
            // A nonzero category id is sent as an event property; zero sends the same event with
            // no properties.
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("category_id", mItem.getCategory_id());
            ReproUtils.track("screen_ticket_detail", properties);
        } else {
            ReproUtils.track("screen_ticket_detail");
        }

    }

    @Override
    public void onInActive() {
        // Hides a progress dialog left open by a pending watch request so it does not outlive this
        // screen.
        DialogUtils.hideProgressDialog();
        super.onInActive();
    }

    private void init() {

        // Only a BeanTicketDetail argument is kept; a null or any other type asks for this
        // fragment to be stopped. The watch list is loaded here so isWatched has a list to check
        // before setWatchIcon reloads it.
        Serializable serializable = getArgumentsSerializable();
        if(serializable instanceof BeanTicketDetail){
            mItem = (BeanTicketDetail)serializable;
        }else{
            stopThisFragment();
        }
        // ウォッチ
        mWatchedTicketIdList = UserDataUtil.getWatchdataList();
    }

    private void findViews(){
        mKouenText = (TextView)findViewById(R.id.kouen_name);
        mKouenDateText = (TextView)findViewById(R.id.kouen_date);
        mKouenKaijoPrefText = (TextView)findViewById(R.id.kouen_kaijo_pref);
        mKouenKaijoText = (TextView)findViewById(R.id.kouen_kaijo);
        mDescriptionText = (TextView)findViewById(R.id.description);
        mCountText = (TextView)findViewById(R.id.count);
        mRenbanText = (TextView)findViewById(R.id.renban);
        mBarachText = (TextView)findViewById(R.id.barach);
        mPriceText = (TextView)findViewById(R.id.price);
        mMeigiUnpublished = (TextView)findViewById(R.id.meigi_unpublished);
        mIconLayout = (FlowLayout)findViewById(R.id.icon_layout);
        mTicketIdText = (TextView)findViewById(R.id.ticket_id);
        mAttentionLayout = (LinearLayout)findViewById(R.id.attention);
        mTradeMethodTableRow = (TableRow)findViewById(R.id.trade_method_table_row);
        mTradeMethod = (TextView)findViewById(R.id.trade_method);
        mTradeTextTableRow = (TableRow)findViewById(R.id.trade_text_table_row);
        mTradeTxt = (TextView)findViewById(R.id.trade_text);
        mOrderButton = (Button)findViewById(R.id.order_btn);
        mTicketCloseDate = (TextView)findViewById(R.id.ticket_close_date);
        mSellerCancelTime = (TextView)findViewById(R.id.seller_cancel_time);
        mSellerIdentificationText = (TextView)findViewById(R.id.seller_identification_text);
        mSellerIdenImage = (NetWorkImageView)findViewById(R.id.seller_identification_icon);
        mIdentificationInnerlayout = (LinearLayout)findViewById(R.id.identification_inner);
        mSellerIdentificationTitle = (TextView)findViewById(R.id.seller_identification_title);

        //　画像広告
        headerVisualImage = (NetWorkImageView)findViewById(R.id.header_visual_image);

        //発券について・ボタン
        mOrderedLayout = (LinearLayout)findViewById(R.id.ordered_layout);
        mOrderedButton = (Button)findViewById(R.id.ordered_btn);
        mOrderedImage = (NetWorkImageView)findViewById(R.id.ordered_image);

        mProgress = findViewById(R.id.progress);
    }

    /**
     * The event name and date are underlined because both are links into the ticket list.
     */
    private void initViews(){
        //　イベント　詳細ビュー
        mKouenText.setPaintFlags(mKouenText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mKouenDateText.setPaintFlags(mKouenDateText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mKouenText.setOnClickListener(view -> {
            // The name link opens the event's ticket list with no date filter.
            startTicketListFragment(mItem.getKouen_id(), mItem.getKouen_txt(), null, null);
        });

        mKouenDateText.setOnClickListener(view -> {
            // The date link passes the start date and weekday so the list is narrowed to that
            // date. initText has already replaced the hyphens in start_t with slashes, so this is
            // the slash form.
            startTicketListFragment(mItem.getKouen_id(), mItem.getKouen_txt(), mItem.getStart_t(), mItem.getWeek());
        });

        //出品時の留意点
        mAttentionLayout.setOnClickListener(view -> {
            // The notes page URL is the fixed host plus the cancel path from the shared config,
            // opened in an in-app web view.
            String url = Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_cancel();
            startFragment(TicketDetailFragment.this, new WebViewFragment(), new WebViewSerializableItem(url));
        });
        //顔写真未掲載
        mMeigiUnpublished.setVisibility(View.GONE);
    }

    private void initText(){
        //イベント・詳細データ
        mKouenText.setText(mItem.getKouen_txt());

        // Each hyphen in the start date becomes a slash. The result is written back into mItem, so
        // the date link later passes the same form.
        if(mItem.getStart_t() != null){
            mItem.setStart_t(mItem.getStart_t().replace("-","/"));
        }

        // The date line is the start date, then the weekday in brackets, then the start text.
        mKouenDateText.setText(mItem.getStart_t() + " ("+mItem.getWeek() + ") " + mItem.getStart_txt());
        mKouenKaijoText.setText(mItem.getKaijo_txt());
        // The prefecture name is looked up by id in PrefUtils.
        mKouenKaijoPrefText.setText(PrefUtils.getPref(mItem.getPref_id()));
        mDescriptionText.setText(mItem.getZaseki_txt());

        //交換方法
        if (TextUtils.isEmpty(mItem.getTrade_ap())) {
            //交換方法が無い時、テーブル行を非表示
            mTradeMethodTableRow.setVisibility(View.GONE);
        } else {
            mTradeMethod.setText(mItem.getTrade_ap());
        }

        //特記事項
        if (TextUtils.isEmpty(mItem.getTrade_txt())){
            //特記事項が無い時、行ごと非表示
            mTradeTextTableRow.setVisibility(View.GONE);
        } else {
            mTradeTxt.setText(mItem.getTrade_txt());
        }

        // 連番・バラ 表示非表示
        int sellUnit = -1;
        // sellunit_i is parsed only when it is non-empty and all digits; otherwise sellUnit stays
        // -1 and both labels stay hidden.
        if(!TextUtils.isEmpty(mItem.getSellunit_i()) && TextUtils.isDigitsOnly(mItem.getSellunit_i())){
            sellUnit = Integer.valueOf(mItem.getSellunit_i());
        }
        int renbanVisibility = View.GONE;
        int barachVisibility = View.GONE;

        // For example, "3" gives 3, which shows the renban label, and the barach label also shows
        // when barach_id is "1". A value of "1" hides both labels.
        if(sellUnit >= 2){
            // 連番あり
            if(mItem.getBarach_id().equals("1")){
                // バラあり
                barachVisibility = View.VISIBLE;
            }
            // 連番表示
            renbanVisibility = View.VISIBLE;
        }
        mRenbanText.setVisibility(renbanVisibility);
        mBarachText.setVisibility(barachVisibility);

        // 単位
        mCountText.setText(mItem.getSellunit_i());
        // ticketID
        mTicketIdText.setText(mItem.getTicket_id());

        // 価格カンマ表示
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // The price string must parse as an int. NumberFormat then groups digits for the default
        // locale, so "12000" shows as "12,000" where commas group thousands.
        int priceVal = Integer.parseInt(mItem.getPrice_i());
        String priceStr = numberFormat.format(priceVal);
        mPriceText.setText(priceStr);
        //チケット交換の締め切り
        mTicketCloseDate.setText(CalendarUtils.getPureDateTimeToDateTimeFormat(
                CalendarUtils.getPureTime(mItem.getClose_t()), mItem.getClose_week()));

        // TextUtils.equals is null-safe here. "1" shows the verified text, and any other value
        // except "2", null included, shows the not-completed text.
        if (!TextUtils.equals(mItem.getSeller_identification(), "2")) {
            String seller_identification_str;
            if (TextUtils.equals(mItem.getSeller_identification(), "1"))
                seller_identification_str = "本人確認済み";
            else
                seller_identification_str = "本人確認が完了していません";

            mSellerIdentificationText.setText(seller_identification_str);

        } else {
            //本人確認が不要の時
            mIdentificationInnerlayout.setVisibility(View.GONE);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // For "2" the inner block is hidden and the title gets wrap-content layout params so
            // it takes only its own width.
            mSellerIdentificationTitle.setLayoutParams(params);
        }
        //出品者キャンセル
        mSellerCancelTime.setText(mItem.getCancel_time_text());

        // The header image shows only when the partner image path is non-empty; otherwise the view
        // is hidden.
        showHeaderVisualImage(mItem.getOfficial_partner_img());
    }

    private void initIconLayout(){
        // Icons and their display locations come from the shared config object; the ticket
        // supplies only a list of ids.
        InitJSONObject initJSONObject = StaticObject.getJObject();
        List<BeanIconLocationItem> locationIconArray = initJSONObject.getIcon_location_array();

        List<Icon> iconArray = initJSONObject.getIcon_array();

        // The map is filled before the null check on icon_id below, so initOrderedLayout can still
        // find the sicon when the ticket lists no icons.
        for(Icon icon : iconArray){
            mIconHashMap.put(icon.getStatus_id(), icon);
        }

        // A null id list returns here and skips both the meigi label and the seller icon updates
        // below.
        String iconIdsStr = mItem.getIcon_id();
        if(iconIdsStr == null){
            return;
        }
        // Ids are split on commas without trimming, so "a,b" gives "a" and "b", while "a, b" gives
        // " b", which matches no status id.
        String[] iconIds = iconIdsStr.split(",");

        Resources resources = getResources();
        int marginLeft = resources.getDimensionPixelOffset(R.dimen.ticket_list_bottom_icon_margin_left);
        int marginTop = resources.getDimensionPixelOffset(R.dimen.ticket_list_bottom_icon_margin_top);

        float density = resources.getDisplayMetrics().density;
        boolean hasOwnIcon = false;

        // Icons are added in the order of the config's location list, not the ticket's id order,
        // and only for bottom locations. An id repeated in icon_id adds its icon a second time.
        for(BeanIconLocationItem iconLocationItem : locationIconArray){
            if(iconLocationItem.isLocationBottom()){
                // Icon で一番下に表示するもの
                for(String iconValue : iconIds){
                    if(iconLocationItem.getStatus_id().equals(iconValue)){
                        // サーバー返却のIcon
                        Icon icon = mIconHashMap.get(iconValue);
                        if(icon != null){
                            // The size is the config size times 1.1 times the screen density,
                            // truncated by the int cast. A height of "20" at density 2.0 gives 44
                            // px.
                            float iconHeight = Integer.parseInt(icon.getIcon_size_height()) * 1.1f * density;
                            float iconWidth = Integer.parseInt(icon.getIcon_size_width()) * 1.1f * density;
                            // View
                            NetWorkImageView view = new NetWorkImageView(context);
                            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams((int)iconWidth, (int)iconHeight);
                            params.setMargins(marginLeft, marginTop, 0, 0);
                            view.setLayoutParams(params);
                            view.setImageBitmapPath(icon.getPath_txt());
                            // 追加
                            mIconLayout.addView(view);

                            // Only a rendered icon with status "own4" turns on the
                            // meigi-unpublished label below.
                            if (!TextUtils.isEmpty(icon.getStatus_id()) && TextUtils.equals(icon.getStatus_id(), "own4")){
                                hasOwnIcon = true;
                            }
                        }
                    }
                }

            }
        }

        if (hasOwnIcon) {
            mMeigiUnpublished.setVisibility(View.VISIBLE);
        } else {
            mMeigiUnpublished.setVisibility(View.GONE);
        }

        // 詳細
        if (TextUtils.equals(mItem.getSeller_identification(), "1")) {
            // The seller identification icon shows only for "1", using the map's
            // "seller_identification" entry at this density; any other value hides it.
            mSellerIdenImage.setImageBitmapPath(ScreenUtils.getIconPath(mIconHashMap.get("seller_identification"), density));
        } else {
            mSellerIdenImage.setVisibility(View.GONE);
        }
    }

    private void showHeaderVisualImage(String imagePath){
        if(!TextUtils.isEmpty(imagePath)){
            headerVisualImage.setVisibility(View.VISIBLE);
            headerVisualImage.setImageBitmapPath(imagePath);
        }else{
            headerVisualImage.setVisibility(View.GONE);
        }
    }


    private void initOrderedLayout(){

        // An empty sicon_id offers the normal order button. A non-empty one shows the ordered
        // panel and button and hides the order button.
        if(TextUtils.isEmpty(mItem.getSicon_id())){
            //　発券ならぬ時
            mOrderedLayout.setVisibility(View.GONE);
            mOrderedButton.setVisibility(View.GONE);
            mOrderButton.setVisibility(View.VISIBLE);
            mOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReproUtils.track("tap_order");

                    // expressId is "1" only when express_id equals "1"; otherwise it is an empty
                    // string.
                    String expressId="";
                    if(mItem.getExpress_id().equals("1")){
                        expressId = "1";
                    }
                    // The order path in the config uses %@ placeholders. Turning them into %s lets
                    // String.format fill in the ticket id and then the express id, in that order.
                    final String formatUrl=String.format((Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_order()).replaceAll("%@", "%s"),mItem.getTicket_id(),expressId);
                    // formatUrl is final so the login listener below can still open it after a
                    // successful login.
                    if(AlwaysUseUtil.isLogin(context)){
                        startExternalActivityWithSingleSignOn(formatUrl);
                    }else{
                        //　未ログインの時ログイン画面に遷り、成功後に購入へ
                        LoginFragment loginFragment = new LoginFragment();
                        loginFragment.setLoginListener(new LoginListener() {
                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                startExternalActivityWithSingleSignOn(formatUrl);
                            }
                        });
                        // Login opens as a separate fragment with the top_enter and keep_position
                        // animations; the order continues only from its success callback.
                        startFragment(TicketDetailFragment.this, loginFragment, R.anim.top_enter, R.anim.keep_position);
                    }
                }
            });
        }else{
            //　発券の時
            mOrderedLayout.setVisibility(View.VISIBLE);
            mOrderedButton.setVisibility(View.VISIBLE);
            mOrderButton.setVisibility(View.GONE);

            // The ordered image is set only when the sicon id is in the icon map; otherwise the
            // view is left as the layout has it.
            if (mIconHashMap.containsKey(mItem.getSicon_id())) {
                Icon icon = mIconHashMap.get(mItem.getSicon_id());
                mOrderedImage.setImageBitmapPath(icon.getPath_txt());
            }

            // For "active02" the title, looked up by id because no field holds it, and the button
            // both show the withdrawn-listing message.
            if(TextUtils.equals(mItem.getSicon_id(), "active02")){
                //掲載取消されたチケット
                TextView title = (TextView)findViewById(R.id.ordered_layout_title);
                title.setText("すでに掲載取消されたチケットです");
                mOrderedButton.setText("すでに掲載取消されたチケットです");
            }
        }
    }

    /**
     * Checks only the cached list loaded by init or by the last setWatchIcon call; no request is
     * made.
     */
    private boolean isWatched(String ticketId){
        return mWatchedTicketIdList.contains(ticketId);
    }

    /**
     * 星アイコンの様子を変える
     */
    private void setWatchIcon(){
        // Reloads the cached list first, so the star and later isWatched calls follow the latest
        // cache written by watchesListUpdate.
        mWatchedTicketIdList = UserDataUtil.getWatchdataList();

        View headerView = getActionBarView();
        // The action bar view may be null; then only the list is refreshed.
        if(headerView != null){
            boolean isWatched = isWatched(mItem.getTicket_id());
            headerView.findViewById(R.id.action_bar_right_img1).setSelected(isWatched);
        }
    }

    /**
     * ウォッチ登録
     */
    public void executeWatchesRegist(final View v,String ticket_id){
        // A logged-out user is sent to login and no request is made.
        if (AlwaysUseUtil.isLoginOut(context)) {
            startLoginFragment();
            return;
        }

        AllBeanHelper.watchesRegist(mHandler, mExecutorService, context, ticket_id, new AllBeanHelper.APISimpleListener(){
            @Override
            public void onMainThreadTaskSuccess(final Object obj) {
                super.onMainThreadTaskSuccess(obj);
                // On success the star bounces, and the watch update waits until the first part of
                // the animation ends.
                ViewUtils.startBoundAnimation(v,new ContinuousAnimation.ContinuousAnimationSimpleListener(){
                    @Override
                    public void onFirstAnimationEnd(Animation animation) {
                        super.onFirstAnimationEnd(animation);
                        watchesListUpdate((BeanWatchesRegist)obj);
                    }
                });
            }

            @Override
            public void onMainThreadTaskFailed(Object obj) {
                super.onMainThreadTaskFailed(obj);
                DialogUtils.hideProgressDialog();

                // The error dialog shows only while the fragment is active, so a failure that
                // arrives after leaving the screen shows nothing.
                if(isActive()){
                    AllBeanHelper.showErrorDialog(context,obj);
                }
            }
        });
    }


    /**
     * ウォッチ削除 api
     */
    public void executeWatchesDelete(String ticket_id){
        if (AlwaysUseUtil.isLoginOut(context)) {
            startLoginFragment();
            return;
        }

        AllBeanHelper.watchesDelete(mHandler, mExecutorService, context, new AllBeanHelper.APISimpleListener(){
            @Override
            public void onMainThreadTaskSuccess(Object obj) {
                super.onMainThreadTaskSuccess(obj);
                ReproUtils.track("tap_watchlist_delete");
                // A successful delete goes through the same update path as a registration, using
                // the delete response.
                watchesListUpdate((BeanWatchesDelete)obj);
            }

            @Override
            public void onMainThreadTaskFailed(Object obj) {
                super.onMainThreadTaskFailed(obj);
                DialogUtils.hideProgressDialog();

                if(isActive()){
                    AllBeanHelper.showErrorDialog(context,obj);
                }
            }
        },ticket_id);
    }

    /**
     * ウォッチ更新 次にウォッチカウント更新
     */
    private void watchesListUpdate(final BeanWatchesRegist item){

        // The count request's success merges each returned ticket's count into the cached count
        // map, creating and storing an empty map first if none is cached.
        AllBeanHelper.APISimpleListener apiSimpleListener = new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object obj) {
                // カウントキャッシュ
                if(UserDataUtil.getWatchdataCnt() == null){
                    Map<String,String> watchCntMap = new HashMap<>();
                    UserDataUtil.setWatchdataCnt(watchCntMap);
                }

                Map<String,String> cntMap = UserDataUtil.getWatchdataCnt();
                BeanWatchesCount bean = (BeanWatchesCount)obj;
                List<WatchdataCount> dataList = bean.getWatch_count();
                // Counts are stored by ticket id, so a returned id replaces its old count and ids
                // not returned keep theirs.
                for(WatchdataCount item : dataList){
                    cntMap.put(item.getTicket_id(), item.getWatch_count());
                }

                UserDataUtil.setWatchdataCnt(cntMap);
            }

            @Override
            public void onMainThreadTaskFailed(Object obj) {
                if(isActive()){
                    AllBeanHelper.showErrorDialog(context,obj);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object obj) {
                // The progress dialog from the star tap is closed here when the count request
                // reports it has finished.
                DialogUtils.hideProgressDialog();
            }
        };

        // This only starts the count request; the watch cache and the star below are updated right
        // away, without waiting for the counts.
        AllBeanHelper.watchesCount(mHandler, mExecutorService, context, apiSimpleListener, mItem.getTicket_id());

        // お気に入りキャッシュ
        UserDataUtil.setWatchdata(item.getWatchdata());
        // Runs after setWatchdata has replaced the cached watch data, so the star is set from the
        // list reloaded from UserDataUtil.
        setWatchIcon();
    }

    /**
     * チケットリストに遷り
     * @param kouenId
     * @param kouenName
     */
    private void startTicketListFragment(String kouenId, String kouenName, String startDate, String week){
        // With a start date, a single StartPrefPair of that date, an empty prefecture id and the
        // weekday narrows the list; without one the list is unfiltered.
        TicketsSearchItem searchItem = new TicketsSearchItem(kouenId, kouenName);

        if (startDate != null) {
            searchItem.addStartPrefPair(new StartPrefPair(startDate, "", week));
        }

        // The event name is set on the item as well as passed to the constructor.
        searchItem.setKouen_name(kouenName);
        BaseFragment fragment = new TicketListFragment();
        startFragment(TicketDetailFragment.this, fragment, searchItem);
    }

    /**
     * The progress view stays visible until the sign-code callback runs.
     */
    private void startExternalActivityWithSingleSignOn(String url) {
        // プログレス
        mProgress.setVisibility(View.VISIBLE);
        SingleSignOnUtil.generateSignCode(context, url, signCode -> {
            // The external activity is opened with the generated sign code, not with the plain
            // URL.
            CommonUtils.startExternalActivity(context, signCode);
            // The order-start event is sent only when mItem is set, after the external activity
            // has been started.
            mProgress.setVisibility(View.GONE);

            // Appsflyer 購入開始のイベント追加
            if (mItem != null)
                AFTracker.sendOrderStartEvent(context, mItem.getKouen_id(), mItem.getTicket_id(), mItem.getPrice_i());
        });
    }
}
