/*
 * Wires the rows of the help screen inside a given content view. The constructor finds the views,
 * then sets up the guide links, an FAQ list built from the cached init data in StaticObject, the
 * push-notification switch, and the legal and info links. Navigation goes through two empty
 * protected hooks, startWebViewFragment and startFragment, which an owner overrides to open
 * screens. The push switch keeps its state in AlwaysUseUtil, reads the server value when the user
 * is logged in, and sends changes back to the server. The init, mSilentCheck and dispErrorDialog
 * flags keep the switch's own setChecked calls from triggering server updates or stacking dialogs.
 */
package jp.co.cyleza.fragments.multiuse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.FAQExpandableChildAdapter;
import jp.co.cyleza.bean.BeanUsersPushSetting;
import jp.co.cyleza.bean.Faqcat2;
import jp.co.cyleza.bean.Faqindex;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.mypage.AppQuestionFragment;
import jp.co.cyleza.fragments.mypage.IconDescriptionFragment;
import jp.co.cyleza.fragments.mypage.MyPageFaqFragment;
import jp.co.cyleza.item.serializable.FaqChildDataSerializableItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.OnExpandListListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.NotificationsUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.ViewUtils;
import jp.co.cyleza.view.ExpandableLayout;
import jp.co.cyleza.view.ExpandableListLayout;
import jp.co.cyleza.webserver.AllBeanHelper;

public class BaseHelpController {

    private final Context mContext;
    private final View mContentView;
    private SwitchCompat mPushSwitch;
    private LinearLayout mPushSettingLayout;
    /**
     * True while the network error dialog from a failed push update is on screen; further push
     * updates are skipped until it is dismissed, and executeInitPushSwitch clears it.
     */
    private boolean dispErrorDialog = false;

    private TextView mGuideServiceText;
    private TextView mGuideAppText;
    private LinearLayout mLayoutFAQ;
    private TextView mSellWarningText;
    private TextView mAppQuestionText;
    private TextView mFaqWeb;
    private TextView mIconDescriptionText;
    private TextView mAgreementText;
    private TextView mCompanyInfoText;
    private TextView mVersionText;

    // 広告
    protected FrameLayout mAdLayout;
    protected ImageView mAdImage;

    private TextView mNewLaw;

    /**
     * findViews must run first because every init step reads the fields it sets. initPushSetting
     * also relies on calling executeInitPushSwitch before its change listener exists.
     */
    public BaseHelpController(View ctx) {
        this.mContentView = ctx;
        this.mContext = ctx.getContext();

        findViews();
        initGuide();
        initFAQ();
        initPushSetting();
        initOther();

    }

    private void findViews() {

        mGuideServiceText = (TextView) mContentView.findViewById(R.id.guide_service);
        mGuideAppText = (TextView) mContentView.findViewById(R.id.guide_app);
        mLayoutFAQ = (LinearLayout) mContentView.findViewById(R.id.layout_faq);
        mSellWarningText = (TextView) mContentView.findViewById(R.id.sell_warning);
        mAgreementText = (TextView) mContentView.findViewById(R.id.agreement);
        mAppQuestionText = (TextView) mContentView.findViewById(R.id.app_question);
        mFaqWeb = (TextView) mContentView.findViewById(R.id.faq);

        mIconDescriptionText = (TextView) mContentView.findViewById(R.id.icon_description);
        mAdLayout = (FrameLayout) mContentView.findViewById(R.id.ad_layout);
        mAdImage = (ImageView) mContentView.findViewById(R.id.ad_image);

        mCompanyInfoText = (TextView) mContentView.findViewById(R.id.company);
        mVersionText = (TextView) mContentView.findViewById(R.id.version);

        mPushSwitch = (SwitchCompat) mContentView.findViewById(R.id.pushCheckBox);
        mPushSettingLayout = (LinearLayout) mContentView.findViewById(R.id.push_setting_layout);
        mNewLaw = (TextView) mContentView.findViewById(R.id.new_law);
    }

    private void initGuide() {
        mGuideServiceText.setOnClickListener(view -> {
            // URLs are built at click time from Const.HOST_S plus a path from the cached init
            // data, so they follow whatever StaticObject holds when the row is tapped.
            startWebViewFragment(mGuideServiceText.getText().toString(),
                    Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_beginner());
        });

        mGuideAppText.setOnClickListener(view -> {
            startFragment(new AppGuideFragment(), null);
        });

        mIconDescriptionText.setOnClickListener(view -> {
            startFragment(new IconDescriptionFragment(), null);
        });
    }

