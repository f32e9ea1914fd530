/*
 * Shows the signed-in user's watched tickets in a list with three sort tabs in the list header, a
 * delete mode and an empty view. When the fragment becomes active, it either clears the list
 * (logged out) or fetches the list from the server with the last sort order. Selecting a tab, by
 * tap or by horizontal flick, fetches again with that tab's order code. The isRunning flag stays
 * true from the start of a request until its finish callback, and while it is set both new fetches
 * and flick tab switches are ignored. Deleting sends the checked IDs that are also in the stored
 * watch data to the server, then reloads the list.
 */
package jp.co.cyleza.fragments.watch;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.bean.BeanBasic;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.bean.BeanWatchesList;
import jp.co.cyleza.fragments.base.BaseTicketListFragment;
import jp.co.cyleza.fragments.home.HomeSearchFragment;
import jp.co.cyleza.fragments.multiuse.DeleteModeController;
import jp.co.cyleza.fragments.multiuse.DeleteModeWatchControllerImpl;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.item.CheckableItem;
import jp.co.cyleza.listener.OnFlickListener;
import jp.co.cyleza.listener.OnTabSelectAnimListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.EasterEggUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.UserDataUtil;
import jp.co.cyleza.view.TextOnImageView;
import jp.co.cyleza.webserver.AllBeanHelper;

