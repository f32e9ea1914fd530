/*
 * Hosts a web view in a fragment. After the activity is created, it reads the start URL, tab
 * visibility and SSO flag from the fragment arguments and wires up the web view. It then either
 * loads the URL directly or first requests login cookies through SingleSignOnUtil. The SSO
 * callbacks either set cookies and load the page, or open a LoginFragment whose outcome reloads
 * the page or closes this fragment. Finished page loads update the title, the isFinish flag that
 * governs back navigation, and the review-dialog check. A file chooser callback is held until
 * onActivityResult delivers the picked image.
 */
package jp.co.cyleza.fragments.multiuse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.Serializable;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.bean.BeanSign;
import jp.co.cyleza.bean.ReviewDialogItem;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.ReviewUtils;
import jp.co.cyleza.util.SingleSignOnUtil;
import jp.co.cyleza.util.WebViewUtils;
import jp.co.cyleza.view.BaseWebView;

/*
 * WebView共通ページ
 */
public class WebViewFragment extends BaseFragment
        implements SingleSignOnUtil.SingleSignOnListener, WebViewUtils.WebPageListener {

    /**
     * Start URL, and also the fallback whenever an SSO callback receives an empty returnURL.
     */
    protected String mUrl = "";
    /**
     * Last title shown; onLoadFinish compares against it to skip redundant setTitle calls, and
     * onActive reapplies it.
     */
    protected String mTitle = "";
    /**
     * When false, onActive hides the tab layout, isDynamicTabLayout returns true and showTabLayout
     * does nothing.
     */
    private boolean mShowTab;
    /**
     * Chosen in initSso: true defers the first load until the SSO callback, false loads mUrl at
     * once.
     */
    private boolean mSsoStart;

    protected BaseWebView mWebView;
    /**
     * Request code that onActivityResult matches; results with any other code are ignored there.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;

    /**
     * Single-URI callback used only by the pre-API-21 branch of onActivityResult, which delivers
     * it once and clears it.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Pending callback from onShowFileChooser; it is answered once and then cleared, either with
     * the picked URI or with null on cancel or replacement.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;

    private final String CHOOSER_TITLE = "ファイルアップロードに使用するアプリを選択してください。";

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multiuse_webview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: init sets mUrl before initViews passes it to hideScrollButtonUrl, and
        // initSso needs both mUrl and the mWebView created by initViews.
        super.onActivityCreated(savedInstanceState);
        init();
        initViews(contentView);
        initSso();
    }

    /** キーボード表示中かどうか **/
    private boolean isKeyBoardVisible = false;

    private void init() {
        // Arguments of any other type keep the defaults: empty URL, tabs hidden and no SSO.
        Serializable args = getArgumentsSerializable();
        if(args instanceof WebViewSerializableItem) {
            WebViewSerializableItem item = (WebViewSerializableItem)args;
            mUrl = item.url;
            mShowTab = item.showTab;
            mSsoStart = item.ssoStart;
        }

        /** キーボード表示の際マージン調整 **/
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Example: root height 2000 and visible bottom 1200 give a keyboard height of 800, and
            // 800/2000 = 0.4 > 0.3, so the keyboard counts as shown.
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            // 画面高さを取得する
            int screenHeight = contentView.getRootView().getHeight();
            // キーボードの高さを取得する
            int keyboardHeight = screenHeight - r.bottom;
            // キーボードの高さが画面の3割を超えている場合はキーボード表示中とみなす
            if ((float) keyboardHeight / screenHeight > 0.3F) {
                // Global layout fires repeatedly, so this flag limits the work to the
                // hidden-to-shown transition.
                if (isKeyBoardVisible) {
                    return;
                }
                isKeyBoardVisible = true;
                int currentPageHight = mWebView.getPageHight();
                int hightFromTop = mWebView.getScrollY();
                // Example: page height 3000, scrollY 2500 and keyboard 800 give 3300 > 3000, so a
                // margin of 800 minus two action bar heights is applied.
                int total = hightFromTop + keyboardHeight;
                //ページ端にskipする場合、マージンを取らないように
                if (currentPageHight < total) {
                    int tabHeight = (int) getResources().getDimension(R.dimen.action_bar_height);
                    int offset = tabHeight * 2;
                    int margin = keyboardHeight - offset;
                    mWebView.setMarginBottom(margin);
                }
            } else {
                if (!isKeyBoardVisible) {
                    return;
                }
                isKeyBoardVisible = false;
                // Removes the margin on the shown-to-hidden transition only.
                mWebView.setMarginBottom(0);
            }
        });
    }

    private void initViews(View view) {
        LinearLayout listviewTopProgress = (LinearLayout) view.findViewById(R.id.listview_top_progress);
        // Setting even a null click listener makes the progress view clickable, so it swallows
        // taps instead of passing them to the views beneath.
        listviewTopProgress.setOnClickListener(null);

        Button scrollBtn = view.findViewById(R.id.scroll_btn);

        mWebView = (BaseWebView) view.findViewById(R.id.webview);
        mWebView.setProgressView(listviewTopProgress);
        mWebView.setSingleSingOnListener(this);
        mWebView.setPageListener(this);
        mWebView.setScrollButton(scrollBtn);

        mWebView.setWebChromeClient(new android.webkit.WebChromeClient() {

            // WebView progress runs 0 to 100, so this threshold reacts only to a completed load.
            private final int LOAD_FINISH = 100;

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A still-pending earlier callback is answered with null before it is replaced, so
                // the web view is not left waiting on it.
                if (mUploadMessageArray != null) {
                    mUploadMessageArray.onReceiveValue(null);
                }
                mUploadMessageArray = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // No extra initial intents, so the chooser lists only apps that answer the image
                // GET_CONTENT request.
                Intent[] intentArray = {};
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, CHOOSER_TITLE);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // The result returns through onActivityResult; returning true tells the web view
                // that the callback will be invoked later.
                startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= LOAD_FINISH) {
                    if (newProgress >= 100) {
                        // On completion the steps run in order: hide progress, update the title,
                        // set or clear the end-page flag by URL, then look for a review dialog
                        // configured for this URL.
                        mWebView.hideProgress();
                        onLoadFinish(view, view.getTitle());

                        // 終了ページへ遷移したとき
                        if (WebViewUtils.isEndURL(getUrl()) || WebViewUtils.isResaleSellEndURL(getUrl())) {
                            onEndPage(view, getUrl());
                        } else {
                            onNotEndPage(view, getUrl());
                        }
                        // レビュー促進ダイアログのチェック
                        ReviewDialogItem reviewItem = ReviewUtils.findEnabledURLItem(
                                context, view.getUrl(), StaticObject.getJObject().getReview_dialog_array());
                        if(reviewItem != null) {
                            ReviewUtils.startReviewActivity(context, reviewItem);
                        }
                    }
                }
            }
        });

        // Lets the web view decide from the start URL whether the scroll button should stay
        // hidden.
        mWebView.hideScrollButtonUrl(mUrl);

        // 長押しダイアログ表示
        mWebView.setOnLongClickListener((view1) -> {
            WebView.HitTestResult result = ((WebView) view1).getHitTestResult();
            int type = result.getType();
            // Only image hits offer the save dialog; returning false leaves the default long-press
            // handling in place.
            if (type == WebView.HitTestResult.IMAGE_TYPE) {
                // 長押し時のイメージとしてURLを取得
                final String url = result.getExtra();
                DialogUtils.showDialog(context, null, "画像を保存しますか？",
                        "はい", "いいえ", (dialog, which) -> CommonUtils.doDownload(url, context), null, DialogUtils.CANCEL_DEFUALT);
            }
            return false;
        });
        // 画面トラッキング
        ReproUtils.startWebViewTracking(mWebView, mWebView.getWebviewClient());
    }

    private void initSso() {
        // With SSO, nothing is loaded here; onSuccessSingleSignOn or the login flow loads the page
        // later.
        if (mSsoStart) {
            // シングルサインオンを経由（TOP等）
            SingleSignOnUtil.requestLoginCookies(context, mUrl, this, false);
        } else {
            // シングルサインオンを経由させない
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * クッキー取得成功
     *
     * @param bean      SingleSignOn 成功レスポンス
     * @param returnURL SingleSignOn リダイレクト先
     */
    @Override
    public void onSuccessSingleSignOn(final BeanSign bean, String returnURL) {
        // Cookies are set before loading, so the first request already carries the session.
        mWebView.setCookie(bean);
        String url = TextUtils.isEmpty(returnURL) ? mUrl : returnURL;
        mWebView.loadUrl(url);
    }

    /**
     * クッキー取得エラー
     *
     * @param bean      SingleSignOn レスポンス
     * @param returnURL SingleSignOn リダイレクト先
     */
    @Override
    public void onFailedSingleSignOn(final BeanSign bean, String returnURL) {
        // Captured so that a successful login loads the same page SSO was aiming for.
        final String url = TextUtils.isEmpty(returnURL) ? mUrl : returnURL;
        LoginFragment fragment = new LoginFragment();
        fragment.setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                mWebView.loadUrl(url);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Cancelling closes this fragment only if no page has loaded yet, so an empty web
                // view is not left behind.
                if (mWebView.isFirstPageNotLoaded()) {
                    stopThisFragment();
                }
            }
        });
        startFragment(this, fragment, R.anim.top_enter, R.anim.keep_position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri result = null;

        if (requestCode != FILECHOOSER_RESULTCODE) {
            return;
        }

        // API 21 and later use the array callback that onShowFileChooser stored.
        if (Build.VERSION.SDK_INT >= 21) {
            if (resultCode == Activity.RESULT_OK) {
                if (null == mUploadMessageArray) {
                    return;
                }
                Uri[] results = null;
                // The picked data string becomes a one-element array; with no data string, null is
                // delivered, meaning nothing was chosen.
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                mUploadMessageArray.onReceiveValue(results);
                mUploadMessageArray = null;
            } else if (mUploadMessageArray != null) {
                // A cancelled or failed pick still answers the callback with null and clears it,
                // so a later chooser can open.
                mUploadMessageArray.onReceiveValue(null);
                mUploadMessageArray = null;
            }

        } else {
            if (null == mUploadMessage) {
                return;
            }
            if (intent != null) {
                // On this path the result stays null unless the result is OK and the intent is
                // present.
                if (resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when the press was handled here, by going home or by web history, and true
        // otherwise.
        if (mWebView != null) {
            // ログアウトしに行くページではホームに戻る。
            if (WebViewUtils.isLogoutedURL(mWebView.getUrl())) {
                backToHome();
                return false;
            }
            // 終了ページでない場合のみBack処理を行う
            if (mWebView.canGoBack() && !isFinish) {
                mWebView.goBack();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onInActive() {
        super.onInActive();
        // The web view is paused while the fragment is inactive and resumed in onActive.
        mWebView.onPause();
    }

    @Override
    public void onActive() {
        super.onActive();
        // The action bar buttons and the current title are reapplied each time the fragment
        // becomes active.
        setActionBarBackButton();
        setActionBarGuideButton();
        mWebView.onResume();
        setTitle(mTitle);
        showRefreshButton();
        if (getTabLayout() != null) {
            // This only ever hides the tab layout; showing it again is left to showTabLayout.
            if (!mShowTab) {
                // タブレイアウトの表示を非表示にする
                getTabLayout().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadFinish(WebView view, String title) {
        if (!TextUtils.isEmpty(title)) {
            // 区切り文字以降をタイトルから取り除く
            if (title.contains("|")) {
                title = title.substring(0, title.indexOf("|"));
            } else if (title.contains("｜")) {
                title = title.substring(0, title.indexOf("｜"));
            } else if (title.contains("│")) {
                title = title.substring(0, title.indexOf("│"));
            }

            if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, mTitle)) {
                mTitle = title;
                setTitle(mTitle);
            }
        }
    }

    @Override
    public void onPaymentPage(WebView view, String url) {
        // Payment pages are handed to an external-open dialog instead of being shown in this web
        // view.
        WebViewUtils.showExternalDialog(context, url, true);
    }

    // 終了ページに遷移済みかどうか
    private boolean isFinish = false;

    @Override
    public void onEndPage(WebView view, String url) {
        // Set on every end page and read by onBackPressed; logout end pages also trigger the app
        // logout.
        isFinish = true;
        if (WebViewUtils.isLogoutedURL(url)) {
            executeLogout();
        }
    }

    @Override
    public void onNotEndPage(WebView view, String url) {
        // Any other finished page clears the flag, so back navigation through history works again.
        isFinish = false;
    }

    private void showRefreshButton() {
        // 再読み込み用ボタンを表示
        setActionBarButton(
                1, R.drawable.ic_actionbar_reload, (v) -> mWebView.reload());
    }

    private void showCloseButton(final String url) {
        // 閉じるボタンを表示
        setActionBarText("閉じる", (v) -> {
            // A logout URL returns to the home tabs; any other URL simply closes this fragment.
            if (WebViewUtils.isLogoutedURL(url)) {
                backToHome();
            } else {
                stopThisFragment();
            }
        });
    }

    public String getUrl() {
        // Returns the web view's current URL, which can differ from mUrl after navigation or
        // redirects.
        return mWebView.getUrl();
    }

    /**
     * メイン画面のログアウト処理を実行する。
     */
    private void executeLogout() {
        // Does nothing unless the host is UIActivityMain.
        if (context instanceof UIActivityMain) {
            ((UIActivityMain) context).executeLogout();
        }
    }

    private void backToHome() {
        // Going home means resetting the main activity's tabs, and only when the host is
        // UIActivityMain.
        if (context instanceof UIActivityMain) {
            ((UIActivityMain) context).resetTabs();
        }
    }

    @Override
    protected boolean isDynamicTabLayout() {
        // The tab layout is treated as dynamic exactly when this page hides it.
        return !mShowTab;
    }

    @Override
    public void showTabLayout() {
        // The tab layout is shown only under UIActivityMain and only when the arguments asked for
        // tabs.
        if(isContextUIActivityMain() && mShowTab) {
            ((UIActivityMain) context).getTabLayout().show();
        }
    }
}
