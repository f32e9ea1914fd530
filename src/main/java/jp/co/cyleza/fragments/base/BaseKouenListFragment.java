/*
 * Base for performance list screens. onActivityCreated reads the arguments, sets up the
 * RecyclerView with a divider and an adapter whose taps go to onKouenClick, registers the list
 * with the footer tab layout, and wires the two empty-view buttons. No data is requested here:
 * subclasses call executeTagEventsSearch, whose success callback hands results to the adapter. For
 * an empty result it shows the inline empty view on ClipKouenListFragment and, on other screens, a
 * dialog that closes the screen. Both buttons require a login, opening the login screen first and
 * repeating the action from its success listener.
 */
package jp.co.cyleza.fragments.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.KouenListRecyclerAdapter;
import jp.co.cyleza.bean.BeanEventsSubCategory;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.home.ClipKouenListFragment;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.mypage.NewAlertSettingFragment;
import jp.co.cyleza.item.serializable.BaseSerializableItem;
import jp.co.cyleza.item.serializable.KouenQuerySerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.SingleSignOnUtil;
import jp.co.cyleza.view.decoration.DividerItemDecoration;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * 公演一覧画面の共通部分をまとめたクラス
 */
public abstract class BaseKouenListFragment extends BaseDynamicTabLayoutFragment {

    /**
     * Holds the arguments when they are any BaseSerializableItem; otherwise it stays null.
     */
    protected BaseSerializableItem mItem;

    protected RecyclerView    mRecyclerView;

    protected KouenListRecyclerAdapter mAdapter;

    protected View mEmptyView;
    protected View mProgress;

    protected KouenQuerySerializableItem mQueryItem;

    /** デフォルトの取得範囲 */
    protected final String DEFAULT_SEARCH_FROM = "1";
    /**
     * Default from and to range strings, covering entries 1 through 10000.
     */
    protected final String DEFAULT_SEARCH_TO = "10000";

    /**
     * Empty until a subclass sets it; applied as the title on every onActive.
     */
    protected String mTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_kouen_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // initViews must run before the buttons or any search are used, since it creates the
        // mProgress and mAdapter that the button handlers and search callbacks rely on.
        init();
        initViews();
        initEmptyView();
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarGuideButton();
        setActionBarBackButton();
        setTitle(mTitle);
    }

    //region init()/initViews()

    private void init(){
        Serializable s = getArgumentsSerializable();
        if (s instanceof BaseSerializableItem) {
            mItem = (BaseSerializableItem) s;
        }
    }

    private void initViews(){
        mProgress = findViewById(R.id.progress);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context));

        mAdapter = new KouenListRecyclerAdapter(context);
        mAdapter.setOnItemClickListener(new KouenListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BeanKouenItem bean) {
                onKouenClick(view, bean);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Registered with zero extra padding, so onActive pads the list by the footer tab height
        // alone.
        initDynamicTabLayout(mRecyclerView);
        setupDynamicTabLayout(mRecyclerView);
    }

    private void initEmptyView(){
        mEmptyView = findViewById(R.id.empty);
        mEmptyView.setVisibility(View.GONE);

        LinearLayout emptyBtn = findViewById(R.id.new_register_btn);
        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ログインしている場合は新規登録画面
                if (!AlwaysUseUtil.isLoginOut(context)){
                    // A negated isLoginOut counts as logged in; the alert setting screen receives
                    // this screen's arguments.
                    startFragment(BaseKouenListFragment.this, new NewAlertSettingFragment(), getArgumentsSerializable());
                } else {
                    // ログインしていない場合はログイン
                    LoginFragment f = new LoginFragment();
                    f.setLoginListener(new LoginListener(){
                        @Override
                        public void onSuccess(){
                            super.onSuccess();

                            startFragment(BaseKouenListFragment.this, new NewAlertSettingFragment(), getArgumentsSerializable());
                        }
                    });
                    startFragment(BaseKouenListFragment.this, f, getArgumentsSerializable(), R.anim.top_enter, R.anim.keep_position);
                }
            }
        });

        LinearLayout kouenRegisterBtn = findViewById(R.id.kouen_register_btn);
        kouenRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host plus the performance request path, used as is with no placeholder
                // substitution.
                final String url = Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_kouen_request();

                // ログインしている場合は公演リクエスト画面
                if (AlwaysUseUtil.isLogin(context)){
                    startExternalActivityWithSingleSignOn(url);
                } else {
                    // ログインしていない場合はログイン画面
                    LoginFragment f = new LoginFragment();
                    f.setLoginListener(new LoginListener(){
                        @Override
                        public void onSuccess() {
                            super.onSuccess();

                            startExternalActivityWithSingleSignOn(url);
                        }
                    });
                    // Unlike the empty button, this starts the login screen without arguments; on
                    // success the same URL is opened.
                    startFragment(BaseKouenListFragment.this, f, R.anim.top_enter, R.anim.keep_position);
                }
            }
        });

    }

    private void startExternalActivityWithSingleSignOn(String url){
        // The spinner covers the sign code generation. It is hidden in onFinish after the external
        // activity is started with the URL the listener receives, which replaces the outer one.
        mProgress.setVisibility(View.VISIBLE);

        SingleSignOnUtil.generateSignCode(context, url, new SingleSignOnUtil.GenerateSignListener() {
            @Override
            public void onFinish(String url) {
                CommonUtils.startExternalActivity(context, url);
                mProgress.setVisibility(View.GONE);
            }
        });
    }

    //endregion

    /**
     * タグの公演一覧を取得
     */
    protected void executeTagEventsSearch(final String tagId, final String searchTitle, final String from, final String to){
        mProgress.setVisibility(View.VISIBLE);
        // The tag id, title and range pass straight to the search request, which runs on
        // mExecutorService.
        AllBeanHelper.eventsTagEventsSearch(tagId, searchTitle, from, to, mExecutorService, new AllBeanHelper.APISimpleListener() {

            @Override
            public void onMainThreadTaskSuccess(Object bean) {
                // Casts the result to the sub-category bean and reads its performance list.
                BeanEventsSubCategory x = (BeanEventsSubCategory) bean;

                List<BeanKouenItem> list = x.getKouentxt_array();
                if (list == null || list.size() == 0){
                    if (BaseKouenListFragment.this instanceof ClipKouenListFragment) {

                        showEmptyView();

                    } else {
                        // The dialog text says no tickets are listed, and tapping its button
                        // closes this fragment through showEmptyDialog.
                        showEmptyDialog("掲載中のチケットはありません");
                    }
                } else {
                    // Results go to the adapter, followed by a full refresh.
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onMainThreadTaskFailed(Object result) {
                super.onMainThreadTaskFailed(result);
                // Errors are reported only while this fragment is active; the spinner is hidden in
                // onMainThreadTaskFinish.
                if (isActive()) AllBeanHelper.showErrorDialog(context, result);
            }

            @Override
            public void onMainThreadTaskFinish(Object object) {
                super.onMainThreadTaskFinish(object);
                mProgress.setVisibility(View.GONE);
            }
        });
    }

    protected void showEmptyDialog(String message) {
        DialogUtils.showDialog(context, message, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                stopThisFragment();
            }
        });
    }

    /**
     * Only makes the empty layout visible; no text is set on it here.
     */
    protected void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the tapped row view and its performance bean.
     */
    protected abstract void onKouenClick(View view, BeanKouenItem bean);

}