public class TabWatchList extends BaseTicketListFragment {
    /**
     * Order code of the last fetch that got past the guards in executeWatchesList. The reload
     * button and onActive reuse it, and it starts as the date order "1".
     */
    private String mLastOrder = ORDER_DATE_ASC;
    private View mEmptyView;
    private DeleteModeController mDeleteModeController;
    private TextOnImageView mDeleteModeBtn;
    private Button mDeleteBtn;
    private Button mSecretMsgBtn;
    private ImageView mWatchEmptyStar;
    private EasterEggUtils mEasterEggUtils;
    /**
     * Changed only through setDeleteMode, which tells the controller only when the value actually
     * flips.
     */
    private boolean isDeleteMode; // 削除モードのフラグ
    /**
     * Set just before the watch-list request and cleared in its finish callback. While it is true,
     * executeWatchesList returns at once and flicks do not switch tabs.
     */
    private boolean isRunning = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.watch_list, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initListView runs before initViews, so setAdapter has already been called when initViews
        // hands mAdapter to the delete-mode controller.
        initListView();
        initEmptyView();
        initViews();
    }

    @Override
    public void onActive() {
        super.onActive();
        // The reload button refetches using mLastOrder rather than reading the header tab.
        setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_RIGHT1, R.drawable.ic_actionbar_reload, view -> executeWatchesList());
        setTitle("ウォッチリスト");

        // When logged out, the list is emptied locally and the empty view is shown without any
        // request. executeWatchesList would return early in this case anyway.
        if (AlwaysUseUtil.isLoginOut(context)) {
            mAdapter.removeAll();
            mAdapter.notifyDataSetChanged();
            showEmptyViewIfNeed();
        } else {
            executeWatchesList();
        }

        // Leaves delete mode each time the screen becomes active. If delete mode is already off,
        // this does nothing.
        setDeleteMode(false);

        // ga解析
        AnalyticsUtils.sendScreen(getActivity(), "ウォッチリスト");
        // repro
        ReproUtils.track("screen_watch_list");

        // This listener goes on the activity's tab bar, not the header sort tabs. It is registered
        // again on every activation, so the delete-mode button follows the tab animations.
        getTabLayout().setOnTabSelectAnimListener(new OnTabSelectAnimListener() {
            @Override
            public void onTabSelectActiveAnim() {
                setDeleteMode(false);
                mDeleteModeBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabSelectInActiveAnim() {
                mDeleteModeBtn.setVisibility(View.GONE);
            }
        });

        // 削除モードボタン表示
        mDeleteModeBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInActive() {
        // Resets the easter-egg state so it starts over next time: hides the message button,
        // re-enables the star, restores its icon and resets the tap count.
        mDeleteModeBtn.setVisibility(View.GONE);
        mSecretMsgBtn.setVisibility(View.INVISIBLE);
        mWatchEmptyStar.setEnabled(true);
        mWatchEmptyStar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_watch_empty_star));
        mEasterEggUtils.resetCnt();
        super.onInActive();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * リストビューの初期化
     */
    private void initListView() {
        // 追加するヘッダレイアウトの取得
        View headerView = LayoutInflater.from(context).inflate(R.layout.watch_list_header, mListView, false);
        /** 並び順を切り替えるタブ **/
        TabLayout tabLayout = (TabLayout) headerView;
        // LinkedHashMap keeps insertion order, so the tabs appear as date, cheapest, most
        // expensive. Each value is the order code matching the ORDER_ constants, and onTabSelected
        // looks it up by tab text, so the keys must match the texts set here.
        final LinkedHashMap<String, String> tabTitles = new LinkedHashMap<>();
        tabTitles.put("日付", "1");
        tabTitles.put("安い順", "2");
        tabTitles.put("高い順", "3");

        for (Map.Entry<String, String> newEntry : tabTitles.entrySet()) {
            final TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setText(newEntry.getKey());
            tabLayout.addTab(newTab);
        }

        final OnFlickListener flickListener = new OnFlickListener() {
            // Because && binds tighter than ||, each flick test reads as IS_OVER_ENABLE || (all
            // other conditions). With this constant false, all the other conditions must hold.
            final boolean IS_OVER_ENABLE = false;

            @Override
            public void rightToLeftFlick() {
                // Moves to the next tab only when idle, not in transition, the empty view is
                // hidden and the current tab is not the last one. With 3 tabs at position 2, 2 < 2
                // fails and nothing happens.
                if (IS_OVER_ENABLE || !isRunning && !isTransition && mEmptyView.getVisibility() != View.VISIBLE
                        && tabLayout.getSelectedTabPosition() < (tabLayout.getTabCount() - 1)) {
                    tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1).select();
                }
            }

            @Override
            public void leftToRightFlick() {
                // Moves to the previous tab. At position 0, 0 - 1 >= 0 fails, so the first tab
                // stays selected.
                if (IS_OVER_ENABLE || !isRunning && !isTransition && mEmptyView.getVisibility() != View.VISIBLE
                        && tabLayout.getSelectedTabPosition() - 1 >= 0) {
                    tabLayout.getTabAt(tabLayout.getSelectedTabPosition() - 1).select();
                }
            }
        };
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every new selection triggers a fetch with the mapped code. Reselecting the
                // current tab does nothing.
                String order = tabTitles.get(tab.getText());
                executeWatchesList(order);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // The header is added before setAdapter is called.
        mListView.addHeaderView(headerView);
        setAdapter();

        // The same listener is set on the fragment and on the list, so a flick on either one
        // switches the sort tab.
        setOnFlickListener(flickListener);
        mListView.setOnFlickListener(flickListener);
    }

    /**
     * Emptyのセットアップ
     */
    private void initEmptyView() {
        mEmptyView = findViewById(R.id.empty);
        Button searchButton = mEmptyView.findViewById(R.id.search_btn);
        searchButton.setOnClickListener(view -> startFragment(TabWatchList.this, new HomeSearchFragment()));

        mSecretMsgBtn = mEmptyView.findViewById(R.id.secret_message_btn);
        mSecretMsgBtn.setVisibility(View.INVISIBLE);

        mWatchEmptyStar = mEmptyView.findViewById(R.id.watch_empty_icon);
        // The helper drives the empty-view star and the hidden message button. It is given a tap
        // count of 10, and once the message is shown an analytics event is sent.
        mEasterEggUtils = new EasterEggUtils(context, mWatchEmptyStar, mSecretMsgBtn);
        mEasterEggUtils.setBoundAnimationAction(ContextCompat.getDrawable(context, R.drawable.ic_watch_star_on));
        mEasterEggUtils.setRepeatTapEvent("リストのチケットが値下げされたら\nPUSH通知ですぐにお知らせ！", 10);
        mEasterEggUtils.setEasterEggAfterProcess(() -> AnalyticsUtils.sendEvent(getActivity(), "hidden", "タップ", "メッセージ表示01"));

        // バナー広告を表示
        CommonUtils.setBannerAd(context,
                (FrameLayout) mEmptyView.findViewById(R.id.ad_layout),
                (ImageView) mEmptyView.findViewById(R.id.ad_image),
                "ウォッチリスト");

    }

    /**
     * 画面Viewの設定
     */
    private void initViews() {
        mDeleteBtn = (Button) findViewById(R.id.delete);
        mDeleteModeBtn = (TextOnImageView) findViewById(R.id.fab_mode_btn);
        // The controller shares the mode button, delete button and adapter with this fragment, and
        // it updates them when the mode or the checked items change.
        mDeleteModeController = new DeleteModeWatchControllerImpl(mDeleteModeBtn, mDeleteBtn, mAdapter);
        // 削除モード切り替えボタンのリスナセット
        mDeleteModeController.setOvalButtonClickListener(v -> changeDeleteMode());
        // A long press toggles the mode and then checks the adapter's own delete-mode state. If
        // the adapter is now in delete mode, it shows the delete button and checks every row.
        mDeleteModeController.setOvalButtonLongClickListener(v -> {
            changeDeleteMode();
            if (mAdapter.isDeleteMode()) {
                mDeleteBtn.setVisibility(View.VISIBLE);
                // 全選択
                mAdapter.allDeleteSelect();
            }
            return true;
        });
        // 削除ボタンのリスナセット
        mDeleteModeController.setDeleteButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog shown here is hidden by the delete call's finish callback,
                // or by the fetch flow when nothing is sent.
                DialogUtils.showProgressDialog(context);
                // チェックされたものを取得
                final String[] checkedIds = mAdapter.getCheckedIds();

                List<String> watchdataList = UserDataUtil.getWatchdataList();
                List<String> chkdIdList = new ArrayList<>();

                // Keeps only checked IDs that are also in the stored watch data, skipping empty
                // strings. Stored [A,B,C] with checked [B,D] gives [B]. If an ID appears twice in
                // the stored list, it is added twice.
                for (String id : watchdataList) {
                    if (!TextUtils.isEmpty(id)) {
                        for (String chkdId : checkedIds) {
                            if (!TextUtils.isEmpty(chkdId)) {
                                if (TextUtils.equals(id, chkdId)) {
                                    chkdIdList.add(chkdId);
                                }
                            }
                        }
                    }
                }

                // If there are matching IDs, they are deleted and the list is fetched again on
                // success. If there are none, no delete request is made and the list is just
                // fetched again.
                if (chkdIdList.size() != 0)
                    mBaseWatchProcess.executeWatchesDelete(chkdIdList.toArray(new String[chkdIdList.size()]), new AllBeanHelper.APISimpleListener() {
                        @Override
                        public void onMainThreadTaskSuccess(Object obj) {
                            super.onMainThreadTaskSuccess(obj);
                            executeWatchesList();
                        }

                        @Override
                        public void onMainThreadTaskFinish(Object obj) {
                            super.onMainThreadTaskFinish(obj);
                            DialogUtils.hideProgressDialog();
                        }
                    });
                else
                    executeWatchesList();
            }
        });
    }

    /**
     * Adapterが空なら空用Viewを表示する
     */
    private void showEmptyViewIfNeed() {
        // adapterがnullまはた、空なら空Viewを表示
        final int stateEmptyView = mAdapter == null || mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE;
        // Viewの状態を設定
        mEmptyView.setVisibility(stateEmptyView);
    }

    /**
     * 削除モードのセット
     *
     * @param flag true:削除モード / false:通常モード
     */
    private void setDeleteMode(boolean flag) {
        // Updates the field and notifies the controller only when the mode actually changes.
        if (isDeleteMode != flag) {
            isDeleteMode = flag;
            mDeleteModeController.onChangedDeleteMode(isDeleteMode);
        }
    }

    /**
     * 削除モードの切り替え
     */
    private void changeDeleteMode() {
        setDeleteMode(!isDeleteMode);
    }

    /**
     * ウォッチリストの情報取得
     * 直前のtabの状態を使う
     */
    private void executeWatchesList() {
        executeWatchesList(mLastOrder);
    }

    /**
     * ウォッチリストの情報取得
     */
    private void executeWatchesList(final String order) {

        // A call made while a request is in flight is dropped, not queued.
        if (AlwaysUseUtil.isLoginOut(context) || isRunning)
            return;

        // Only fetches while this fragment is the current one.
        if (!isCurrentFragment())
            return;

        // Hides any open progress dialog before showing a new one.
        DialogUtils.hideProgressDialog();
        DialogUtils.showProgressDialog(context);

        // Stored only after the guards pass, so a dropped call keeps the previous order.
        mLastOrder = order;

        isRunning = true;
        AllBeanHelper.watchesList(mHandler, mExecutorService, context, order, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object obj) {
                super.onMainThreadTaskSuccess(obj);
                BeanWatchesList beans = (BeanWatchesList) obj;

                // ログイン情報内のチケットリストの更新
                UserDataUtil.setWatchdata(beans.getWatchdata_array());

                // チケットの登録数をUserDataUtilに保存
                final Map<String, String> defaultWatchCntList = UserDataUtil.getWatchdataCnt();
                // Starts from an empty map if nothing is stored. Existing counts are kept, and
                // each returned ticket with a non-empty count overwrites its entry. Stored {A:3}
                // with response A="5" and B="" gives {A:5}.
                Map<String, String> watchdataCntList = defaultWatchCntList == null ? new HashMap<String, String>() : defaultWatchCntList;
                if (beans.getTicket_array() != null) {
                    for (BeanTicketDetail bean : beans.getTicket_array()) {
                        if (!TextUtils.isEmpty(bean.getWatch_count())) {
                            watchdataCntList.put(bean.getTicket_id(), bean.getWatch_count());
                        }
                    }
                }
                UserDataUtil.setWatchdataCnt(watchdataCntList);

                // ウォッチリストのセット
                if (mAdapter != null && null != beans.getTicket_array()) {
                    mAdapter.removeAll();
                    mAdapter.addAll(beans.getTicket_array());
                    mAdapter.updateWatchList();
                    mAdapter.updateWatchCnt();
                    mAdapter.notifyDataSetChanged();
                    ReproUtils.sendProfData("ウォッチリスト_取引中チケット登録数", beans.getTicket_array().size());
                }
                // 削除モードの解除
                setDeleteMode(false);
            }

            @Override
            public void onMainThreadTaskFailed(Object obj) {
                super.onMainThreadTaskFailed(obj);
                // The error dialog appears only if the fragment is active, but the logout check
                // below runs in either case.
                if (isActive()) {
                    // エラーダイアログの表示
                    AllBeanHelper.showErrorDialog(context, obj);
                }

                // A return code of "2" clears the stored user info and opens LoginFragment with
                // the top-enter animation.
                final BeanBasic bean = (BeanBasic) obj;
                if (obj != null && !TextUtils.isEmpty(bean.getReturn_code()) && TextUtils.equals(bean.getReturn_code(), "2")) {
                    // ログアウト処理
                    AlwaysUseUtil.clearUserInfoWhenLoginOut(context);
                    // ログイン画面表示
                    final LoginFragment fragment = new LoginFragment();
                    startFragment(TabWatchList.this, fragment, R.anim.top_enter, R.anim.keep_position);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object obj) {
                // Hides the progress dialog, then shows or hides the empty view based on the
                // adapter's row count.
                super.onMainThreadTaskFinish(obj);
                // プログレス非表示
                DialogUtils.hideProgressDialog();
                // 空Viewの表示・非表示設定
                showEmptyViewIfNeed();
                // Cleared last, so new fetches and flicks stay blocked until the dialog and the
                // empty view have been updated.
                isRunning = false;
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getInsideBottomPadding() {
        // The bottom padding is the floating button's size plus its bottom padding, which leaves
        // room below the last row.
        final Resources resources = getResources();
        return resources.getDimensionPixelSize(R.dimen.ticket_list_fab_size) +
                resources.getDimensionPixelSize(R.dimen.ticket_list_fab_padding_bottom);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onChangeItemChecked(List<? extends CheckableItem> checkList) {
        super.onChangeItemChecked(checkList);
        // The delete button state follows the checked rows while in delete mode.
        mDeleteModeController.onChangeItemChecked(checkList);     // 削除モード時の削除ボタン制御
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onBackPressed() {
        // In delete mode, a back press only leaves delete mode and returns false. Otherwise it
        // returns true.
        if (isDeleteMode) {
            setDeleteMode(false);
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void showDelayTab(int delay) {
        // Ignores the delay and shows the tab bar right away.
        showTabLayout();
    }

    @Override
    protected boolean isDynamicTabEnabled() {
        return false;
    }

    public @interface Order {
    }

    /**
     * These codes are the values in tabTitles and the ones sent as the order in watch-list
     * requests.
     */
    public static final String ORDER_DATE_ASC = "1";           // 日付順
    public static final String ORDER_PRICE_ASC = "2";          // 安い順
    public static final String ORDER_PRICE_DESC = "3";         // 高い順
}
