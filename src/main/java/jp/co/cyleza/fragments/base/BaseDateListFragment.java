/*
 * Lists the performance dates of the performance passed in the fragment arguments.
 * onActivityCreated reads the arguments into mItem and mTitle, builds the RecyclerView with its
 * adapter and its sticky header and divider decorations, wires the empty-view and ticket-sell
 * buttons, requests the schedule, and then registers the list so the parent class pads it for the
 * footer tab. The schedule callback turns each returned entry into a DateListItem, marked selected
 * when its start time and prefecture match a pair from getSelectedPair, or it shows the empty
 * view. Subclasses decide what a date tap does and can override the selection, all-date and
 * counter hooks.
 */
package jp.co.cyleza.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.DateListAdapter;
import jp.co.cyleza.adapter.holder.DateListViewHolder;
import jp.co.cyleza.bean.BeanEventsSchedule;
import jp.co.cyleza.bean.BeanEventsScheduleItem;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.fragments.mypage.NewAlertSettingKouenOnlyFragment;
import jp.co.cyleza.item.DateListItem;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.view.TextOnImageView;
import jp.co.cyleza.view.decoration.DividerItemDecoration;
import jp.co.cyleza.view.decoration.StickyHeaderDecoration;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * 日付一覧BaseFragment
 */
public abstract class BaseDateListFragment extends BaseDynamicTabLayoutFragment {

    /**
     * Filled by init only when the argument is a KouenSerializableItem; its id keys the schedule
     * request and the ticket-sell URL, and its name supplies the title and the empty-view text.
     */
    protected KouenSerializableItem mItem;

    protected RecyclerView mRecyclerView;
    protected DateListAdapter mAdapter;
    protected View mEmptyView;
    protected View mProgress;

    /**
     * Taken from mItem.name in init and set again as the action bar title on every onActive.
     */
    protected String mTitle;

    private LinearLayout mNewRegisterBtn;
    private TextOnImageView mFabTicketSell;
    private FrameLayout buttonLayout;

