/*
 * A tabbed screen with three tabs (main, guide, notice) and a header that changes with login
 * state. At each tab index sit a button, a content view and a controller callback, and
 * setSelectedTab keeps them in step by hiding and stopping the old tab and showing and starting
 * the new one. onActivityCreated looks up the views, creates the controllers and selects the
 * default tab; onActive refreshes the header and restarts the current tab. The main controller's
 * my-info listener fills in the user name, mail, verification badge and limit date, and a
 * successful login reloads that info through updateMyInfo.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.cyleza.R;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.item.serializable.UserSerializableItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.ReproUtils;

public class TabMyPage extends BaseFragment {
    /**
     * Bundle key that startFragmentFromMyPage uses to pass the tab position to a trade-list
     * fragment.
     */
    public static final String KEY_TAB_POSITION = "KEY_TAB_POSITION";

    /**
     * Indices into mTabs, mViews and mCallBacks; they only work because findViews and initTabs
     * build those arrays in this same order.
     */
    public static final int TAB_MYPAGE = 0;
    public static final int TAB_GUIDE = 1;
    public static final int TAB_NOTICE = 2;

    protected Button mTabMyPage;
    protected Button mTabGuide;
    protected Button mTabNotice;

    private View mUserInfoLoginView;
    private View mUserInfoLogoutView;

    private TextView mUserNameText;
    private TextView mUserMail;

    private View mUserLayout;

    private TextView mUserIdentification;
    private View mUserIdentificationLayout;
    private View mUserIdentificationNoticeIcon;
    private TextView mLimitDateText;

    private View mLogoutLayout;
    private View mNewRegister;

    private View mMainView;
    private View mGuideView;
    private View mNoticeView;
    private View[] mViews;

    protected Button[] mTabs;

    /**
     * -1 means no tab has been shown yet, so setSelectedTab has no previous tab to hide or stop.
     */
    private int mCurrentTabPosition = -1;

    private MyPageMainController mMyPageMainController;
    private MyPageGuideController mMyPageGuideController;
    private MyPageNoticeController mMyPageNoticeController;
    private MyPageControllerCallBacks[] mCallBacks;

    /**
     * Read only in onActivityCreated, so setDefaultTab changes the first tab only when called
     * before that point.
     */
    private int mDefaultTabPosition = TAB_MYPAGE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mypage, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set first, because isLogin, setUserIdentification's colour lookup and
        // the mail lookup all read it.
        context = getActivity();

        // The order matters: initTabs hands the content views from findViews to the controllers,
        // and the two layout initialisers attach listeners to views found here.
        findViews();
        initTabs();
        initLogoutLayout();
        initLoginLayout();

        // With mCurrentTabPosition still -1, this shows the default tab and calls its controller's
        // onStart.
        setSelectedTab(mDefaultTabPosition);
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarGuideButton();
        setTitle("マイページ");
        setActionBarBackButton();

        changeLayoutIfLoginStatus();

        // The position is still -1 until onActivityCreated has selected a tab. Afterwards, onStart
        // is called on the visible tab's controller each time the screen becomes active.
        if (mCurrentTabPosition >= 0) {
            mCallBacks[mCurrentTabPosition].onStart();
            // Here setSelectedTab returns at its guard because the position equals
            // mCurrentTabPosition, so the views and callbacks stay as they are.
            setSelectedTab(mCurrentTabPosition);
        }

        AnalyticsUtils.sendScreen(getActivity(), "マイページ");

        mMyPageGuideController.executeInitPushSwitch();
    }

    public void setSelectedTab(int position) {
        // Returns when the views are not found yet, when the index is past the end, or when the
        // tab is already selected. With three tabs, position 3 fails 3 > 2, and re-tapping the
        // current tab does nothing.
        if (mTabs == null || position > mTabs.length - 1 || position == mCurrentTabPosition) {
            return;
        }
        // Deselects, hides and stops the old tab before the new one starts, so only one controller
        // is started at a time.
        if (mCurrentTabPosition > -1) {
            mTabs[mCurrentTabPosition].setSelected(false);
            mViews[mCurrentTabPosition].setVisibility(View.GONE);
            mCallBacks[mCurrentTabPosition].onStop();
        }
        mTabs[position].setSelected(true);
        mViews[position].setVisibility(View.VISIBLE);
        mCallBacks[position].onStart();
        mCurrentTabPosition = position;
    }

    public void setDefaultTab(int pos) {
        mDefaultTabPosition = pos;
    }

    private void findViews() {
        mTabMyPage      = (Button) findViewById(R.id.mypage_tab_mypage);
        mTabGuide       = (Button) findViewById(R.id.mypage_tab_guide);
        mTabNotice      = (Button) findViewById(R.id.mypage_tab_notice);
        mTabs           = new Button[]{mTabMyPage, mTabGuide, mTabNotice};

        mUserInfoLoginView = findViewById(R.id.user_info_layout_login);
        mUserNameText      = (TextView) findViewById(R.id.user_name);
        mUserMail          = (TextView) findViewById(R.id.user_mail);

        mUserLayout      = findViewById(R.id.user_layout);

        mUserIdentification     = (TextView) findViewById(R.id.user_identification);
        mUserIdentificationNoticeIcon = findViewById(R.id.notice);
        mLimitDateText          = (TextView) findViewById(R.id.limit_date_text);
        mUserInfoLogoutView = findViewById(R.id.user_info_layout_logout);
        mUserIdentificationLayout =  findViewById(R.id.user_identification_layout);
        mLogoutLayout           = mUserInfoLogoutView.findViewById(R.id.login_layout);
        mNewRegister           = mUserInfoLogoutView.findViewById(R.id.new_register);

        mMainView = findViewById(R.id.mypage_main);
        mGuideView = findViewById(R.id.mypage_guide);
        mNoticeView = findViewById(R.id.mypage_notice);
        mViews = new View[]{mMainView, mGuideView, mNoticeView};

        // Every content view starts hidden, so the first setSelectedTab call leaves exactly one
        // visible.
        for (View v : mViews) {
            v.setVisibility(View.GONE);
        }
    }

    private void initTabs() {
        mTabMyPage.setOnClickListener(v -> setSelectedTab(TAB_MYPAGE));
        mTabGuide.setOnClickListener(v -> setSelectedTab(TAB_GUIDE));
        mTabNotice.setOnClickListener(v -> setSelectedTab(TAB_NOTICE));

        mMyPageMainController = new MyPageMainController(this, mMainView, getActivity());
        mMyPageGuideController   = new MyPageGuideController(this, mGuideView);
        mMyPageNoticeController  = new MyPageNoticeController(this, mNoticeView);
        mCallBacks = new MyPageControllerCallBacks[]{
                mMyPageMainController, mMyPageGuideController, mMyPageNoticeController
        };

        mMyPageMainController.setOnMyInfoListener(info -> {
            if (info != null) {
                // An empty detail becomes 0, which falls to setUserIdentification's default case
                // and keeps the badge hidden. A non-numeric string makes Integer.valueOf throw
                // NumberFormatException.
                int detail = 0;
                if (!TextUtils.isEmpty(info.getUser_identification_detail())) {
                    detail = Integer.valueOf(info.getUser_identification_detail()).intValue();
                }
                setUserIdentification(detail, info.getPath_id_kakunin());

                mUserNameText.setText(info.getUser_name());
                mUserMail.setText(AlwaysUseUtil.getUserEmail(context));

                String idReqLimitDate = info.getId_req_limit_date();
                String idLimitDate    = info.getId_limit_date();
                // A label is shown only when exactly one of the two dates is present. A request
                // deadline with no limit date shows the request label, a limit date alone shows
                // the limit label, and both or neither hide the text.
                if (!TextUtils.isEmpty(idReqLimitDate) && TextUtils.isEmpty(idLimitDate)) {
                    String txt = "申請期限:" + idReqLimitDate;
                    mLimitDateText.setText(txt);
                    mLimitDateText.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(idReqLimitDate) && !TextUtils.isEmpty(idLimitDate)) {
                    String txt = "有効期限:" + idLimitDate;
                    mLimitDateText.setText(txt);
                    mLimitDateText.setVisibility(View.VISIBLE);
                } else {
                    mLimitDateText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initLogoutLayout() {
        // Opens the login screen; on success, updateMyInfo reloads the header data through the
        // main controller.
        mLogoutLayout.setOnClickListener((v) -> {
            LoginFragment fragment = new LoginFragment();
            fragment.setLoginListener(new LoginListener() {
                @Override
                public void onSuccess() {
                    updateMyInfo();
                }
            });
            startFragment(TabMyPage.this, fragment, R.anim.top_enter, R.anim.keep_position);
        });

        mNewRegister.setOnClickListener((v) -> {
            ReproUtils.track("tap_signup");
            // The registration URL is Const.HOST_S followed by the registration path from the
            // object held by StaticObject.
            WebViewSerializableItem item = new WebViewSerializableItem(Const.HOST_S + StaticObject.getJObject()
                    .getWebview_registration_path_txt());
            startFragment(TabMyPage.this,new WebViewFragment(),item);
        });

    }

    private void initLoginLayout() {
        // The edit screen gets the name and mail currently on screen, not a fresh copy, so it
        // shows whatever the last load put there.
        mUserLayout.setOnClickListener(v -> {
            MyPageUserEditFragment fragment=new MyPageUserEditFragment();
            String userName=mUserNameText.getText().toString();
            String userMail=mUserMail.getText().toString();
            UserSerializableItem item=new UserSerializableItem(userName,userMail);
            startFragment(TabMyPage.this,fragment,item);
        });
    }

    /**
     * Guarded because the controller exists only after initTabs; before that, the call does
     * nothing.
     */
    final void updateMyInfo() {
        if (mMyPageMainController != null) {
            mMyPageMainController.executeMyInfoIfLoginStatus();
        }
    }

    public final boolean isLogin() {
        return AlwaysUseUtil.isLogin(context);
    }

    private void changeLayoutIfLoginStatus() {
        boolean isLogin = isLogin();
        int loginLayoutVisibility = isLogin ? View.VISIBLE : View.GONE;
        int logoutLayoutVisibility = isLogin ? View.GONE : View.VISIBLE;
        mUserInfoLoginView.setVisibility(loginLayoutVisibility);
        mUserInfoLogoutView.setVisibility(logoutLayoutVisibility);

        if (isLogin) {
            // Reloads only when the name or mail is missing, so returning to the screen with both
            // filled in does not fetch them again.
            if (TextUtils.isEmpty(mUserNameText.getText())
                    || TextUtils.isEmpty(mUserMail.getText())) {
                updateMyInfo();
            }
        } else {
            // Clearing both fields makes the empty check above trigger a reload after the next
            // login.
            mUserNameText.setText("");
            mUserMail.setText("");
        }
    }

    // Styles the identity-verification badge; statuses 2 and 4 open the verification page on tap.
    private void setUserIdentification(int detail, final String url) {
        // The defaults are a hidden badge and icon, gray styling and no tap action. Each case
        // overrides what it needs; for example, detail 1 shows the gray badge without an icon or
        // listener, while 0 and unknown values stay hidden but turn green.
        int layoutVisibility = View.GONE;
        int iconVisibility = View.GONE;
        int color =R.color.darker_gray;
        int background = R.drawable.btn_stroke_gray;
        String str = "";
        View.OnClickListener listener = null;

        if (Const.DEBUG) {
            Log.d(getClass().getName(), "URL -->" + url);
        }
        switch (detail) {
            case 3:
                layoutVisibility = View.VISIBLE;
                str = "本人確認済み";
                color =R.color.primary_green;
                background = R.drawable.btn_stroke_green;
                break;
            case 2:
                layoutVisibility = View.VISIBLE;
                iconVisibility = View.VISIBLE;
                color =R.color.darker_gray;
                background = R.drawable.btn_stroke_gray;
                str = "本人確認未完了";
                listener = view -> {
                    // The verification page URL is Const.HOST_S followed by the path passed in
                    // from the my-info result.
                    String urlTemp = Const.HOST_S + url;
                    startFragment(TabMyPage.this,new WebViewFragment(),new WebViewSerializableItem(urlTemp,true,true));
                };
                break;
            case 1:
                layoutVisibility = View.VISIBLE;
                iconVisibility = View.GONE;
                color =R.color.darker_gray;
                background = R.drawable.btn_stroke_gray;
                str = "本人確認未完了";
                break;
            case 4:
                layoutVisibility = View.VISIBLE;
                iconVisibility = View.VISIBLE;
                str = "本人確認済み";
                listener = view -> {
                    String urlTemp = Const.HOST_S + url;
                    startFragment(TabMyPage.this,new WebViewFragment(),new WebViewSerializableItem(urlTemp,true,true));
                };
                color =R.color.primary_green;
                background = R.drawable.btn_stroke_green;
                break;
            default:
                color =R.color.primary_green;
                background = R.drawable.btn_stroke_green;
                break;
        }

        mUserIdentification.setText(str);
        mUserIdentification.setTextColor(ContextCompat.getColor(context,color));
        mUserIdentification.setBackgroundResource(background);
        mUserIdentificationLayout.setVisibility(layoutVisibility);
        // Passing null on the non-tappable statuses removes any listener left over from an earlier
        // status 2 or 4.
        mUserIdentificationLayout.setOnClickListener(listener);
        mUserIdentificationNoticeIcon.setVisibility(iconVisibility);
    }

    /**
     * Each overload opens the target fragment with this screen as the origin, optionally with
     * arguments.
     */
    void startFragmentFromMyPage(BaseFragment to) {
        startFragmentFromMyPage(to, null);
    }

    void startFragmentFromMyPage(BaseFragment to, Bundle bundle) {
        startFragment(this, to, bundle);
    }

    /**
     * Puts the tab index under KEY_TAB_POSITION so the trade-list fragment can read it from its
     * arguments.
     */
    void startFragmentFromMyPage(BaseMyPageTradeListFragment to, int tabPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TAB_POSITION, tabPosition);
        startFragment(this, to, bundle);
    }

    /**
     * Lets the tab controllers, which get this fragment in their constructors, open the login
     * screen through the base class.
     */
    void startLoginFragmentFromMyPage() {
        startLoginFragment();
    }
}
