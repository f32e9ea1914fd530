/*
 * Runs a WebView that sets its own settings, tracks page loads and decides where each navigation
 * goes. The chrome client hides the progress view when loading reaches 100, tells the page
 * listener about the title and whether the URL ends the payment flow, and may open a review
 * screen. The WebViewClient sends mail, phone, ticket-list, external, login and payment URLs to
 * the app and can fetch single sign-on cookies before loading. Two fields carry state across
 * calls: mLastUrl keeps the last non-login URL to return to after login, and isPost marks that a
 * POST request was seen before the next navigation decision.
 */
package jp.co.cyleza.view;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import jp.co.cyleza.R;
import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.bean.BeanSign;
import jp.co.cyleza.bean.ReviewDialogItem;
import jp.co.cyleza.bean.SessionCookie;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.ReviewUtils;
import jp.co.cyleza.util.SingleSignOnUtil;
import jp.co.cyleza.util.TransitionUtils;
import jp.co.cyleza.util.WebViewUtils;

public class BaseWebView extends WebView {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private View mProgressView = null;
    /**
     * Last URL passed to shouldOverrideUrlLoading that was not a login page; it is the return
     * target when a login page is hit.
     */
    private String mLastUrl = "";
    private SingleSignOnUtil.SingleSignOnListener mListener;
    private WebViewUtils.WebPageListener mPageListener;
    private View scrollButton;
    private boolean isScrollButtonHide;
    /**
     * Review rules read once in init; they stay null if StaticObject held nothing at that time.
     */
    private ArrayList<ReviewDialogItem> mReviewDialogItems;
    /**
     * Set by shouldInterceptRequest when a POST request is seen, passed to the cookie requests,
     * and reset at the end of each navigation decision.
     */
    private boolean isPost = false;

    public BaseWebView(Context context) {
        super(context);
        init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        mContext = context;

        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        // Fixes text scaling at 100 percent.
        settings.setTextZoom(100);
        // Appends the app's own token from resources to the default user agent string.
        settings.setUserAgentString(settings.getUserAgentString() + context.getString(R.string.original_user_agent));
        if (!StaticObject.isNull()) {
            mReviewDialogItems = StaticObject.getJObject().getReview_dialog_array();
        }

        if (Const.DEBUG) {
            setHttpAuthUsernamePassword(Const.DOMAIN, "protected", "USERNAME", "PASSWORD");
        }

        setWebChromeClient(new WebChromeClient() {

            private final int LOAD_FINISH = 100;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress values below 100 return here, so the code that follows runs only when
                // the load is reported complete.
                if (newProgress < LOAD_FINISH) {
                    return;
                }
                hideProgress();

                if (newProgress >= LOAD_FINISH && mPageListener != null) {

                    // The listener first receives the title, then exactly one of the end-page or
                    // non-end-page callbacks for the current URL.
                    mPageListener.onLoadFinish(view, getTitle());

                    //決済フローの終了ページの判定
                    if (WebViewUtils.isEndURL(getUrl())) {
                        mPageListener.onEndPage(view, getUrl());
                    } else {
                        mPageListener.onNotEndPage(view, getUrl());
                    }
                }
                // Looks up a review rule for the loaded URL on each completion and, if one
                // matches, opens the review screen.
                final ReviewDialogItem item = ReviewUtils.findEnabledURLItem(mContext, view.getUrl(), mReviewDialogItems);
                if (item != null) {
                    ReviewUtils.startReviewActivity(mContext, item);
                }
            }

        });