    /** 公演日程の取得件数の範囲 */
    protected final String LIST_COUNT_FROM = "1";
    /**
     * Passed as the from and to arguments of the schedule request, asking for entries 1 through
     * 1000.
     */
    protected final String LIST_COUNT_TO = "1000";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_date_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Order matters: init sets mItem before the request reads its id, and initViews creates
        // the mAdapter and mProgress that the request callback uses. The list is registered with
        // the tab layout last, so the next onActive pads it.
        init();
        initViews();
        initEmptyView();
        executeEventsSchedule();
        initDynamicTabLayout(mRecyclerView);
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle(mTitle);
    }

    @Override
    public void processBeforeStopFragment(){
        super.processBeforeStopFragment();
        // 停止前にボタン領域を非表示にする
        buttonLayout.setVisibility(View.GONE);
    }

    //region init()/initViews()

    private void init(){
        Serializable s = getArgumentsSerializable();

        if (s instanceof KouenSerializableItem){
            mItem = (KouenSerializableItem) s;

            mTitle = mItem.name;
            // For a performance named X, the screen is reported as 公演日一覧（X）.
            AnalyticsUtils.sendScreen(getActivity(), String.format("公演日一覧（%s）", mTitle));
        }
    }

    private void initViews(){
        mRecyclerView = findViewById(R.id.recycler_view);

        mAdapter = new DateListAdapter(getActivity());
        // アイテムクリック時の動作
        mAdapter.setOnItemClickListener(new DateListAdapter.OnItemClickListener() {
            @Override
            public void onClick(DateListViewHolder holder, DateListItem item) {
                // Adds the performance held in mItem, so subclasses receive both the performance
                // and the tapped date.
                onDateItemClick(holder, mItem, item);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Attaches the scroll listener that hides the footer tab while scrolling down and shows it
        // while scrolling up.
        setupDynamicTabLayout(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context));

        mAdapter.setIsEnableAllDate(isEnableAllDate());
        mAdapter.setShowCounter(isShowCounter());

        mProgress = findViewById(R.id.progress);
    }

    private void initEmptyView(){
        mEmptyView = findViewById(R.id.empty);
        mEmptyView.setVisibility(View.GONE);

        mNewRegisterBtn = findViewById(R.id.new_register_btn);
        mNewRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ログインしている場合は新規登録画面
                if (!AlwaysUseUtil.isLoginOut(context)){
                    // A negated isLoginOut counts as logged in; the alert setting screen receives
                    // the same arguments as this screen.
                    startFragment(BaseDateListFragment.this, new NewAlertSettingKouenOnlyFragment(), getArgumentsSerializable());
                    // ログインしていない場合はログイン
                } else {
                    LoginFragment f = new LoginFragment();
                    f.setLoginListener(new LoginListener(){
                        @Override
                        public void onSuccess(){
                            super.onSuccess();

                            startFragment(BaseDateListFragment.this, new NewAlertSettingKouenOnlyFragment(), getArgumentsSerializable());
                        }
                    });
                    // When not logged in, the login screen slides in from the top, and its
                    // listener opens the alert setting screen only after a successful login.
                    startFragment(BaseDateListFragment.this, f, getArgumentsSerializable(), R.anim.top_enter, R.anim.keep_position);
                }
            }
        });

        mFabTicketSell = findViewById(R.id.fab_ticket_sell);

        mFabTicketSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the host and the sell path and rewrites each %@ placeholder to %s so
                // String.format can insert mItem.id; for example, a path a/%@/b with id 42 becomes
                // a/42/b.
                final String url = String.format((Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_sell_kouen()).replaceAll("%@", "%s"), mItem.id);
                final WebViewSerializableItem item = new WebViewSerializableItem(url);

                // The URL item and the WebView fragment are built before the login check, so the
                // same instances are reused if login succeeds.
                final WebViewFragment next = new WebViewFragment();

                // ログインしている場合はWebView画面
                if (AlwaysUseUtil.isLogin(context)) {
                    startFragment(BaseDateListFragment.this, next, item);
                    // ログインしていない場合はログイン画面
                } else {
                    LoginFragment f = new LoginFragment();
                    f.setLoginListener(new LoginListener() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();

                            startFragment(BaseDateListFragment.this, next, item);
                        }
                    });
                    startFragment(BaseDateListFragment.this, f, item, R.anim.top_enter, R.anim.keep_position);
                }

            }
        });

        // ボタン領域にフッタタブ分のパディングを設定する
        setPadding(buttonLayout = findViewById(R.id.button_layout), 50);
    }

    //endregion



    //region 公演日程

    /**
     * 空の場合の表示処理
     */
    private void showEmptyViewProcess(BeanEventsSchedule bean){
        mEmptyView.setVisibility(View.VISIBLE);

        // isStart is true when no acceptance start date is set, and then only the name is shown;
        // otherwise the text is the name, then のチケットは、, then the date string.
        boolean isStart = TextUtils.isEmpty(bean.getAccept_start_date());

        TextView startKounText = findViewById(R.id.start_kouen_text);
        String text = mItem.name;
        if (!isStart){
            text += "のチケットは、";
            text += bean.getAccept_start_date();
        }
        startKounText.setText(text);
    }

    private void executeEventsSchedule(){
        mProgress.setVisibility(View.VISIBLE);

        AllBeanHelper.eventsSchedule(mExecutorService, mItem.id, LIST_COUNT_FROM, LIST_COUNT_TO,
            new AllBeanHelper.APISimpleListener() {
                @Override
                public void onMainThreadTaskSuccess(Object bean) {
                    super.onMainThreadTaskSuccess(bean);
                    // Leaves the views untouched when no adapter has been created.
                    if (mAdapter == null) return;

                    BeanEventsSchedule data =  (BeanEventsSchedule) bean;
                    // A list is built only for non-null data whose return code is not 2 and whose
                    // start array exists; every other case shows the empty view with the
                    // acceptance start text.
                    if (data != null && !data.getReturn_code().equals("2") && data.getStartt_array() != null) {

                        List<DateListItem> list = new ArrayList<DateListItem>();

                        List<BeanEventsScheduleItem> startList = data.getStartt_array();
                        List<StartPrefPair> pair = getSelectedPair();

                        // 選択済みの開始日時・都道府県の組み合わせに一致するかを判定
                        if (pair.size() > 0){
                            for (BeanEventsScheduleItem beanItem : startList) {
                                boolean isSelected = false;
                                for (StartPrefPair p : pair) {
                                    if (beanItem.getStart_t().equals(p.start_t) && beanItem.getPref_id().equals(p.pref_id)){
                                        isSelected = true;
                                        break;
                                    }
                                }
                                list.add(new DateListItem(beanItem, isSelected));
                            }
                        } else {
                            for (BeanEventsScheduleItem x : startList) {
                                list.add(new DateListItem(x, false));
                            }
                        }
                        mAdapter.setAllCnt(data.getKouencount_i());
                        mAdapter.setDataListItem(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        showEmptyViewProcess(data);
                    }
                }

                @Override
                public void onMainThreadTaskFailed(Object result) {
                    super.onMainThreadTaskFailed(result);
                    // The error dialog is only shown while this fragment is active.
                    if (isActive()) AllBeanHelper.showErrorDialog(context, result);
                }

                @Override
                public void onMainThreadTaskFinish(Object object) {
                    super.onMainThreadTaskFinish(object);
                    mProgress.setVisibility(View.GONE);
                }
            });
    }

    /**
     * 選択済みの開始日時・都道府県の組み合わせを取得
     */
    protected List<StartPrefPair> getSelectedPair(){
        // Returns a new empty list by default, so the callback takes the branch that marks every
        // date unselected.
        return new ArrayList<StartPrefPair>();
    }

    /**
     * Called with the tapped row, the performance from mItem and the tapped date item.
     */
    protected abstract void onDateItemClick(DateListViewHolder holder, KouenSerializableItem kouenItem, DateListItem item);

    // 全日程を有効にするか
    protected boolean isEnableAllDate() {
        return true;
    }

    // カウンターを表示するか
    protected boolean isShowCounter() {
        return true;
    }

    //endregion

}
