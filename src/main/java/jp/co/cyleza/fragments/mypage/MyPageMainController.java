/*
 * Runs the main My Page screen. It binds the views under the given content view, wires their taps
 * to list fragments, login, web views or external pages, and fills counts and panels from the user
 * info response. The constructor calls findViews and then initViews. Each onStart sets the enabled
 * state from the login status and then asks for user info through AllBeanHelper on
 * mExecutorService. A successful response is stored in mBeanUsersMyInfo and then drives
 * updateCellCount, updateVerifyDelivery, sendReproData and the optional OnMyInfoListener.
 * isWorkerThreadActive keeps a second request from starting while one is pending.
 */
package jp.co.cyleza.fragments.mypage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.util.concurrent.ExecutorService;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanBasic;
import jp.co.cyleza.bean.BeanUsersMyInfo;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.OnExpandListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.SingleSignOnUtil;
import jp.co.cyleza.util.ViewUtils;
import jp.co.cyleza.util.WebViewUtils;
import jp.co.cyleza.view.ExpandableLayout;
import jp.co.cyleza.view.MyPageCell;
import jp.co.cyleza.view.TextOnImageView;
import jp.co.cyleza.webserver.AllBeanHelper;

public class MyPageMainController implements MyPageControllerCallBacks {

    /**
     * Host screen, used for every navigation and for the isLogin/isActive checks below.
     */
    private TabMyPage  mTabMyPage;
    private Context    mContext;
    /**
     * Root view that every findViewById in findViews searches; its context becomes mContext.
     */
    private View       mContentView;
    private Activity   mActivity;
    /**
     * A single worker thread, handed to AllBeanHelper for the user info request. It ends when idle.
     */
    protected ExecutorService mExecutorService = CommonUtils.createSingleThreadExecutor();
    /**
     * Set to true just before a request is scheduled and set back to false in
     * onMainThreadTaskFinish. While it is true, executeMyInfoIfLoginStatus returns at once, so
     * calls to onStart close together do not stack requests.
     */
    protected boolean isWorkerThreadActive = false;

    private Button mTradeLetter;
    private TextView mTicketCautionSentence;
    private ImageView mAdImage;
    private FrameLayout mAdLayout;

    private TableLayout mDeliveryExplainLayout;
    private RelativeLayout mVerifyDeliveryLayout;
    private ImageView mVerifyDeliveryExpandArrow;
    private FrameLayout mDeliveryExpandLayout;
    private ExpandableLayout mDeliveryExpandableLayout;
    private LinearLayout mDeliveryDetailLayout, mPostofficeLayout;
    private TextView mVerifyTitle;
    private TextView mDeliveryDate;
    private TextView mDeliveryNumber;
    private TextView mVerifyAboutDeliveryContact;
    private TextView mDeliverySiteAccess;
    private TableRow mDeliveryNumberLayout;
    private TableRow mDeliverySiteLayout;
    private TextView mVerifyCodeInputAccess;
    private TextView mPostofficeName, mPostofficeTel;

    /**
     * Count cells; each opens a buy or sell trade list with its own integer argument (see
     * initViews).
     */
    private MyPageCell mBuyTrade, mBuyPostEnd, mSellTrade, mSellPost, mSellPostEnd;

    private TextOnImageView mNewsBtn, mAlertStartBtn, mAlertEndBtn;
    private FrameLayout mCouponCountBtn, mStampCountBtn, mFriendBtn;
    private TextView mCouponCounter, mStampCounter;
    private LinearLayout mFriendInviteLayout;

    private OnMyInfoListener mOnMyInfoListener;
    /**
     * Last successful user info response, or null after a logged-out onStart. updateVerifyDelivery
     * and the click listeners it installs read this field, the listeners at tap time.
     */
    private BeanUsersMyInfo  mBeanUsersMyInfo;

    /**
     * Static, so the one-second throttle in onStart is shared by every controller instance, not
     * kept per screen.
     */
    private static volatile boolean sendMessage;

    /**
     * findViews must run before initViews, because initViews dereferences the fields that
     * findViews fills.
     */
    public MyPageMainController(TabMyPage tabMyPage, View contentView, Activity activity) {
        this.mTabMyPage = tabMyPage;
        this.mContentView = contentView;
        this.mContext = this.mContentView.getContext();
        this.mActivity = activity;
        findViews();
        initViews();
    }

