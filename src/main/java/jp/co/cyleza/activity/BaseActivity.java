/*
 * Shared base for the app's activities. On creation it records itself as the application's current
 * context, registers a receiver that shows network error messages in one reused dialog, and fills
 * the static version name and user agent in Const while those are unset. For the activities listed
 * in setContentView, it binds the toolbar views and title animations that the action bar helpers
 * below work on; other subclasses leave those fields null. On start it sends the user to
 * PermissionDescriptionActivity when permissions are missing. It also turns runtime permission
 * results into a single code for one stored callback.
 */
package jp.co.cyleza.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import jp.co.cyleza.R;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.ContinuousAnimation;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.PermissionUtils;

public abstract class BaseActivity extends AppCompatActivity {
    String TAG = "BaseActivity";
    /**
     * Reset to DEFAULT by every setTitle call; setTransition can change it in between.
     */
    private TransitionState mTransition = TransitionState.DEFAULT;
    private View mActionBarView;
    private View mActionBarLayout;
    private View mSearchViewLayout;
    private ImageView mActionBarLeftBtn;
    private ImageView mActionBarRightBtn1;
    private ImageView mActionBarRightBtn2;
    private ImageView mActionBarRightBtn3;
    private TextView mActionBarLeftText;
    private TextView mTitleTextView;
    private ImageView homeTitleImg;
    /**
     * Latest requested title; it is read when the fade-out ends, so the text shown is the one from
     * the most recent call.
     */
    private CharSequence mTitle;
    /**
     * Loaded in initActionBar; the first fades the title out and the second fades it back in.
     */
    private Animation mTitleAnimation1;
    private Animation mTitleAnimation2;
    /**
     * Set by requestPermissions and not cleared here, so it also receives the results of any later
     * request using PermissionUtils.REQUEST_CODE.
     */
    private PermissionUtils.RequestPermissionCallback permissionCallback;
    /**
     * 弹出框
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation overwrites the application-wide current context, so
        // BaseContextInfo.getContext returns the latest BaseActivity created here.
        BaseContextInfo.setContext(this);
        initExceptionReceiver();
        // Must run before getUserAgent, because the user agent is built with Const.versionName as
        // its prefix; both steps are skipped once Const.userAgent is set.
        GetVersionName();//初始化VersionName
        getUserAgent();//初始化UserAgent
    }

    /**
     * Every subclass that inflates through this method gets the navigation bar colour. Only the
     * listed activities have their toolbar views looked up, because findViews dereferences the
     * toolbar found in the layout.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (this instanceof UIActivityMain || this instanceof AppGuideFirstLaunchActivity || this instanceof AppHelpActivity
                || this instanceof ReviewActivity|| this instanceof InputPasswordActivity|| this instanceof WebviewActivity) {
            findViews();
            initActionBar();
        }
        // setNavigationBarColor exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary_blue));
        }
    }

    private void findViews() {
        mActionBarView = findViewById(R.id.toolbar);
        // The action bar and search containers are looked up inside the toolbar; the buttons,
        // title text and title image are looked up in the whole activity.
        mActionBarLayout = mActionBarView.findViewById(R.id.action_bar_layout);
        mSearchViewLayout = mActionBarView.findViewById(R.id.search_view_layout);
        mActionBarLeftBtn = (ImageView) findViewById(R.id.action_bar_left_img);
        mActionBarRightBtn1 = (ImageView) findViewById(R.id.action_bar_right_img1);
        mActionBarRightBtn2 = (ImageView) findViewById(R.id.action_bar_right_img2);
        mActionBarRightBtn3 = (ImageView) findViewById(R.id.action_bar_right_img3);
        mActionBarLeftText = (TextView) findViewById(R.id.action_bar_left_text);
        mTitleTextView = (TextView) findViewById(R.id.action_bar_title);
        homeTitleImg = (ImageView) findViewById(R.id.action_bar_title_img);
    }

    private void initActionBar() {
        mTitleAnimation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fast_fade_out);
        mTitleAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fast_fade_in);
    }

    /**
     * 获取ua
     */
    public void getUserAgent() {
        // A throwaway WebView is created only while no user agent is stored. The result has the
        // form versionName/WebViewUserAgent: for example, version V and WebView string U give
        // "V/U".
        if (TextUtils.isEmpty(Const.userAgent)) {
            WebView webview = new WebView(this);
            webview.layout(0, 0, 0, 0);
            WebSettings settings = webview.getSettings();
            String userAgent = settings.getUserAgentString();
            Const.userAgent = Const.versionName + "/" + userAgent;
        }
    }