    private void initFAQ() {
        InitJSONObject jo = StaticObject.getJObject();
        // Without init data no FAQ groups are added, but the question and FAQ web rows below are
        // still wired.
        if (jo != null) {
            ArrayList<Faqindex> faqindexs = jo.getFaqindex_array();
            LayoutInflater inflater = LayoutInflater.from(mContext);

            // Each top-level FAQ category becomes one inflated group row, and its second-level
            // categories become child items carrying id, name and count.
            for (Faqindex faqindex : faqindexs) {
                View view = inflater.inflate(R.layout.mypage_faq_expandable_group_item, mLayoutFAQ, false);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText(faqindex.getFaqcat1_name());

                ArrayList<Faqcat2> faqcat2s = faqindex.getFaqcat2_array();

                ArrayList<FaqChildDataSerializableItem> childs = new ArrayList<>();
                if (faqcat2s != null) {
                    for (Faqcat2 faqCat2 : faqcat2s) {
                        childs.add(new FaqChildDataSerializableItem(faqCat2.getFaqcat2_id(), faqCat2.getFaqcat2_name(),faqCat2.getCount_i()));
                    }
                }

                // Only groups with at least one subcategory get an expand indicator, an adapter
                // and a toggle; an empty or missing list leaves a plain row.
                if (faqindex.getFaqcat2_array() != null && faqindex.getFaqcat2_array().size() > 0) {
                    setupExpandable(view,childs);
                }

                mLayoutFAQ.addView(view);
            }
        }
        mAppQuestionText.setOnClickListener(view -> startFragment(new AppQuestionFragment(), null));


        mFaqWeb.setOnClickListener(view -> {
            String url = Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_faq();
            startWebViewFragment(mFaqWeb.getText().toString(),url);
        });
    }

    /**
     * Empty hook. The owner overrides it to open a web page, receiving the row's text as the title
     * and the full URL.
     */
    protected void startWebViewFragment(String title, String url) {
    }

    private void initPushSetting() {

        // Called before the change listener is attached, so setting the initial value here sends
        // nothing to the server.
        executeInitPushSwitch();

        mPushSwitch.setOnCheckedChangeListener((button, b) -> {
            if (mSilentCheck) return;
            // Turning the switch on while notifications are blocked at device level sets it back
            // to off and saves off. It then shows a dialog whose button opens this app's system
            // settings page.
            if (!NotificationsUtils.isNotificationEnabled(mContext) && b) {
                // During executeInitPushSwitch, the blocked case returns without reverting the
                // switch or showing the dialog.
                if (init) return;
                button.setChecked(false);
                AlwaysUseUtil.savePushNotification(mContext, false);
                DialogUtils.showDialog(mContext,
                        "デバイスの設定で通知が許可されていません。",
                        "デバイスの [設定] ＞ [アプリ] からチケット流通センターの通知をオンにしてください。",
                        (dialog, which) -> {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                            mContext.startActivity(intent);
                        });
                return;
            }

            // Any other user change is sent to the server; the saved value is updated only once
            // the server reports success.
            executeUsersPushSetting(b);
        });
    }

    /**
     * True only while executeInitPushSwitch runs, so the listener skips the device permission
     * dialog when the switch restores its own value.
     */
    private boolean init;
    /**
     * True while the switch is set from a server answer, so the change listener ignores it.
     */
    private boolean mSilentCheck;
    /**
     * Restores the switch from the saved value and hides the push row when the user is logged out.
     * When logged in, it also starts a server read whose answer can set the switch again later.
     * Called from the constructor and from AppHelpFragment.onActive.
     */
    public void executeInitPushSwitch() {

        init = true;
        // The server value comes back through a listener. Its setChecked is ignored by the change
        // listener.
        executeUsersDealPush();

        // The saved value is applied now; the server answer, delivered through the listener above,
        // can replace it afterwards.
        mPushSwitch.setChecked(AlwaysUseUtil.isPushNotification(mContext));
        dispErrorDialog = false;
        if (AlwaysUseUtil.isLogin(mContext)) {
            mPushSettingLayout.setVisibility(View.VISIBLE);
        } else {
            mPushSettingLayout.setVisibility(View.GONE);
        }

        init = false;
    }

    private void initOther() {

        mNewLaw.setOnClickListener(view -> {
            String url = Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_newlaw();
            startWebViewFragment(mNewLaw.getText().toString(), url);
        });


        // 転売注意喚起
        mSellWarningText.setOnClickListener(view -> {
            String url = Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_law();
            startWebViewFragment(mSellWarningText.getText().toString(),url);
        });

        // 利用規約
        mAgreementText.setOnClickListener(view -> {
            String url = Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_rule();
            startWebViewFragment(mAgreementText.getText().toString(),url);
        });

        // 会社情報
        mCompanyInfoText.setOnClickListener(view -> {
            String url = Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_company();
            // Unlike the other links, this one opens WebViewFragment through the generic
            // startFragment hook, with the URL wrapped in a serializable item.
            startFragment(new WebViewFragment(), new WebViewSerializableItem(url));
        });

        String versionName = "バージョン  " + Const.versionName;
        mVersionText.setText(versionName);
    }

    /**
     * Empty hook. The owner overrides it to attach the item as the fragment's arguments and show
     * the fragment; the item is null for the guide, icon and question rows.
     */
    protected void startFragment(BaseFragment fragment, Serializable item) {
    }