    @Override
    public void onStart() {
        // Enabled state is set first; if the request succeeds, updateCellCount later re-sets the
        // coupon and stamp buttons from their counter text, so that result wins.
        updateViewStateIfLoginStatus();
        executeMyInfoIfLoginStatus();
        // 短時間での重複送信を防ぐ
        if (!sendMessage) {
            ReproUtils.track("screen_mypage");
            sendMessage = true;
            new Handler(Looper.getMainLooper()).postDelayed(() -> sendMessage = false, 1000L);
        }
    }

    /**
     * Nothing is released or cancelled here; a pending request still runs its callbacks after the
     * screen stops.
     */
    @Override
    public void onStop() {
    }

    private void findViews() {
        // 届出不要の確認（再送申請）
        mVerifyDeliveryLayout = mContentView.findViewById(R.id.verify_delivery_layout);
        mVerifyDeliveryExpandArrow = mContentView.findViewById(R.id.verify_delivery_expand_arrow);
        mDeliveryExpandLayout = mContentView.findViewById(R.id.verify_delivery_expand_layout);
        mVerifyTitle = mContentView.findViewById(R.id.verify_title);
        mDeliveryDate = mContentView.findViewById(R.id.delivery_date);
        mDeliveryNumber = mContentView.findViewById(R.id.delivery_number);
        mVerifyAboutDeliveryContact = mContentView.findViewById(R.id.verify_about_delivery_contact);
        mDeliveryDetailLayout = mContentView.findViewById(R.id.delivery_detail_layout);
        mDeliveryExpandableLayout = mContentView.findViewById(R.id.delivery_expandable);
        mDeliverySiteAccess = mContentView.findViewById(R.id.delivery_site_access);
        mDeliveryNumberLayout = mContentView.findViewById(R.id.delivery_number_layout);
        mDeliverySiteLayout = mContentView.findViewById(R.id.delivery_site_layout);
        mVerifyCodeInputAccess = mContentView.findViewById(R.id.verify_code_input_access);
        mDeliveryExplainLayout = mContentView.findViewById(R.id.delivery_explain_layout);
        mPostofficeLayout = mContentView.findViewById(R.id.verify_delivery_postoffice_layout);
        mPostofficeName = mContentView.findViewById(R.id.verify_delivery_postoffice_name);
        mPostofficeTel = mContentView.findViewById(R.id.verify_delivery_postoffice_tel);

        // 売買件数(購入)
        mBuyTrade = mContentView.findViewById(R.id.buy_trade);
        mBuyPostEnd = mContentView.findViewById(R.id.buy_post_end);

        // 売買件数(出品)
        mSellTrade = mContentView.findViewById(R.id.sell_trade);
        mSellPost = mContentView.findViewById(R.id.sell_post);
        mSellPostEnd = mContentView.findViewById(R.id.sell_post_end);

        // お知らせ
        mNewsBtn = mContentView.findViewById(R.id.news_btn);
        mAlertStartBtn = mContentView.findViewById(R.id.alert_start_btn);
        mAlertEndBtn = mContentView.findViewById(R.id.alert_end_btn);

        // クーポン・スタンプ
        mCouponCounter = mContentView.findViewById(R.id.coupon_count);
        mCouponCountBtn = mContentView.findViewById(R.id.coupon_count_btn);
        mStampCounter = mContentView.findViewById(R.id.stamp_count);
        mStampCountBtn = mContentView.findViewById(R.id.stamp_count_btn);
        mFriendBtn = mContentView.findViewById(R.id.friend_invite_btn);
        mFriendInviteLayout = mContentView.findViewById(R.id.friend_invite_layout);

        mTradeLetter = mContentView.findViewById(R.id.about_trade_letter);
        mTicketCautionSentence = mContentView.findViewById(R.id.ticket_caution_sentence);
        mAdImage = mContentView.findViewById(R.id.ad_image);
        mAdLayout = mContentView.findViewById(R.id.ad_layout);
    }