    public void GetVersionName() {
        // Guarded by the user agent rather than the version name, so the version is read only
        // while the user agent is still unset. A lookup failure is printed and leaves
        // Const.versionName as it was.
        if (TextUtils.isEmpty(Const.userAgent)) {
            PackageManager manager;
            PackageInfo info;
            try {
                manager = this.getPackageManager();
                info = manager.getPackageInfo(this.getPackageName(), 0);
                Const.versionName = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final String SHOW_MSG_KEY = "show_msg_key";
    public static final String SHOW_TITLE_KEY = "show_title_key";
    public static final String INTERNET_EXCEPTION_ACTION = "base.activity.internet.exception";
    /**
     * Shows the message extra of an INTERNET_EXCEPTION_ACTION broadcast. A broadcast that arrives
     * while the dialog is visible, or that carries no message, is dropped rather than queued. A
     * title is set only when one is given, so a message without a title keeps the title from an
     * earlier broadcast.
     */
    private BroadcastReceiver internetExceptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String msg = intent.getStringExtra(SHOW_MSG_KEY);
            String title = intent.getStringExtra(SHOW_TITLE_KEY);
            if (alertDialog == null) {
                alertDialog = DialogUtils.createDialog(context, null, null, "OK", null);
            }
            if (alertDialog.isShowing() || TextUtils.isEmpty(msg)) {
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            }
            alertDialog.setMessage(msg);
            alertDialog.show();
        }

    };

    private void initExceptionReceiver() {
        IntentFilter exceptionFilter = new IntentFilter();
        exceptionFilter.addAction(INTERNET_EXCEPTION_ACTION);
        // Highest priority and not exported, so broadcasts from other apps do not reach it. Each
        // activity instance registers its own receiver, matched by the unregister in onDestroy.
        exceptionFilter.setPriority(Integer.MAX_VALUE);
        ContextCompat.registerReceiver(this, internetExceptionReceiver, exceptionFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void requestPermissions(String[] permissions, PermissionUtils.RequestPermissionCallback callback) {
        this.permissionCallback = callback;
        // The request code is checked in onRequestPermissionsResult; only one callback is held, so
        // a second request replaces the first.
        requestPermissions(permissions, PermissionUtils.REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or arriving when no callback is set, are ignored.
        if (permissionCallback != null && requestCode == PermissionUtils.REQUEST_CODE) {
            // 1:全部允许，-1:被拒绝但可再次提示，0:被拒绝且选择了不再提示
            int requestResult = 1;
            // Folds all results into one code. A granted permission leaves the code alone, a
            // denial that may be asked again sets -1, and a denial the user blocked sets 0 and
            // stops the loop, so 0 wins over -1. Example: granted, denied with rationale, denied
            // without rationale gives 1, then -1, then 0.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //没有允许必要权限
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        //没有选择不再提示
                        requestResult = -1;
                    } else {
                        //选择了不在提示权限，且权限申请被拒绝
                        requestResult = 0;
                        break;
                    }
                }
            }
            permissionCallback.onRequestPermissionsResult(requestResult);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The start, permission explanation, first-launch guide, password and web view screens
        // skip the check. Any other subclass that is missing a permission is finished, its task is
        // moved to the background, and PermissionDescriptionActivity is started.
        if (!(this instanceof StartActivity) && !(this instanceof PermissionDescriptionActivity)&& !(this instanceof AppGuideFirstLaunchActivity)&&!(this instanceof InputPasswordActivity)&& !(this instanceof WebviewActivity)) {
            if (!PermissionUtils.hasPermissionAll(this)) {
                //没有获取权限，就关闭当前页面并跳转到权限说明页面
                finish();
                moveTaskToBack(true);
                startActivity(PermissionDescriptionActivity.class);
            }
        }
    }


    /**
     * 跳转到指定Activity
     *
     * @param specifiedActivity
     */
    public void startActivity(Class<?> specifiedActivity) {
        // setFlags replaces any other flags, so every activity started this way is launched with
        // FLAG_ACTIVITY_NEW_TASK alone.
        Intent intent = new Intent(this, specifiedActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the reused dialog and removes the receiver registered in onCreate, so neither
        // stays tied to the destroyed activity.
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        unregisterReceiver(internetExceptionReceiver);
    }

    /**
     * Lint annotation that limits the int position parameters of the action bar methods to the
     * five ActionBarButton constants.
     */
    @IntDef({ActionBarButton.TOOLBAR_BUTTON_LEFT, ActionBarButton.TOOLBAR_BUTTON_RIGHT1, ActionBarButton
            .TOOLBAR_BUTTON_RIGHT2,
            ActionBarButton.TOOLBAR_BUTTON_RIGHT3, ActionBarButton.TOOLBAR_TEXT_LEFT})
    public @interface ActionBarButtonDef {

    }

    public class ActionBarButton {
        public static final int TOOLBAR_BUTTON_LEFT = 0;
        public static final int TOOLBAR_BUTTON_RIGHT1 = 1;
        public static final int TOOLBAR_BUTTON_RIGHT2 = 2;
        public static final int TOOLBAR_BUTTON_RIGHT3 = 3;
        public static final int TOOLBAR_TEXT_LEFT = 4;
    }

    /**
     * 设置actionbar按钮的方法
     */
    public void setActionBarButton(@ActionBarButtonDef int btnPosition, Drawable drawable, View.OnClickListener
            onClickListener) {
        ImageView btnView = null;
        // The left image and the left text share a slot, so showing the image hides the text.
        // TOOLBAR_TEXT_LEFT, or any other value, selects no image, and the method returns without
        // changes; setActionBarText handles the text.
        switch (btnPosition) {
            case ActionBarButton.TOOLBAR_BUTTON_LEFT:
                btnView = mActionBarLeftBtn;
                mActionBarLeftText.setVisibility(View.GONE);
                break;
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT1:
                btnView = mActionBarRightBtn1;
                break;
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT2:
                btnView = mActionBarRightBtn2;
                break;
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT3:
                btnView = mActionBarRightBtn3;
                break;
        }

        if (btnView == null) {
            return;
        }

        btnView.setVisibility(View.VISIBLE);
        btnView.setImageDrawable(drawable);
        btnView.setOnClickListener(onClickListener);

        // In debug builds, a long press on any button set here opens the debug data delete dialog;
        // returning false leaves the long press unconsumed.
        if (Const.DEBUG) {
            btnView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showDebugDataDeleteDialog(BaseActivity.this);
                    return false;
                }
            });
        }

    }

