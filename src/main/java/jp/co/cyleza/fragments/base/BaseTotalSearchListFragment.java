/*
 * Abstract list screen that loads one tag's events through a single search call and shows them in
 * a RecyclerView with StickyHeaderDecoration and DividerItemDecoration. onActivityCreated reads
 * the TagQuerySerializableItem from the arguments, builds the list and empty views, wires adapter
 * clicks to abstract hooks, and only then starts the search. A successful response fills the
 * adapter with the total count, the event list and date rows marked against getSelectedPair. A
 * failure with return code "2" shows the empty view with optional request controls, and other
 * failures show an error dialog while the fragment is active. The empty view's buttons open alert
 * settings or a ticket request page, going through login first when needed.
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
import jp.co.cyleza.adapter.TotalSearchListAdapter;
import jp.co.cyleza.adapter.holder.DateListViewHolder;
import jp.co.cyleza.bean.BeanBasic;
import jp.co.cyleza.bean.BeanEventsScheduleItem;
import jp.co.cyleza.bean.BeanEventsTagTotalSearch;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.fragments.mypage.NewAlertSettingFragment;
import jp.co.cyleza.item.DateListItem;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.view.decoration.DividerItemDecoration;
import jp.co.cyleza.view.decoration.StickyHeaderDecoration;
import jp.co.cyleza.webserver.AllBeanHelper;

public abstract class BaseTotalSearchListFragment extends BaseDynamicTabLayoutFragment {

	/**
	 * Lower and upper bounds of the requested list range, passed as strings straight into the tag
	 * search call.
	 */
	protected final String LIST_COUNT_FROM = "1";

	protected final String LIST_COUNT_TO = "1000";

	protected RecyclerView mRecyclerView;

	protected TotalSearchListAdapter mAdapter;

	protected View mEmptyView;

	protected View mProgress;

	protected String mTitle;

    /**
     * Search key read from the fragment arguments: its tagId drives the request, its tagName fills
     * the empty-view text, and it is handed to every click hook.
     */
    protected TagQuerySerializableItem mItem;

	private LinearLayout mNewRegisterBtn;

	private LinearLayout mKouenRegister;

	private FrameLayout mKouenRegisterLayout;

    public BaseTotalSearchListFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_kouen_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters here: mItem and the views must exist before executeTagTotalSearch, whose
		// request reads mItem.tagId and whose callbacks touch mProgress, mEmptyView and mAdapter.
		init();
		initViews();
		initEmptyView();
		executeTagTotalSearch();
		// The tab layout is initialised only after setupDynamicTabLayout has already run on the
		// same RecyclerView inside initViews.
		initDynamicTabLayout(mRecyclerView);
	}

	@Override
	public void onActive() {
		super.onActive();
		// Runs on each activation, so the action bar buttons and title are reapplied whenever this
		// fragment becomes active again; mTitle is not assigned in this class, so whatever value
		// it holds then is shown.
		setActionBarBackButton();
		setActionBarGuideButton();
		setTitle(mTitle);
	}

    /**
     * Precondition for the rest of the class: the arguments hold a TagQuerySerializableItem, since
     * mItem is otherwise left null while its fields are read directly later.
     */
    private void init() {
        Serializable serializable = getArgumentsSerializable();
        if (serializable instanceof TagQuerySerializableItem) {
            mItem = (TagQuerySerializableItem) serializable;
        }
    }

	private void initViews() {
		mRecyclerView = findViewById(R.id.recycler_view);

        mAdapter = new TotalSearchListAdapter(getActivity());
        // Each adapter listener forwards to an abstract hook together with mItem as read at click
        // time, so subclasses decide what a tap on each row kind does.
        mAdapter.setOnAllItemClickListener(new TotalSearchListAdapter.OnAllItemClickListener() {
            @Override
            public void onClick(DateListViewHolder holder) {
                BaseTotalSearchListFragment.this.onAllItemClick(holder, mItem);
            }
        });
        mAdapter.setOnDateItemClickListener(new TotalSearchListAdapter.OnDateItemClickListener() {
            @Override
            public void onClick(DateListViewHolder holder, DateListItem dateItem) {
                BaseTotalSearchListFragment.this.onDateItemClick(holder, mItem, dateItem);
            }
        });
        mAdapter.setOnKouenItemClickListener(new TotalSearchListAdapter.OnKouenItemClickListener() {
            @Override
            public void onClick(DateListViewHolder holder, BeanKouenItem kouenItem) {
                BaseTotalSearchListFragment.this.onKouenItemClick(holder, mItem, kouenItem);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        setupDynamicTabLayout(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context));
        // Display options come from overridable hooks that both return true by default, and they
        // are set before any data arrives.
        mAdapter.setIsEnableAllDate(isEnableAllDate());
        mAdapter.setShowCounter(isShowCounter());
		mProgress = findViewById(R.id.progress);
	}

	protected boolean isEnableAllDate() {
	    return true;
    }

    protected boolean isShowCounter() {
	    return true;
    }

    private void initEmptyView() {
		mEmptyView = findViewById(R.id.empty);
		// Hidden until a search response calls for it; only the callbacks in executeTagTotalSearch
		// make it visible.
		mEmptyView.setVisibility(View.GONE);

		mNewRegisterBtn = findViewById(R.id.new_register_btn);
		mNewRegisterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseFragment fragment;

				// Logged-in users go straight to alert settings with this fragment's arguments;
				// otherwise the login screen opens first and its success callback then opens the
				// same settings screen with the same arguments.
				if (!AlwaysUseUtil.isLoginOut(context)) {
					fragment = new NewAlertSettingFragment();
					startFragment(BaseTotalSearchListFragment.this, fragment, getArgumentsSerializable());
				} else {
					LoginFragment loginFragment = new LoginFragment();
					loginFragment.setLoginListener(new LoginListener() {
						@Override
						public void onSuccess() {
							super.onSuccess();
							BaseFragment fragment = new NewAlertSettingFragment();
							startFragment(BaseTotalSearchListFragment.this, fragment, getArgumentsSerializable());
						}
					});
					startFragment(BaseTotalSearchListFragment.this, loginFragment, getArgumentsSerializable(),
							R.anim.top_enter, R.anim.keep_position);
				}
			}
		});

		//チケット申請
		mKouenRegister = findViewById(R.id.kouen_register_btn);
		mKouenRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // The URL is built at click time from the host constant and the request path held
                // in the global configuration object.
                final String url = Const.HOST_S+StaticObject.getJObject().getDisplay_page_array().getPath_kouen_request();
                // Without login, the login screen opens first and the web view follows only from
                // its success callback, reusing the URL captured here.
                if (AlwaysUseUtil.isLogin(context)) {
                    startWebViewFragment(url);
                } else {
                    LoginFragment fragment = new LoginFragment();
                    fragment.setLoginListener(new LoginListener() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            startWebViewFragment(url);
                        }
                    });

                    startFragment(BaseTotalSearchListFragment.this, fragment, R.anim.top_enter, R.anim.keep_position);
                }
			}
		});
		mKouenRegisterLayout = findViewById(R.id.kouen_register_layout);
	}

	private void startWebViewFragment(String url) {
        WebViewFragment fragment = new WebViewFragment();
        WebViewSerializableItem item = new WebViewSerializableItem(url);
        startFragment(BaseTotalSearchListFragment.this, fragment, item);
    }

	/**
	 * Used for a failed search with return code "2": the request area is visible only when
	 * show_request parses as true through Boolean.valueOf, which gives true only for "true" in any
	 * letter case and false for null or any other text.
	 */
	private void showEmptyViewProcess(BeanEventsTagTotalSearch entity) {
		mEmptyView.setVisibility(View.VISIBLE);
		boolean showRequest = Boolean.valueOf(entity.getShow_request());
		boolean isEmpty = TextUtils.isEmpty(entity.getAccept_start_date());
		mKouenRegisterLayout.setVisibility(!showRequest ? View.GONE : View.VISIBLE);
		TextView startKouenText = findViewById(R.id.start_kouen_text);
		String strKouenTag = mItem.tagName;
		// Example: tagName "T" with accept_start_date "D" gives "Tのチケットは、D"; an empty or null date
		// leaves just "T".
		if(!isEmpty){
			String str = strKouenTag + "のチケットは、";
			strKouenTag = str + entity.getAccept_start_date();
		}
		startKouenText.setText(strKouenTag);
	}

	private void executeTagTotalSearch() {
		// The progress view is hidden again in onMainThreadTaskFinish below.
		mProgress.setVisibility(View.VISIBLE);
		AllBeanHelper.eventsTagTotalSearch(mItem.tagId, "active", LIST_COUNT_FROM, LIST_COUNT_TO, mExecutorService, new AllBeanHelper.APISimpleListener() {
			@Override
			public void onMainThreadTaskSuccess(Object result) {
				super.onMainThreadTaskSuccess(result);
				// Without an adapter there is nothing to fill, so the response is dropped.
				if (mAdapter == null) {
					return;
				}

				BeanEventsTagTotalSearch entity = (BeanEventsTagTotalSearch) result;
				// A missing entity or return code "2" on the success path only shows the empty
				// view; unlike the failure path, the request area and start text are left as they
				// were.
				if (entity == null || entity.getReturn_code().equals("2")) {
					mEmptyView.setVisibility(View.VISIBLE);
					return;
				}

				//日付リスト
				List<DateListItem> dateList = new ArrayList<>();
				List<BeanEventsScheduleItem> beanEventsScheduleItems = entity.getStartt_array();
				// Selected start/prefecture pairs; the default is an empty list, so every date row
				// is built unselected unless a subclass overrides getSelectedPair.
				List<StartPrefPair> selectedPair = getSelectedPair();
				if (beanEventsScheduleItems != null && !beanEventsScheduleItems.isEmpty()) {

                    for (BeanEventsScheduleItem eventsScheduleItem : beanEventsScheduleItems) {
                        boolean isHit = false;
                        // An item is a hit when any pair matches both start_t and pref_id; the
                        // break keeps a true result, since the else branch would reset it on the
                        // next pair. Example: pairs (A,13),(B,27) against item (B,27) give false,
                        // then true, then stop.
                        if (selectedPair.size() > 0) {
                            for (StartPrefPair pair : selectedPair) {
                                if (eventsScheduleItem.getStart_t().equals(pair.start_t)
                                        && eventsScheduleItem.getPref_id().equals(pair.pref_id)) {
                                    isHit = true;
                                } else {
                                    isHit = false;
                                }

                                if (isHit) {
                                    break;
                                }
                            }
                        }
                        DateListItem item = new DateListItem(eventsScheduleItem, isHit);
                        dateList.add(item);
                    }
				} else {
					dateList = new ArrayList<>();
				}

				//リスト全体を設定
				mAdapter.setDataListItem(entity.getCount_i(), entity.getKouentxt_array(), dateList);
				mAdapter.notifyDataSetChanged();
			}
			@Override
			public void onMainThreadTaskFailed(Object result) {
				super.onMainThreadTaskFailed(result);
				// A result that is not a BeanBasic keeps an empty return code and so takes the
				// error dialog branch.
				String returnCode = "";
				if (result instanceof BeanBasic) {
					returnCode = ((BeanBasic) result).getReturn_code();
				}
				// Code "2" leads to the empty view only when the result carries the search fields;
				// a plain BeanBasic with that code changes nothing on screen.
				if (TextUtils.equals(returnCode, "2")) {
					if (result instanceof BeanEventsTagTotalSearch) {
						showEmptyViewProcess((BeanEventsTagTotalSearch) result);
					}
				} else {
					// The dialog is skipped while this fragment is not active.
					if (BaseTotalSearchListFragment.this.isActive()) {
						AllBeanHelper.showErrorDialog(context, result);
					}
				}
			}
			@Override
			public void onMainThreadTaskFinish(Object result) {
				super.onMainThreadTaskFinish(result);
				mProgress.setVisibility(View.GONE);
			}
		});
	}

    //選択済みの日付と都道府県の組み合わせ
    protected List<StartPrefPair> getSelectedPair() {
	    return new ArrayList<>();
    }

    /**
     * Hooks called from the adapter's click listeners with the current mItem, one each for the
     * all-dates row, a single date row and an event row.
     */
    protected abstract void onAllItemClick(DateListViewHolder viewHolder, TagQuerySerializableItem item);

    protected abstract void onDateItemClick(DateListViewHolder viewHolder, TagQuerySerializableItem item, DateListItem dateItem);

    protected abstract void onKouenItemClick(DateListViewHolder viewHolder, TagQuerySerializableItem item, BeanKouenItem kouenItem);

}