    private void initViews() {
        // 届出不要の確認（再送申請）
        mVerifyDeliveryLayout.setVisibility(View.GONE);
        // Expanding fades the detail layout in and turns the arrow 180 degrees; collapsing fades
        // it out and returns the arrow to 0.
        mDeliveryExpandableLayout.setOnExpandListener(new OnExpandListener() {
            @Override
            public void onExpandStart(ExpandableLayout layout) {
                super.onExpandStart(layout);
                ViewUtils.fadeInViews(new View[]{mDeliveryDetailLayout});
                mVerifyDeliveryExpandArrow.setRotation(180);
            }

            @Override
            public void onCollapseStart(ExpandableLayout layout) {
                super.onCollapseStart(layout);
                ViewUtils.fadeOutViews(new View[]{mDeliveryDetailLayout});
                mVerifyDeliveryExpandArrow.setRotation(0);
            }
        });

        // A tap anywhere on the header frame toggles the expandable section.
        mDeliveryExpandLayout.setOnClickListener(view -> mDeliveryExpandableLayout.toggle());

        // 自分のチケット
        mBuyTrade.setOnClickListener(view ->
                mTabMyPage.startFragmentFromMyPage(new MyPageBuyTradeListFragment(), 0));
        mBuyPostEnd.setOnClickListener(view ->
                mTabMyPage.startFragmentFromMyPage(new MyPageBuyTradeListFragment(), 1));
        mSellTrade.setOnClickListener(view ->
                mTabMyPage.startFragmentFromMyPage(new MyPageSellTradeListFragment(), 1));
        mSellPost.setOnClickListener(view ->
                mTabMyPage.startFragmentFromMyPage(new MyPageSellTradeListFragment(), 0));
        mSellPostEnd.setOnClickListener(view ->
                mTabMyPage.startFragmentFromMyPage(new MyPageSellTradeListFragment(), 2));
        // お知らせ
        mNewsBtn.setOnClickListener(view -> {
            ReproUtils.track("tap_new_alert");
            if (AlwaysUseUtil.isLoginOut(mContext)) {
                mTabMyPage.startLoginFragmentFromMyPage();
            } else {
                mTabMyPage.startFragmentFromMyPage(new NewAlertListFragment());
            }
        });
        mAlertStartBtn.setOnClickListener(view -> {
            ReproUtils.track("tap_start_alert");
            if (AlwaysUseUtil.isLoginOut(mContext)) {
                mTabMyPage.startLoginFragmentFromMyPage();
            } else {
                mTabMyPage.startFragmentFromMyPage(new StartAlertListFragment());
            }
        });
        mAlertEndBtn.setOnClickListener(view -> {
            ReproUtils.track("tap_close_alert");
            if (AlwaysUseUtil.isLoginOut(mContext)) {
                mTabMyPage.startLoginFragmentFromMyPage();
            } else {
                mTabMyPage.startFragmentFromMyPage(new EndAlertListFragment());
            }
        });

        // バナー画像
        CommonUtils.setBannerAd(mContext, mAdLayout, mAdImage, "マイページ_TOP");

        // クーポン・スタンプ・フレンドに紹介
        mCouponCountBtn.setOnClickListener(view -> {
            if (!AlwaysUseUtil.isLoginOut(mContext)) {
                transitionWebview(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_coupon());
            }
        });
        mStampCountBtn.setOnClickListener(view -> {
            if (!AlwaysUseUtil.isLoginOut(mContext)) {
                transitionWebview(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_stamp());
            }
        });

        // Unlike coupon and stamp, this checks mTabMyPage.isLogin() and, when logged out, opens
        // login instead of ignoring the tap.
        mFriendBtn.setOnClickListener(view -> {
            if (mTabMyPage.isLogin()) {
                transitionWebview(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_friend_invite());
            } else {
                mTabMyPage.startLoginFragmentFromMyPage();
            }
        });

        // 注意文言
        CommonUtils.clickableLinkText(mTicketCautionSentence,
                mContext.getString(R.string.mypage_caution_sentence),
                mContext.getString(R.string.ticket_sell_law),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        MyPageMainController.this.transitionWebview(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_newlaw());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mTicketCautionSentence.getCurrentTextColor());
                        ds.setUnderlineText(true);
                        ds.bgColor = ContextCompat.getColor(mContext, R.color.white);
                    }
                });
    }

    /**
     * Wraps the URL in a WebViewSerializableItem and opens a WebViewFragment, with the host tab as
     * the fragment's parent.
     */
    private void transitionWebview(String url) {
        WebViewFragment webViewFragment = new WebViewFragment();
        WebViewSerializableItem item = new WebViewSerializableItem(url);
        mTabMyPage.startFragment(mTabMyPage, webViewFragment, item);
    }

    /**
     * A null bean (logged out) is replaced by getDefaultUserInfo, so the same code path resets
     * every count and link to placeholder values.
     */
    private void updateCellCount(BeanUsersMyInfo beanUsersMyInfo) {
        if (beanUsersMyInfo == null) {
            beanUsersMyInfo = getDefaultUserInfo();
        }
        // 件数: 取引中 チケット
        mBuyTrade.setCount(beanUsersMyInfo.getBuy_trade_i());
        // 件数: 支払済 チケット
        mBuyPostEnd.setCount(beanUsersMyInfo.getBuy_postend_i());
        // 件数: 取引中 チケット
        mSellTrade.setCount(beanUsersMyInfo.getSell_trade_i());
        // 件数: 配送済 チケット
        mSellPost.setCount(beanUsersMyInfo.getSell_post_i());
        // 件数: 売上済 チケット
        mSellPostEnd.setCount(beanUsersMyInfo.getSell_postend_i());

        // クーポン・スタンプ
        mCouponCounter.setText(chkEmptyText(beanUsersMyInfo.getCoupon_count()));
        // chkEmptyText turns an empty count into "-", so the button is enabled only when a real
        // value arrived. Example: "" becomes "-" and disables it; "3" enables it.
        mCouponCountBtn.setEnabled(!TextUtils.isEmpty(mCouponCounter.getText()) && !TextUtils.equals(mCouponCounter.getText(), "-"));
        textAutoSize(mCouponCounter);

        mStampCounter.setText(chkEmptyText(beanUsersMyInfo.getStamp_count()));
        mStampCountBtn.setEnabled(!TextUtils.isEmpty(mStampCounter.getText()) && !TextUtils.equals(mStampCounter.getText(), "-"));
        textAutoSize(mStampCounter);

        // The friend invite row shows only when a friend-invite path is configured; an empty path
        // hides it.
        mFriendInviteLayout.setVisibility(TextUtils.isEmpty(StaticObject.getJObject().getDisplay_page_array().getPath_friend_invite()) ? View.GONE : View.VISIBLE);

        // 取引専用封筒
        String host = Const.HOST_S;
        // envelope_bought equal to "1" switches the button to the purchase history page, opened
        // through single sign-on. Any other value shows the about page, opened directly when
        // logged out and through single sign-on when logged in. The listener is replaced on every
        // call, so the last response decides the target.
        if (!TextUtils.isEmpty(beanUsersMyInfo.getEnvelope_bought()) && TextUtils.equals(beanUsersMyInfo.getEnvelope_bought(), "1")) {
            mTradeLetter.setText("取引専用封筒購入履歴");
            mTradeLetter.setOnClickListener(view ->
                    startExternalActivityWithSingleSignOn(host + StaticObject.getJObject().getDisplay_page_array().getPath_envelope_bought()));
        } else {
            mTradeLetter.setText("取引専用封筒について");
            mTradeLetter.setOnClickListener(view -> {
                String url = host + StaticObject.getJObject().getDisplay_page_array().getPath_envelope();
                if (!AlwaysUseUtil.isLogin(mContext)) {
                    CommonUtils.startExternalActivity(mContext, url);
                } else {
                    startExternalActivityWithSingleSignOn(url);
                }
            });
        }
    }

    /**
     * Null or empty becomes "-"; any other text is returned unchanged.
     */
    private String chkEmptyText(String text) {
        return !TextUtils.isEmpty(text) ? text : "-";
    }

    /**
     * Texts of three characters or fewer keep their current size. Longer ones shrink 4 dip per
     * extra character from 24, with a floor of 10. Example: length 4 gives 24, length 5 gives 20,
     * length 7 gives 12, and length 8 would give 8, which is clamped to 10.
     */
    private void textAutoSize(TextView targetTextView) {
        int divideSP = 4;
        if (!TextUtils.isEmpty(targetTextView.getText())) {
            if (targetTextView.getText().length() > 3) {
                int textSize = 24 - ((targetTextView.getText().length() - 4) * divideSP);
                targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize < 10 ? 10 : textSize);
            }
        }
    }

    /**
     * Enables the five count cells and the coupon/stamp buttons only for a logged-in user; taps on
     * disabled views do not reach their listeners.
     */
    private void updateViewStateIfLoginStatus() {
        boolean isLogin = mTabMyPage.isLogin();
        mBuyTrade.setEnabled(isLogin);
        mBuyPostEnd.setEnabled(isLogin);
        mSellTrade.setEnabled(isLogin);
        mSellPost.setEnabled(isLogin);
        mSellPostEnd.setEnabled(isLogin);
        mCouponCountBtn.setEnabled(isLogin);
        mStampCountBtn.setEnabled(isLogin);
    }

    /**
     * Expects mBeanUsersMyInfo to be non-null; it is called only from the success callback, after
     * the field is assigned.
     */
    private void updateVerifyDelivery() {
        // 届出不要の確認（再送申請）
        if (mBeanUsersMyInfo.isDelivery_complete_display_flg()) {
            mVerifyDeliveryLayout.setVisibility(View.VISIBLE);
            // Title and code-input texts are overwritten only when the response has text, so an
            // empty value leaves the text already shown.
            if (!TextUtils.isEmpty(mBeanUsersMyInfo.getService_post_office_title_txt())) {
                mVerifyTitle.setText(mBeanUsersMyInfo.getService_post_office_title_txt());
            }
            if (!TextUtils.isEmpty(mBeanUsersMyInfo.getService_post_office_txt())) {
                mVerifyAboutDeliveryContact.setVisibility(View.VISIBLE);
                mVerifyAboutDeliveryContact.setText(mBeanUsersMyInfo.getService_post_office_txt());
            } else {
                mVerifyAboutDeliveryContact.setVisibility(View.GONE);
            }
            // The post office row needs both a name and a phone number; if either is empty, the
            // whole row is hidden.
            if (!TextUtils.isEmpty(mBeanUsersMyInfo.getService_post_office_name_txt()) && !TextUtils.isEmpty(mBeanUsersMyInfo.getService_post_office_tel_txt())) {
                mPostofficeLayout.setVisibility(View.VISIBLE);
                mPostofficeName.setText(mBeanUsersMyInfo.getService_post_office_name_txt());
                mPostofficeTel.setText(mBeanUsersMyInfo.getService_post_office_tel_txt());
            } else {
                mPostofficeLayout.setVisibility(View.GONE);
            }
            mDeliveryDate.setText(mBeanUsersMyInfo.getPost_t());
            mDeliveryNumber.setText(mBeanUsersMyInfo.getLimitmail_txt());

            // Both listeners read mBeanUsersMyInfo when tapped, not when bound, so they follow the
            // latest response.
            mDeliverySiteAccess.setOnClickListener(view -> WebViewUtils.showExternalDialog(mContext, mBeanUsersMyInfo.getService_post_office_url()));
            if (!TextUtils.isEmpty(mBeanUsersMyInfo.getIdentification_code_input_txt())) {
                mVerifyCodeInputAccess.setText(mBeanUsersMyInfo.getIdentification_code_input_txt());
            }

            mVerifyCodeInputAccess.setOnClickListener(view -> transitionWebview(Const.HOST_S + mBeanUsersMyInfo.getIdentification_code_input_url()));

            // 第一項目
            mDeliverySiteLayout.setVisibility(mBeanUsersMyInfo.getLimitmail_flg() ? View.VISIBLE : View.GONE);

            // 第二項目
            mDeliveryNumberLayout.setVisibility(mBeanUsersMyInfo.getLimitmail_flg() ? View.VISIBLE : View.GONE);

            // 説明文
            mDeliveryExplainLayout.setVisibility(mBeanUsersMyInfo.getLimitmail_flg() ? View.VISIBLE : View.GONE);

            mDeliverySiteLayout.setVisibility((mBeanUsersMyInfo.isDelivery_status_display_flg() && mBeanUsersMyInfo.getLimitmail_flg()) ? View.VISIBLE : View.GONE);
        } else {
            mVerifyDeliveryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logged in: requests user info unless a request is pending. Logged out: resets the views
     * synchronously and notifies the listener with null.
     */
    void executeMyInfoIfLoginStatus() {
        if (mTabMyPage.isLogin()) {
            if (isWorkerThreadActive) {
                return;
            }
            isWorkerThreadActive = true;
            // The request starts 200 ms later on the main looper, and is dropped if by then the
            // activity is gone or finishing.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    // The request runs on mExecutorService; the callbacks below update views and
                    // the shared fields.
                    AllBeanHelper.usersMyInfo(mExecutorService, mContext, new AllBeanHelper.APISimpleListener() {
                        @Override
                        public void onMainThreadTaskSuccess(Object object) {
                            super.onMainThreadTaskSuccess(object);
                            BeanUsersMyInfo beanUsersMyInfo = (BeanUsersMyInfo) object;
                            // The field is stored before updateVerifyDelivery because that method
                            // reads the field, not its argument.
                            mBeanUsersMyInfo = beanUsersMyInfo;
                            updateCellCount(mBeanUsersMyInfo);
                            updateVerifyDelivery();
                            sendReproData(beanUsersMyInfo);
                            if (mOnMyInfoListener != null) {
                                mOnMyInfoListener.onUpdate(mBeanUsersMyInfo);
                            }
                        }

                        @Override
                        public void onMainThreadTaskFailed(Object object) {
                            super.onMainThreadTaskFailed(object);
                            // The error dialog appears only while the tab is active. Return code
                            // "2" clears the stored user info and opens LoginFragment with the
                            // top_enter/keep_position animations whether or not the dialog was
                            // shown.
                            if (MyPageMainController.this.mTabMyPage != null && MyPageMainController.this.mTabMyPage.isActive()) {
                                AllBeanHelper.showErrorDialog(mContext, object);
                            }
                            BeanBasic bean = (BeanBasic) object;
                            if (object != null && !TextUtils.isEmpty(bean.getReturn_code()) && TextUtils.equals(bean.getReturn_code(), "2")) {
                                AlwaysUseUtil.clearUserInfoWhenLoginOut(mContext);
                                LoginFragment loginFragment = new LoginFragment();
                                mTabMyPage.startFragment(mTabMyPage, loginFragment, R.anim.top_enter, R.anim.keep_position);
                            }
                        }

                        @Override
                        public void onMainThreadTaskFinish(Object object) {
                            super.onMainThreadTaskFinish(object);
                            // Clearing the flag here lets the next onStart start a new request.
                            isWorkerThreadActive = false;
                        }
                    });
                }
            }, 200);
        } else {
            // Clearing the bean makes updateCellCount fall back to defaults and tells the listener
            // there is no user.
            mBeanUsersMyInfo = null;
            updateCellCount(mBeanUsersMyInfo);
            if (mOnMyInfoListener != null) {
                mOnMyInfoListener.onUpdate(mBeanUsersMyInfo);
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setOnMyInfoListener(OnMyInfoListener onMyInfoListener) {
        mOnMyInfoListener = onMyInfoListener;
    }

    interface OnMyInfoListener {
        void onUpdate(BeanUsersMyInfo bean);
    }

    /**
     * Placeholder bean used when logged out; the argument positions follow BeanUsersMyInfo's
     * constructor, and the "-" values show as empty counts.
     */
    private BeanUsersMyInfo getDefaultUserInfo() {
        return new BeanUsersMyInfo("", "", "", "",
                "", "", "-", "-", "-", "-",
                "-", "-", "-", "", "", "",
                false, false, "", "", "", "", false, "", "", "", "",
                "", "", ", ", "",0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
    }

    /**
     * A progress dialog covers the wait for the sign code. It is hidden in the callback only after
     * the signed URL has been opened.
     */
    private void startExternalActivityWithSingleSignOn(String targetUrl) {
        DialogUtils.showProgressDialog(mContext);
        SingleSignOnUtil.generateSignCode(mContext, targetUrl, url -> {
            CommonUtils.startExternalActivity(mContext, url);
            DialogUtils.hideProgressDialog();
        });
    }

    /**
     * マイページのデータからカスタムプロパティ送信
     */
    private void sendReproData(BeanUsersMyInfo beanUsersMyInfo) {
        // Sends nothing when logged out. Each flag is true if any of its counts is non-zero: for
        // buying, trade or post-end; for selling, trade, post or post-end.
        if (AlwaysUseUtil.isLogin(mContext)) {
            ReproUtils.sendProfData(
                    "買いチケット_取引有無",
                    ReproUtils.booleanToKanji(isNotZeroCnt(beanUsersMyInfo.getBuy_trade_i()) || isNotZeroCnt(beanUsersMyInfo.getBuy_postend_i()))
            );

            ReproUtils.sendProfData(
                    "売りチケット_取引有無",
                    ReproUtils.booleanToKanji(isNotZeroCnt(beanUsersMyInfo.getSell_trade_i()) || isNotZeroCnt(beanUsersMyInfo.getSell_post_i()) || isNotZeroCnt(beanUsersMyInfo.getSell_postend_i()))
            );

            ReproUtils.sendProfData(
                    "未使用クーポン保有有無",
                    ReproUtils.booleanToKanji(isNotZeroCnt(beanUsersMyInfo.getCoupon_count()))
            );

            // Both dates are converted in one try block, so a parse failure on the buy date also
            // skips the sell date. The stack trace is printed and the later properties are still
            // sent.
            try {
                ReproUtils.sendProfData(
                        "最終取引完了日_買い",
                        ReproUtils.apiReproDateConvert(beanUsersMyInfo.getLast_date_bought())
                );
                ReproUtils.sendProfData(
                        "最終取引完了日_売り",
                        ReproUtils.apiReproDateConvert(beanUsersMyInfo.getLast_date_sold())
                );
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ReproUtils.sendProfData("累計取引回数_買い", beanUsersMyInfo.getTotal_transactions_bought());
            ReproUtils.sendProfData("累計取引回数_売り", beanUsersMyInfo.getTotal_transactions_sold());

            // 前回送信時から変わったときのみ送信
            int buyPrice = AlwaysUseUtil.getTradePriceBuy(mContext);
            int bought = beanUsersMyInfo.getTotal_amount_transactions_bought();
            if (buyPrice != bought) {
                ReproUtils.sendProfData(
                    "取引額_買い",
                    bought
                );
                AlwaysUseUtil.saveTradePriceBuy(mContext, bought);
            }

            int sellPrice = AlwaysUseUtil.getTradePriceSell(mContext);
            int sold = beanUsersMyInfo.getTotal_amount_transactions_sold();
            if (sellPrice != sold) {
                ReproUtils.sendProfData(
                    "取引額_売り",
                    sold
                );
                AlwaysUseUtil.saveTradePriceSell(mContext, sold);
            }

            ReproUtils.sendProfData(
                    "性別",
                    ReproUtils.parseGender(beanUsersMyInfo.getGender())
            );

            ReproUtils.sendProfData(
                    "年齢",
                    ReproUtils.parseAge(beanUsersMyInfo.getAge())
            );

            ReproUtils.sendProfData(
                    "当社おすすめメールマガジン登録",
                    ReproUtils.parseMailMagStatusText(beanUsersMyInfo.getTk_mailch())
            );

            ReproUtils.sendProfData(
                    "流通センターメールマガジン登録",
                    ReproUtils.parseMailMagStatusText(beanUsersMyInfo.getFa_mailch())
            );

            ReproUtils.sendProfData(
                    "最後に取引したチケットカテゴリ_買い",
                    ReproUtils.parseCategoryText(beanUsersMyInfo.getLast_transaction_category_bought())
            );

            ReproUtils.sendProfData(
                    "最後に取引したチケットカテゴリ_売り",
                    ReproUtils.parseCategoryText(beanUsersMyInfo.getLast_transaction_category_sold())
            );
        }
    }

    /**
     * Null, empty and "0" count as zero; any other text, including "-" or "00", counts as
     * non-zero.
     */
    private boolean isNotZeroCnt(String cntText) {
        return !TextUtils.isEmpty(cntText) && !TextUtils.equals(cntText, "0");
    }
}