        setWebViewClient(getWebviewClient());

    }

    public WebViewClient getWebviewClient() {
        WebViewClient client = new WebViewClient() {

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (Const.DEBUG && Const.DOMAIN.equals("ca.shop.example")) {
                    handler.proceed("USERNAME", "PASSWORD");
                    return;
                }
                handler.cancel();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (Const.DEBUG && !Const.DOMAIN.equals("www.shop.example")) {
                    handler.proceed();
                    return;
                }
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                // Mail links go to an external mail app; returning true keeps the WebView from
                // loading them itself.
                if (url.startsWith("mailto:")) {
                    //外部メールクライアントとの連係
                    stopLoading();
                    CommonUtils.startMailActivity(mContext, url);
                    return true;
                }

                if (url.startsWith("tel:")) {
                    stopLoading();
                    CommonUtils.startExternalActivity(mContext, url);
                    return true;
                }

                // URLUtil.isNetworkUrl accepts only http and https URLs, so any other scheme
                // besides mailto and tel is dropped here.
                if (!URLUtil.isNetworkUrl(url)) {
                    //ネットワークURLではない場合,処理しない
                    stopLoading();
                    return true;
                }

                //URLがアプリでチケットを選択した時のURLの場合、アプリ内で遷移する
                if (WebViewUtils.isTicketListUrl(view.getUrl(), url)) {
                    stopLoading();
                    TransitionUtils.transitionFromUri(getContext(), Uri.parse(url), false, false);
                    return true;
                }

                // Each branch below that takes over sets this to true; if none matches, returning
                // false lets the WebView load the URL normally.
                boolean handled = false;
                //外部URLか判定する
                //外部URLの場合、ブラウザ切り替えパターン
                if (WebViewUtils.isExternalURL(url) && !WebViewUtils.isExclusionURL(url)) {
                    stopLoading();
                    handled = true;
                    if (WebViewUtils.isMarketURL(url)) {
                        CommonUtils.startExternalActivity(mContext, url);
                    } else {
                        WebViewUtils.showExternalDialogWithSingleSignOn(mContext, url);
                    }
                }
                //シングルサインオン表示判定
                else if (SingleSignOnUtil.isLoginPage(mContext, url)) {
                    //ログインページからきた場合、次に同じページを表示
                    stopLoading();
                    SingleSignOnUtil.requestLoginCookies(mContext, mLastUrl, mListener,isPost);
                    handled = true;
                } else if (WebViewUtils.isPaySelectURL(url)) {
                    //支払い選択画面表示
                    stopLoading();
                    handled = true;
                    if (mPageListener != null) {
                        mPageListener.onPaymentPage(view, url);
                    }
                }
                //URLがシングルサインオンが有効な場合
                else if (ThisApplication.getInstance().isNeedSingleSignOn()
                        && AlwaysUseUtil.isLogin(mContext)) {
                    stopLoading();
                    handled = true;
                    SingleSignOnUtil.requestLoginCookies(mContext
                            , url
                            , new SingleSignOnUtil.SingleSignOnListener() {
                                @Override
                                public void onSuccessSingleSignOn(BeanSign action, String nextUrl) {
                                    setCookie(action);
                                    loadUrl(nextUrl);
                                }

                                @Override
                                public void onFailedSingleSignOn(BeanSign action, final String nextUrl) {

                                    // A null action ends the failure handling here, so neither
                                    // user data nor cookies are cleared.
                                    if (action == null) {
                                        return;
                                    }

                                    //削除ユーザ情報
                                    AlwaysUseUtil.clearUserInfoWhenLoginOut(mContext);
                                    //Cookieを削除
                                    SingleSignOnUtil.removeAllCookies();

                                    LoginFragment fragment = new LoginFragment();
                                    // The login screen opens only if a current fragment exists to
                                    // start it from; after a successful login nextUrl loads.
                                    BaseFragment base = ManagerBean.getCurrentFragmanager().getFragment();
                                    if (base != null) {
                                        fragment.setLoginListener(new LoginListener() {
                                            @Override
                                            public void onSuccess() {
                                                super.onSuccess();
                                                //ログインに成功したら次のURLへ遷移する
                                                loadUrl(nextUrl);
                                            }
                                        });
                                        base.startFragment(base, fragment);
                                    }

                                }
                            },isPost);
                }
                //ログインページ以外は先にURLを保存する
                if (!SingleSignOnUtil.isLoginPage(mContext, url)) {
                    mLastUrl = url;
                }
                // Cleared after each decision, so a POST flag applies to just one navigation.
                isPost = false;
                return handled;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                // WebResourceRequest.getMethod exists only from API 21, so on older systems isPost
                // stays false.
                if (Build.VERSION.SDK_INT >= 21) {
                    String method = request.getMethod();
                    Log.d(TAG, method);
                    if (!TextUtils.isEmpty(method) && TextUtils.equals("POST", method)) {
                        isPost = true;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

        };
        return client;
    }

    public void showProgress() {
        if (mProgressView == null) {
            return;
        }
        mProgressView.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        if (mProgressView == null) {
            return;
        }
        mProgressView.setVisibility(GONE);
    }

    public void setProgressView(View v) {
        mProgressView = v;
    }

    public View getProgressView() {
        return mProgressView;
    }

    public void setSingleSingOnListener(SingleSignOnUtil.SingleSignOnListener listener) {
        mListener = listener;
    }

    public void setCookie(String cookie) {
        CookieManager manager = CookieManager.getInstance();
        // Stores the cookie for the Const.HOST_S URL in the process-wide CookieManager shared by
        // WebViews.
        manager.setCookie(Const.HOST_S, cookie);
    }

    //WebViewのListenerを設定する
    public void setPageListener(WebViewUtils.WebPageListener listener) {
        mPageListener = listener;
    }

    @Override
    public String getUrl() {
        // Returns an empty string before anything loads, so callers such as the URL checks above
        // get a non-null value.
        String url = super.getUrl();
        if (url == null) {
            return "";
        } else {
            return url;
        }
    }

    public boolean isFirstPageNotLoaded() {
        WebBackForwardList list = copyBackForwardList();
        int size = list.getSize();
        // An empty back/forward history means no page has been loaded yet.
        return size == 0;
    }

    public void setScrollButton(View v) {
        scrollButton = v;

        scrollButton.setOnClickListener(view -> {

            // A zero-velocity fling followed by pageUp(true) jumps to the top of the page.
            flingScroll(0, 0);
            pageUp(true);
        });
    }

    public void hideScrollButtonUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A non-empty URL clears the flag so scrolling again toggles the scroll button; a null or
        // empty URL leaves it as it is.
        isScrollButtonHide = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (isScrollButtonHide) {
            return;
        }

        if (scrollButton != null) {
            // A negative value means the content scrolled up and hides the button, e.g. t=300,
            // oldt=350 gives -50; downward or zero vertical change shows it.
            int scrollValue = t - oldt;

            if (scrollValue < 0) {
                scrollButton.setVisibility(GONE);
            } else {
                scrollButton.setVisibility(VISIBLE);
            }
        }
    }

    public void setCookie(BeanSign action) {

        // action must not be null, because its lists are read directly; every si cookie is written
        // before every ssck cookie, each as name=value, and a null list is skipped.
        ArrayList<SessionCookie> si = action.getSi();

        ArrayList<SessionCookie> ssck = action.getSsck();

        if (si != null) {
            //Cookie
            for (SessionCookie cookie : si) {
                String name = cookie.getName();
                String value = cookie.getValue();
                setCookie(name + "=" + value);
            }
        }

        if (ssck != null) {
            //Cookie
            for (SessionCookie cookie : ssck) {
                String name = cookie.getName();
                String value = cookie.getValue();
                setCookie(name + "=" + value);
            }
        }
    }

    public int getPageHight() {
        // Total scroll range minus the visible extent is the largest vertical scroll offset, e.g.
        // 3000 - 800 = 2200.
        return computeVerticalScrollRange() - computeVerticalScrollExtent();
    }

    public void setMarginBottom(int margin) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Needs MarginLayoutParams from an attached parent; only the bottom margin changes and the
        // other three are kept.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
        setLayoutParams(lp);
    }
}
