/*
 * Runs the main screen, which has four bottom-navigation tabs. Each tab has its own FragManager
 * stack from a FragmentHelper, and ManagerBean holds whichever stack is current; tab switches,
 * back presses, activity results and push handling all read or set it. onCreate first makes sure
 * the startup JSON is loaded, and if it is not, redirects to StartActivity. Otherwise it builds
 * the stacks, wires the navigation bar, registers the push receiver, shows startup dialogs and
 * routes the launch intent. Fragment transactions and push-triggered transitions synchronize on
 * the support FragmentManager.
 */
package jp.co.cyleza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.repro.android.Repro;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import jp.co.cyleza.R;
import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.bean.General_message;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.bean.ReviewDialogItem;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.FragManager;
import jp.co.cyleza.fragments.base.FragmentHelper;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.base.TabsManager;
import jp.co.cyleza.fragments.home.TabHome;
import jp.co.cyleza.fragments.mypage.TabMyPage;
import jp.co.cyleza.fragments.sell.TabSell;
import jp.co.cyleza.fragments.watch.TabWatchList;
import jp.co.cyleza.gcmservice.GCMItem;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.GCMUtils;
import jp.co.cyleza.util.PushUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.ReviewUtils;
import jp.co.cyleza.util.SingleSignOnUtil;
import jp.co.cyleza.util.TransitionUtils;
import jp.co.cyleza.util.UserDataUtil;
import jp.co.cyleza.view.FooterBottomNavigationView;
import jp.co.cyleza.webserver.AllBeanHelper;

public class UIActivityMain extends BaseActivity
{
    /**
     * Tab positions 0 to 3 index the FragManager stacks and the navigation items; SIZE gives the
     * capacity of the tab history.
     */
    public class Tabs
    {
        public final static int HOME   = 0;
        public final static int SELL   = 1;
        public final static int STAR   = 2;
        public final static int MYPAGE = 3;
        public final static int SIZE   = 4;
    }