    private void setupExpandable(final View v,ArrayList<FaqChildDataSerializableItem> childs) {

        View list = v.findViewById(R.id.indicator);
        list.setVisibility(View.VISIBLE);
        final View verticalLine = list.findViewById(R.id.vertical_line);

        ExpandableListLayout expandableLayout = (ExpandableListLayout) v.findViewById(R.id.expandable);
        FAQExpandableChildAdapter mAdapter = new FAQExpandableChildAdapter(mContext, childs);
        expandableLayout.setAdapter(mAdapter);
        expandableLayout.setOnExpandListListener(new OnExpandListListener() {
            @Override
            public void onExpandStart(ExpandableLayout expandableLayout) {
                super.onExpandStart(expandableLayout);

                TextView textView = (TextView) v.findViewById(R.id.text);
                // The analytics event is chosen by the group's displayed title; other titles send
                // nothing.
                if (TextUtils.equals(textView.getText(), "機能")) {
                    ReproUtils.track("tap_faq_function");
                } else if (TextUtils.equals(textView.getText(), "アカウント")) {
                    ReproUtils.track("tap_faq_account");
                }

                // The vertical line is scaled out on expand and back in on collapse, changing how
                // the indicator looks.
                ViewUtils.scaleOutViews(new View[]{verticalLine});
            }

            @Override
            public void onCollapseStart(ExpandableLayout expandableLayout) {
                super.onCollapseStart(expandableLayout);
                ViewUtils.scaleInViews(new View[]{verticalLine});
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                super.onItemClick(parent, view, pos, id);
            }
        });

        // Tapping anywhere on the group row expands or collapses it.
        v.setOnClickListener(view -> expandableLayout.toggle());

        // Tapping a child opens the FAQ screen for that subcategory, passing the tapped item as
        // its arguments.
        mAdapter.setOnClickListener(item -> {
            startFragment(new MyPageFaqFragment(), item);
        });
    }

    /**
     * Sends the new switch value to the server as "1" or "0" behind a progress dialog. On success
     * the value is saved. If the server reports failure, or the request fails, the switch is set
     * back to the previous value, and a request failure also shows a single error dialog.
     */
    private void executeUsersPushSetting(final boolean b) {

        String pushValue = b ? "1" : "0";

        // While an error dialog is open, the request is skipped entirely and the switch keeps the
        // value just chosen.
        if (dispErrorDialog) {
            return;
        }
        DialogUtils.showProgressDialog(mContext);

        AllBeanHelper.usersPushSetting(CommonUtils.createSingleThreadExecutor(), mContext, pushValue, "0", new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object o) {
                super.onMainThreadTaskSuccess(o);
                BeanUsersPushSetting bean = (BeanUsersPushSetting) o;
                if (bean.isSuccess()) {
                    AlwaysUseUtil.savePushNotification(mContext, b);
                } else {
                    mPushSwitch.setChecked(!b);
                }
            }

            @Override
            public void onMainThreadTaskFailed(Object o) {
                // The flag makes sure only one error dialog is shown until it is dismissed.
                if (!dispErrorDialog) {
                    DialogUtils.hideProgressDialog();
                    mPushSwitch.setChecked(!b);
                    DialogUtils.showDialog(mContext, mContext.getString(R.string.network_error_msg), (dialogInterface, i) -> {
                        dispErrorDialog = false;
                    });
                    dispErrorDialog = true;
                }
                super.onMainThreadTaskFailed(o);
            }

            @Override
            public void onMainThreadTaskFinish(Object o) {
                super.onMainThreadTaskFinish(o);
                DialogUtils.hideProgressDialog();
            }
        });
    }

    /**
     * Runs only when logged in. It reads the server's deal_push value and turns push on when that
     * value is empty or "1", so "0" turns it off; both the saved value and the switch follow that
     * answer.
     */
    private void executeUsersDealPush() {
        if (AlwaysUseUtil.isLogin(mContext)) {
            AllBeanHelper.usersPushSetting(CommonUtils.createSingleThreadExecutor(), mContext, "", "1", new AllBeanHelper.APISimpleListener() {
                @Override
                public void onMainThreadTaskSuccess(Object o) {
                    super.onMainThreadTaskSuccess(o);
                    BeanUsersPushSetting bean = (BeanUsersPushSetting) o;
                    String deal_push = bean.getDeal_push();

                    AlwaysUseUtil.savePushNotification(mContext, TextUtils.isEmpty(deal_push) || TextUtils.equals(deal_push,"1"));
                    // mSilentCheck wraps the setChecked call, so the change listener returns at
                    // once and does not send the value back to the server.
                    mSilentCheck = true;
                    mPushSwitch.setChecked(TextUtils.isEmpty(deal_push) || TextUtils.equals(deal_push,"1"));
                    mSilentCheck = false;
                }
            });
        }
    }
}