    /**
     * 设置actionbar按钮的方法<br>
     * 用来设置带文字的button
     */
    public void setActionBarText(String str, View.OnClickListener onClickListener) {
        // Returns quietly when the toolbar views were never looked up. The left image is made
        // INVISIBLE rather than GONE, so it keeps its space.
        if (mActionBarLeftText == null) {
            return;
        }

        mActionBarLeftText.setVisibility(View.VISIBLE);
        mActionBarLeftBtn.setVisibility(View.INVISIBLE);
        mActionBarLeftText.setText(str);
        mActionBarLeftText.setOnClickListener(onClickListener);
    }

    /**
     * 隐藏actionbar按钮的方法
     */
    public void hideActionBarButton(@ActionBarButtonDef int btnPosition) {
        View btnView = null;
        // The left image becomes INVISIBLE and keeps its space, while the right buttons and the
        // left text become GONE. In every case the listener and the image or text are cleared, so
        // showing the view again needs a new drawable or text. Unknown positions return without
        // changes.
        int treatment = View.INVISIBLE;
        switch (btnPosition) {
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT1:
                treatment = View.GONE;
                btnView = mActionBarRightBtn1;
                break;
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT2:
                treatment = View.GONE;
                btnView = mActionBarRightBtn2;
                break;
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT3:
                treatment = View.GONE;
                btnView = mActionBarRightBtn3;
                break;
            case ActionBarButton.TOOLBAR_BUTTON_LEFT:
                btnView = mActionBarLeftBtn;
                break;
            case ActionBarButton.TOOLBAR_TEXT_LEFT:
                treatment = View.GONE;
                btnView = mActionBarLeftText;

        }

        if (btnView == null) {
            return;
        }

        btnView.setVisibility(treatment);
        btnView.setOnClickListener(null);
        if (btnView instanceof ImageView) {
            ((ImageView) btnView).setImageDrawable(null);
        } else if (btnView instanceof TextView) {
            ((TextView) btnView).setText("");
        }
    }

    public void hideAllActionBarButton() {
        hideActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT);
        hideActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT1);
        hideActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT2);
        hideActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT3);
        hideActionBarButton(ActionBarButton.TOOLBAR_TEXT_LEFT);
    }

    public enum TransitionState {
        BACK, NEXT, DEFAULT
    }

    public void setTransition(TransitionState transitionState) {
        mTransition = transitionState;
    }

    public void setTitle(String string) {
        setTitle(string, true);
    }

    /**
     * When animated, the text is swapped in the fade-out's end callback and then faded back in;
     * because the callback reads mTitle, several quick calls end up showing the last title.
     * Without toolbar views nothing is shown, but mTransition is still reset to DEFAULT.
     */
    public void setTitle(String string, boolean isAnimate) {
        if (mTitleTextView != null && homeTitleImg != null) {
            mTitle = string;
            homeTitleImg.setVisibility(View.GONE);
            if (isAnimate) {
                ContinuousAnimation fadeInAndOut = new ContinuousAnimation(mTitleTextView,
                        mTitleAnimation1, mTitleAnimation2);
                fadeInAndOut.setAnimationListener(new ContinuousAnimation
                        .ContinuousAnimationSimpleListener() {
                    @Override
                    public void onFirstAnimationEnd(Animation animation) {
                        super.onFirstAnimationEnd(animation);
                        mTitleTextView.setText(mTitle);
                    }
                });
                fadeInAndOut.startAnimations();
            } else {
                mTitleTextView.setText(mTitle);
            }
        }
        mTransition = TransitionState.DEFAULT;
    }

    /**
     * Switches the toolbar to the home image with an empty title. It may be called only in
     * activities whose toolbar views were bound in setContentView.
     */
    public void setHomeTitle() {
        homeTitleImg.setVisibility(View.VISIBLE);
        mActionBarLayout.setVisibility(View.VISIBLE);
        mTitle = "";
        mTitleTextView.setText("");
    }

    public View getActionBarView() {
        return mActionBarView;
    }

    /**
     * Looked up on every call; unlike the other toolbar views, the shadow is not kept in a field.
     */
    public View getActionBarShadow() {
        return findViewById(R.id.action_bar_shadow);
    }




}