    /**
     * Lint uses this at source level only to limit annotated ints to the four tab positions;
     * nothing checks it at run time.
     */
    @IntDef({Tabs.HOME, Tabs.SELL, Tabs.STAR, Tabs.MYPAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabType
    {}

    /**
     * Action of the package-scoped broadcast that onNewIntent uses to hand notification extras to
     * fcmReceiver.
     */
    public final static String GCM_ACTION = "get.gcm.action";
    public final static String RECHECK_USER_OR_DO_OTHER_THING_ACTION = "recheck.do.other.thing.action";
    /**
     * Marker that onSaveInstanceState always writes; finding it on restore sends the user back to
     * StartActivity.
     */
    final private static int STATE_ACTIVATED = 1;

    /**
     * Id of the container view that every tab fragment is added to; initFragManager sets it.
     */
    private int content_frame;
    private final FragmentHelper			fragHelper		= new FragmentHelper();
    private FragmentManager					systemFragmentManager;
    /**
     * History of visited tabs, sized by Tabs.SIZE and seeded with HOME in initFragManager.
     */
    private TabsManager						historyTabManager = new TabsManager(Tabs.SIZE);
    /**
     * Single-thread executor that API calls such as executeLogout run on.
     */
    protected ExecutorService mExecutorService;

    private FooterBottomNavigationView      mTabLayout;
    private ViewGroup                       mFragmentContainer;
    private View                            mProgress;

    private final String ACTIVITY_STATE   = "ACTIVITY_STATE";
    private int          createTime		  = 0;
    /**
     * Menu item id of the selected tab. The navigation listener compares it with a tapped item to
     * tell a reselect, which pops to the root, from a switch.
     */
    private int          currentItemId		  = R.id.item1;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        createTime++;
        setContentView(R.layout.activity_main);
        // Set before the early-exit check, so the synchronized blocks and onStop find it on both
        // paths.
        this.systemFragmentManager = this.getSupportFragmentManager();
        ThisApplication.getInstance().setMainAlive(true);
        mExecutorService = CommonUtils.createSingleThreadExecutor();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");
        // Without startup data the tabs cannot be built, and showDialogIfNecessary reads that
        // data. The push receiver is still registered here because onDestroy unregisters
        // fcmReceiver on every path, and unregisterReceiver throws for a receiver that was never
        // registered.
        if (!hasInitJsonObject())
        {
            // Runs before findView, so getTabLayout() is null inside the receiver on this path,
            // and plain push payloads are dropped there.
            initGCMReceiver();
            Intent intent = new Intent(this,StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        // Order matters: the stacks must exist before the listener and dialogs can switch tabs,
        // and transitionPage runs last so any transition it triggers lands on a built screen.
        initFragManager();
        findView();
        initTabLayout();
        registerGlobalReceiver();
        initGCMReceiver();
        showDialogIfNecessary();
        transitionPage(getIntent());
        // Sends a user-profile value telling whether the user is logged in, converted by
        // ReproUtils.booleanToKanji.
        ReproUtils.sendProfData("ログイン有無", ReproUtils.booleanToKanji(AlwaysUseUtil.isLogin(this)));
        Log.d(TAG, "onCreate Activity");
    }

    /**
     * Seeds each tab's stack with its root fragment. Only the home root is committed to the
     * container now; the other roots are given to their stacks and later added by
     * selectFragManager, whose isAdded check is false on a tab's first visit.
     */
    private void initFragManager()
    {
        historyTabManager.add(Tabs.HOME);
        content_frame			= R.id.content_frame;
        FragManager home_manager = fragHelper.getManagerHome();
        ManagerBean.setCurrentFragmanager(home_manager);
        {
            FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
            // addAndReturnFragment returns the fragment it stored, so the instance committed here
            // is the same one the home stack treats as its top.
            transition.replace(content_frame, home_manager.addAndReturnFragment(new TabHome(), home_manager, content_frame, systemFragmentManager));
            transition.commit();
        }
        fragHelper.getManagerSell().addFragment(new TabSell(), fragHelper.getManagerSell(), content_frame, systemFragmentManager);
        fragHelper.getManagerMyPage().addFragment(new TabMyPage(), fragHelper.getManagerSell(), content_frame, systemFragmentManager);
        fragHelper.getManagerStar().addFragment(new TabWatchList(), fragHelper.getManagerStar(), content_frame, systemFragmentManager);
    }

    private void findView()
    {
        mTabLayout = findViewById(R.id.bottom_navigation_layout);
        mFragmentContainer = findViewById(R.id.content_frame);
        mProgress = findViewById(R.id.progress);
    }

    private void initTabLayout()
    {
        mTabLayout.setOnNavigationItemSelectedListener((item)->
        {
            System.gc();
            // Returning false rejects the tap while the bar animates, so the selection and
            // currentItemId stay as they were.
            if (mTabLayout.isAnimating())
            {
                return false;
            }
            // Tapping the tab that is already selected pops that tab back to its root. Tapping
            // another tab switches stacks and records the new item id.
            if (currentItemId == item.getItemId())
            {
                returnRootFragment(itemIdToPosition(item.getItemId()));
            }
            else
            {
                selectFragManager(itemIdToPosition(item.getItemId()));
                currentItemId = item.getItemId();
            }
            return true;
        });
    }

    public void returnRootFragment(@TabType final int tab)
    {
        returnRootFragment(fragHelper.getFragManager(tab));
    }

    /**
     * Only acts when the stack holds more than one page. Example: stack A, B, C is cleared and
     * refilled as A, C, then stopThisFragment is called on C with fade animations, so the user
     * sees one fade from C instead of passing through B. If either fragment is null, the stack
     * stays cleared.
     */
    public void returnRootFragment(final FragManager fragManager)
    {
        BaseFragment currentFragment;
        BaseFragment rootFragment;
        if (fragManager.size() > 1)
        {
            currentFragment = fragManager.getFragment();
            rootFragment = fragManager.getFragment(0);
            fragManager.clear();
            if ((currentFragment != null) && (rootFragment != null))
            {
                fragManager.addFragment(rootFragment, fragManager, content_frame, systemFragmentManager);
                fragManager.addFragment(currentFragment, fragManager, content_frame, systemFragmentManager);
                currentFragment.stopThisFragment(fragManager, R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * Called after logout. It selects home, brings each other tab back to its root and swaps that
     * root for a new instance, brings home back to its root while keeping it, then selects home
     * again and syncs the navigation bar through selectTab.
     */
    public void resetTabs()
    {
        setTitle("");
        selectFragManager(Tabs.HOME);
        resetFragments(fragHelper.getFragManager(Tabs.SELL), new TabSell());
        resetFragments(fragHelper.getFragManager(Tabs.STAR), new TabWatchList());
        resetFragments(fragHelper.getFragManager(Tabs.MYPAGE), new TabMyPage());
        resetFragments(fragHelper.getFragManager(Tabs.HOME), null);
        selectFragManager(Tabs.HOME);
        selectTab(Tabs.HOME);
    }

    /**
     * A null targetFrag keeps the existing root. Otherwise the root is replaced by targetFrag
     * without showing it, through replaceFragmentNotShowNow.
     */
    private void resetFragments(final FragManager fragM, final BaseFragment targetFrag)
    {
        returnRootFragment(fragM);
        if (targetFrag != null && fragM.getFragment() != null)
        {
            fragM.getFragment().replaceFragmentNotShowNow(fragM, targetFrag, (int) 0);
        }
    }

    private void selectFragManager(@TabType final int type)
    {
        selectFragManager(type, null);
    }

    private void selectFragManager(@TabType final int type, final String title)
    {
        selectFragManager(type, title, true);
    }

    /**
     * Synchronized on the activity and on the fragment manager. It stops and hides every visible
     * fragment of every stack in one transaction, makes the chosen tab's stack current in
     * ManagerBean, then shows or adds that stack's top fragment.
     */
    private synchronized void selectFragManager(@TabType final int type, final String title, final boolean isStartSelect)
    {
        if (title != null)
        {
            setTitle(title);
        }
        synchronized (systemFragmentManager)
        {
            final FragManager prevFragManager = ManagerBean.getCurrentFragmanager();
            final FragmentTransaction transaction = systemFragmentManager.beginTransaction();
            pauseAllFragments(transaction);
            hideAllFragments(transaction);
            BaseFragment prevFragment = prevFragManager.getFragment();
            ManagerBean.setCurrentFragmanager(fragHelper.getFragManager(type));
            final FragManager nextFragManager = ManagerBean.getCurrentFragmanager();
            final BaseFragment nextFragment  = nextFragManager.getFragment();
            // If either the previous or the next stack has no top fragment, the activity finishes
            // instead, and the transaction is never committed.
            if (nextFragment == null || prevFragment == null)
            {
                finishThis();
                return;
            }
            nextFragment.setFragManager(nextFragManager);
            transaction.setCustomAnimations(R.anim.fast_fade_in, R.anim.fast_fade_out);
            // Same fragment on both sides, for example switching to HOME while HOME is current, as
            // resetTabs does: it is shown again, or added if it was never attached.
            if (prevFragment == nextFragment)
            {
                if (nextFragment.isAdded())
                {
                    nextFragment.onStart();
                    transaction.show(nextFragment);
                }
                else
                {
                    transaction.add(content_frame, nextFragment);
                }
            }
            else
            {
                if (nextFragment.isAdded())
                {
                    prevFragment.onStop();
                    transaction.hide(prevFragment);
                    // A false isStartSelect would leave the next fragment hidden; both overloads
                    // above pass true.
                    if (isStartSelect == true)
                    {
                        nextFragment.onStart();
                        transaction.show(nextFragment);
                    }
                }
                else
                {
                    prevFragment.onStop();
                    transaction.hide(prevFragment);
                    // First visit to a tab whose root was never committed: the root is added to
                    // the container here.
                    transaction.add(content_frame, nextFragment);
                }
            }
            transaction.commit();
        }
    }

    @Override
    protected void onNewIntent(final Intent i)
    {
        super.onNewIntent(i);
        if (i == null)
        {
            return;
        }
        final Uri uri = i.getData();
        // With a URI, a scheme-less intent is kept so its extras still reach the push broadcast
        // below. A recognised scheme is routed to ReproUtils or TransitionUtils. Any URI with a
        // scheme clears the intent and returns, so its extras are not forwarded.
        if (uri != null)
        {
            final String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme))
            {
                setIntent(i);
            }
            else
            {
                if (TextUtils.equals(scheme, "TikeryuAppRepro"))
                {
                    ReproUtils.transitionFromUri(this, uri);
                }
                else if (TextUtils.equals(scheme, "TikeryuApp") || TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))
                {
                    TransitionUtils.transitionFromUri(this, uri);
                }
                setIntent(null);
                return;
            }
        }
        else
        {
            // Without a URI, the extras first drive transitionPage, then the intent is kept so
            // that the same extras are rebroadcast below.
            transitionPage(i);
            setIntent(i);
        }
        final Intent gcmIntent = getIntent();
        if(gcmIntent != null)
        {
            Bundle bundle = gcmIntent.getExtras();
            if (bundle != null)
            {
                // Rebroadcasts the extras to fcmReceiver, limited to this package. Clearing the
                // intent afterwards means later getIntent() calls no longer return these extras.
                Intent intent = new Intent(GCM_ACTION);
                intent.setPackage(getPackageName());
                intent.putExtras(bundle);
                sendBroadcast(intent);
                setIntent(null);
            }
        }
    }

    private void initGCMReceiver()
    {
        final IntentFilter filter = new IntentFilter(GCM_ACTION);
        // Registered with the highest priority and not exported, so it only receives this app's
        // own broadcasts.
        filter.setPriority(Integer.MAX_VALUE);
        ContextCompat.registerReceiver(this, fcmReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        GCMUtils.initNotification(this);
        // Feeds the launching intent straight into the receiver, on the same thread, so a
        // notification that started the activity is handled right away.
        fcmReceiver.onReceive(this, getIntent());
    }

    private void registerGlobalReceiver()
    {
        final IntentFilter intentFilter = new IntentFilter(RECHECK_USER_OR_DO_OTHER_THING_ACTION);
        intentFilter.setPriority(Integer.MAX_VALUE);
    }

    /**
     * Finishes 50 ms later on the main looper rather than at once, so callers inside synchronized
     * blocks or half-built transactions return before the activity finishes.
     */
    public void finishThis()
    {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::finish, 50);
    }

    @Override
    public void onBackPressed()
    {
        // Back is handled only when the top fragment's onBackPressed returns true. At a stack
        // root, home finishes the activity and any other tab selects home. Deeper stacks stop the
        // top fragment after clearing its start flag.
        synchronized(systemFragmentManager)
        {
            final FragManager currentFragmanager = ManagerBean.getCurrentFragmanager();
            if (currentFragmanager == null)
            {
                finishThis();
            }
            else
            {
                BaseFragment fragment  = currentFragmanager.getFragment();
                if (fragment == null)
                {
                    finishThis();
                    return;
                }
                if (fragment.onBackPressed())
                {
                    if (currentFragmanager.size() <= 1)
                    {
                        if (currentFragmanager == fragHelper.getManagerHome())
                        {
                            finishThis();
                        }
                        else
                        {
                            selectTab(Tabs.HOME);
                        }
                    }
                    else
                    {
                        fragment.setCanStartFlag(false);
                        fragment.stopThisFragment();
                    }
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ThisApplication.getInstance().setMainTop(true);
        Handler handler = new Handler(Looper.getMainLooper());
        // Re-enables in-app messages one second after resume; onDestroy disables them.
        handler.postDelayed(() -> Repro.enableInAppMessagesOnForegroundTransition(this), 1000);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the top fragment of the current stack. It relies on ManagerBean
        // already holding a manager, which initFragManager sets.
        BaseFragment fragment = ManagerBean.getCurrentFragmanager().getFragment();
        if (fragment != null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Uses the cached StaticObject data when present. Otherwise it parses the JSON saved under
     * "start_result" with Gson and caches the result. Malformed JSON returns false; otherwise the
     * result of setJObject decides.
     */
    private boolean hasInitJsonObject()
    {
        if (StaticObject.getJObject() != null)
        {
            return true;
        }
        String jsonString = AlwaysUseUtil.getFromSharedPerferences(this,"start_result");
        final Type type = new TypeToken<InitJSONObject>(){}.getType();
        final Gson gson = new Gson();
        InitJSONObject initJSONObject;
        try
        {
            initJSONObject = gson.fromJson(jsonString, type);
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return false;
        }
        return StaticObject.setJObject(initJSONObject);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ThisApplication.getInstance().setMainTop(false);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Any state this activity saved carries STATE_ACTIVATED, so every restore of such state,
        // whether after a configuration change or process death, restarts from StartActivity.
        if (savedInstanceState.getInt(ACTIVITY_STATE) == STATE_ACTIVATED)
        {
            startActivity(StartActivity.class);
            finishThis();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(ACTIVITY_STATE, STATE_ACTIVATED);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (this.systemFragmentManager == null) {
            return;
        }
        synchronized (this.systemFragmentManager)
        {
            // Calls onStop on every visible fragment of every stack, using the same pass
            // selectFragManager uses.
            pauseAllFragments(this.systemFragmentManager.beginTransaction());
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // This unregistration matches the registration in initGCMReceiver, which runs on both
        // onCreate paths.
        unregisterReceiver(fcmReceiver);
        UserDataUtil.removeAll();
        fragHelper.removeAll();
        ThisApplication.getInstance().setMainAlive(false);
        Repro.disableInAppMessagesOnForegroundTransition();
        Log.d(TAG, "onDestroy Activity");
    }

    private void hideAllFragments(final FragmentTransaction transaction)
    {
        FragManager[] allFrags = fragHelper.getAllFragManagers();
        for (FragManager fragM : allFrags)
        {
            hideOneTabFragment(fragM, transaction);
        }
    }

    /**
     * Only visible fragments are stopped and hidden, so fragments that are already hidden get no
     * extra onStop here.
     */
    private void hideOneTabFragment(final FragManager fragM, final FragmentTransaction transaction)
    {
        for (int i = (int) 0; i < fragM.size(); i++)
        {
            BaseFragment frag = fragM.getFragment(i);
            if (frag != null && frag.isVisible())
            {
                frag.onStop();
                transaction.hide(frag);
            }
        }
    }

    /**
     * Same visibility filter as hideOneTabFragment, but it only calls onStop and leaves the
     * fragment shown.
     */
    private void pauseOneTabFragment(final FragManager fragM, final FragmentTransaction transaction)
    {
        for (int i = (int) 0; i < fragM.size(); i++)
        {
            BaseFragment frag = fragM.getFragment(i);
            if (frag != null && frag.isVisible())
            {
                frag.onStop();
            }
        }
    }

    private void pauseAllFragments(final FragmentTransaction transaction)
    {
        FragManager[] allFrags = fragHelper.getAllFragManagers();
        for (FragManager fragM : allFrags)
        {
            pauseOneTabFragment(fragM, transaction);
        }
    }

    /**
     * Handles two payload kinds. A bundle with the "repro" key is tracked as an opened
     * notification and shown as a dialog built from rpr_title and rpr_body. Other bundles are read
     * as a GCMItem and confirmed with a dialog before PushUtils runs the matching transition.
     */
    private final BroadcastReceiver fcmReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
            {
                return;
            }
            if (bundle.containsKey("repro"))
            {
                Repro.trackNotificationOpened(bundle.getString("repro"));
                String title = null;
                if (bundle.containsKey("rpr_title"))
                {
                    title = bundle.getString("rpr_title");
                }
                String okMsg     = getString(R.string.push_dialog_btn_positive);
                String cancelMsg = getString(R.string.push_dialog_btn_negative);
                // With rpr_url, the OK button routes the URI by scheme, and unknown schemes do
                // nothing. Without it, the dialog only has a dismiss button.
                if (bundle.containsKey("rpr_url"))
                {
                    Uri uri = Uri.parse((String) bundle.get("rpr_url"));
                    DialogInterface.OnClickListener listener = (dialog, which) ->
                    {
                        synchronized (systemFragmentManager)
                        {
                            final String scheme = uri.getScheme();
                            if (TextUtils.equals(scheme, "TikeryuAppRepro"))
                            {
                                ReproUtils.transitionFromUri(UIActivityMain.this, uri);
                            }
                            else if (TextUtils.equals(scheme, "TikeryuApp") || TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))
                            {
                                TransitionUtils.transitionFromUri(UIActivityMain.this, uri);
                            }
                        }
                    };
                    DialogUtils.showDialog(context, title, (String) bundle.get("rpr_body"), okMsg, cancelMsg, listener, null, DialogUtils.CANCEL_NOT);
                }
                else
                {
                    DialogUtils.showDialog(context, title, (String) bundle.get("rpr_body"), cancelMsg);
                }
                return;
            }
            // Prefers a serialized GCMItem under gcm_data_key and otherwise builds one from the
            // raw bundle. Items with an empty type are ignored.
            Serializable data = bundle.getSerializable("gcm_data_key");
            if (data == null)
            {
                data = new GCMItem(bundle);
            }
            if (!(data instanceof GCMItem))
            {
                return;
            }
            final GCMItem gcmItem = (GCMItem) data;
            if (TextUtils.isEmpty(gcmItem.getType()))
            {
                return;
            }
            if (getTabLayout() == null)
            {
                return;
            }
            int  tabDW = itemIdToPosition(getTabLayout().getSelectedItemId());
            // Makes the selected tab's stack current before the dialog, so the transition the OK
            // button runs acts on the visible tab.
            ManagerBean.setCurrentFragmanager(fragHelper.getFragManager(tabDW));
            String title     = context.getString(R.string.push_dialog_title);
            String okMsg     = getString(R.string.push_dialog_btn_positive);
            String cancelMsg = getString(R.string.push_dialog_btn_negative);
            String message = PushUtils.pushDialogMsg(context, gcmItem);
            DialogInterface.OnClickListener listener = (dialog, which) ->
            {
                synchronized (systemFragmentManager)
                {
                    // The progress view is passed to the transition, which runs under the
                    // fragment-manager lock.
                    PushUtils.findPushTransition(UIActivityMain.this, gcmItem).execute(mProgress);
                }
            };
            DialogUtils.showDialog(context, title, message, okMsg, cancelMsg, listener, null, DialogUtils.CANCEL_NOT);
        }
    };

    /**
     * Shows at most one startup dialog per call. Each dialog's dismiss listener calls this method
     * again, so dialogs chain in this order: rule change, general message, new feature, then
     * update or review. The first three save their state before returning, so the next call moves
     * on. The update dialog and the review activity save nothing here and end the chain.
     */
    private void showDialogIfNecessary() {
        InitJSONObject initJSONObject = StaticObject.getJObject();
        String latestVersion = Const.versionName;
        String oldVersion = AlwaysUseUtil.getAppVersion(this);
        // A missing stored version becomes "0.0.0", so the new-feature check runs against the
        // build version on first launch.
        oldVersion = TextUtils.isEmpty(oldVersion) ? "0.0.0" : oldVersion;
        int finishedGeneralMsgId = AlwaysUseUtil.getGeneralMsgCnt(this);
        int maxGeneralMsgId = generalMsgMaxMsgId(initJSONObject.getGeneral_message());
        boolean needUpdate = CommonUtils.compareVersion(latestVersion, initJSONObject.getAppli_version());
        boolean needShowNewFeature = CommonUtils.compareVersion(oldVersion, latestVersion);
        // maxGeneralMsgId is -1 only for a null list. Example: stored 3, max 5 shows the dialog
        // and stores 5; stored 5 and max 5 shows nothing.
        boolean needShowGeneralMsgDialog = finishedGeneralMsgId < maxGeneralMsgId && maxGeneralMsgId != -1;
        ReviewDialogItem reviewItem = ReviewUtils.findEnabledLaunchItem(this, initJSONObject.getReview_dialog_array());
        String finishedRuleChnageVersion = AlwaysUseUtil.getRuleModified(this);
        View.OnClickListener dismissListener = view -> showDialogIfNecessary();
        // An empty stored value, as on first launch, or any difference from the server's
        // rule_modified_t shows the rule dialog.
        if (TextUtils.isEmpty(finishedRuleChnageVersion) || !TextUtils.equals(StaticObject.getJObject().getRule_modified_t(), finishedRuleChnageVersion)) {
            DialogUtils.showRuleModifyDialog(this, false, dismissListener);
            AlwaysUseUtil.saveRuleModified(this, StaticObject.getJObject().getRule_modified_t());
            return;
        }
        if (needShowGeneralMsgDialog) {
            DialogUtils.showGeneralMsgDialog(this, maxGeneralMsgId, dismissListener);
            AlwaysUseUtil.saveGeneralMsgCnt(this, maxGeneralMsgId);
        } else if (needShowNewFeature) {
            DialogUtils.showNewFeatureDialog(this, latestVersion, dismissListener);
            AlwaysUseUtil.saveAppVersion(this, latestVersion);
        } else if (needUpdate) {
            showUpdateDialog();
        } else if (reviewItem != null) {
            ReviewUtils.startReviewActivity(this, reviewItem);
        }
    }

    //更新ダイアログ
    private void showUpdateDialog()
    {
        DialogInterface.OnClickListener okListener = (dialog, which) ->
        {
            // OK opens the store listing. This dialog has no dismiss chaining, so
            // showDialogIfNecessary stops here.
            CommonUtils.startStoreApp(getApplicationContext());
        };
        String message = "最新バージョンがあります。今すぐアップデートしますか？";
        DialogUtils.showDialog(this, null, message, "はい", "いいえ", okListener, null, DialogUtils.CANCEL_NOT_TOUCH_OUTSIDE);
    }


    /**
     * Only entries with os "2" and a digits-only message_id count. It returns 0 when none qualify
     * and -1 for a null list. Example: ids "3", "7" and "x" give 7, because "x" is skipped. An id
     * beyond int range makes Integer.valueOf throw NumberFormatException, which is not caught
     * here.
     */
    private int generalMsgMaxMsgId(final ArrayList<General_message> allMsgs)
    {
        if (allMsgs == null)
        {
            return -1;
        }
        int maxMsgId = 0;
        int oldId = 0;
        for (General_message message : allMsgs)
        {
            if (TextUtils.equals(message.getOs(), "2") && !TextUtils.isEmpty(message.getMessage_id()) && TextUtils.isDigitsOnly(message.getMessage_id()))
            {
                oldId = Integer.valueOf(message.getMessage_id());
                if (oldId > maxMsgId)
                {
                    maxMsgId = oldId;
                }
            }
        }
        return maxMsgId;
    }


    /**
     * Shows the progress view while the logout call runs on mExecutorService. Success clears the
     * stored user info, resets every tab and removes cookies. The finish callback hides the
     * progress view.
     */
    public void executeLogout()
    {
        mProgress.setVisibility(View.VISIBLE);
        AllBeanHelper.authsLogout(mExecutorService, this, new AllBeanHelper.APISimpleListener()
        {
            @Override
            public void onMainThreadTaskSuccess(Object object)
            {
                super.onMainThreadTaskSuccess(object);
                AlwaysUseUtil.clearUserInfoWhenLoginOut(UIActivityMain.this);
                resetTabs();
                SingleSignOnUtil.removeAllCookies();
            }

            @Override
            public void onMainThreadTaskFailed(Object object)
            {
                super.onMainThreadTaskFailed(object);
                // isMainTop is set in onResume and cleared in onPause, so the error dialog only
                // appears while this screen is in the foreground.
                if (ThisApplication.getInstance().isMainTop())
                {
                    AllBeanHelper.showErrorDialog(UIActivityMain.this, object);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object object)
            {
                super.onMainThreadTaskFinish(object);
                mProgress.setVisibility(View.GONE);
            }
        });
    }


    public void selectTab(@TabType int position)
    {
        FooterBottomNavigationView navigationLayout = getTabLayout();
        if (navigationLayout != null)
        {
            // Changes the selection only when the tab's item id differs from the one already
            // selected.
            if (navigationLayout.getSelectedItemId() != positionToItemid(position))
            {
                navigationLayout.setSelectedItemId(positionToItemid(position));
            }
        }
    }

    public FooterBottomNavigationView getTabLayout()
    {
        return mTabLayout;
    }

    public ViewGroup getFragmentContainer()
    {
        return mFragmentContainer;
    }

    private void transitionPage(Intent intent)
    {
        // Extras take priority. "transition" equal to TICKET_DETAIL with an "id_i" opens that
        // ticket, and any other non-null transition, including TICKET_DETAIL without an id, goes
        // by name. Both are posted to the main looper so they run after the current work, such as
        // onCreate, finishes.
        Bundle bundle = intent.getExtras();
        Uri uri = intent.getData();
        if (bundle != null)
        {
            String ticketId = null;
            if (bundle.containsKey("id_i"))
            {
                ticketId = bundle.getString("id_i");
            }
            String transition = bundle.getString("transition");
            if (!TextUtils.isEmpty(transition) && TextUtils.equals(transition, "TICKET_DETAIL") && ticketId != null)
            {
                String id = ticketId;
                new Handler(getMainLooper()).post(() -> TransitionUtils.transitionPage(this, transition, id));
                return;
            }
            else if (transition != null)
            {
                new Handler(getMainLooper()).post(() -> TransitionUtils.transitionPage(this, transition));
                return;
            }
        }
        // Without a transition, an app, http or https URI is routed. Any URI then clears the
        // intent so it is not handled again.
        if (uri != null)
        {
            if (TextUtils.equals(uri.getScheme(), "TikeryuApp") || TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https"))
            {
                TransitionUtils.transitionFromUri(this, uri);
            }
            setIntent(null);
        }
    }

    public int getCreateTime()
    {
        return createTime;
    }

    private @TabType int itemIdToPosition(int itemId)
    {
        // Unknown item ids fall back to HOME.
        switch (itemId)
        {
            case R.id.item1:
                return Tabs.HOME;
            case R.id.item2:
                return Tabs.SELL;
            case R.id.item3:
                return Tabs.STAR;
            case R.id.item4:
                return Tabs.MYPAGE;
            default:
                return Tabs.HOME;
        }
    }

    private @IdRes int positionToItemid(@TabType int itemId)
    {
        // Inverse of itemIdToPosition; unknown positions fall back to item1, the home item.
        switch (itemId)
        {
            case Tabs.HOME:
                return R.id.item1;
            case Tabs.SELL:
                return R.id.item2;
            case Tabs.STAR:
                return R.id.item3;
            case Tabs.MYPAGE:
                return R.id.item4;
            default:
                return R.id.item1;
        }
    }
}
