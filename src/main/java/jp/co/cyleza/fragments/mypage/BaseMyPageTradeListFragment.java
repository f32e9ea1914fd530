/*
 * Shows the user's trades in a paged list. Rows load ITEM_INTERVAL at a time from the trade API,
 * and each row can be opened in a web view or added to or removed from the watch list. Subclasses
 * build the request for a tab position, react to the first tab and prepare the ListView before the
 * adapter is attached. Every load goes through executeUsersMyTrade(from, to), which lets only one
 * request run at a time through isRunning. Each request also carries the current generation, so
 * responses to a request made before a tab switch are ignored. Watch toggles run through
 * BaseWatchProcess, and isRun blocks other actions until its finish callback clears it.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import jp.co.cyleza.R;
import jp.co.cyleza.appsflyer.AFTracker;
import jp.co.cyleza.bean.BeanBasic;
import jp.co.cyleza.bean.BeanUsersMyTrade;
import jp.co.cyleza.bean.BeanUsersMyTradeItem;
import jp.co.cyleza.fragments.base.BaseDynamicTabLayoutFragment;
import jp.co.cyleza.fragments.base.BaseWatchProcess;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.item.RequestMyTradeItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public abstract class BaseMyPageTradeListFragment extends
		BaseDynamicTabLayoutFragment {
	private final int MODE_BUY = 1;
	private final int MODE_SELL = -1;
	/**
	 * Page size: the first load asks for rows 1 to 50, and each later load asks for the next 50.
	 */
	protected final int ITEM_INTERVAL = 50;
	private ListView mListView;
	protected View mEmptyView;
	protected View mProgress;
	protected View mLoadingView; // 追加読み込み中Footer表示

	private MyPageTradeTicketAdapter mAdapter;
	private RequestMyTradeItem mRequestItem;
	/**
	 * True while a list request is waiting or running; the finish callback, a dropped run or a tab
	 * switch clears it.
	 */
	private boolean isRunning;
	/**
	 * Set by the last successful response: true while fewer rows are loaded than the server's
	 * total.
	 */
	private boolean hasNext;
	/**
	 * True while a watch add or remove runs; row taps and further watch taps are ignored until the
	 * delayed finish resets it.
	 */
	private boolean isRun;
	/**
	 * Bumped on each tab switch; pending work compares its captured copy with this value and drops
	 * its results when they differ.
	 */
	private int mRequestGeneration;
	protected BaseWatchProcess mBaseWatchProcess;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mypage_trade_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();

		initDynamicTabLayout(getResources().getDimensionPixelSize(
				R.dimen.trade_list_divider_height), new ViewGroup[] { mListView });

		// The tab position comes from the arguments and is 0 when there are none; it picks both
		// the first tab and the request the subclass builds.
		int mode;
		if (getArguments() == null) {
			mode = 0;
		} else {
			mode = getArguments().getInt("KEY_TAB_POSITION");
		}
		onFixedInitTabPosition(mode);
		mRequestItem = createRequestMyTradeItem(mode);

		// ★初回起動なら通信開始（A）
		if(!isRunning) {
			// 最初だけ表示
			mProgress.setVisibility(View.VISIBLE);
		}
		executeUsersMyTrade(1, ITEM_INTERVAL);
	}

	@Override
	public void onActive() {
		super.onActive();
		setActionBarBackButton();
		setActionBarGuideButton();

		// ウォッチ件数・状態の更新
		if(mAdapter != null) {
			// Watch counts and flags are read again each time the fragment becomes active, once
			// the adapter exists.
			listRefresh();
		}
	}

	/* ******************************
	 * View初期化
	 ****************************** */
	private void initViews() {
		mListView = (ListView) findViewById(R.id.list_view);
		mProgress = findViewById(R.id.progress);
		mEmptyView = findViewById(R.id.empty);
		// Inflated without attaching, so it can be added and removed as the list footer while more
		// pages remain.
		mLoadingView = LayoutInflater.from(context).inflate(R.layout.multiuse_progress_bar, mListView, false);
		mBaseWatchProcess = new BaseWatchProcess(context, mHandler,
				mExecutorService, new BaseWatchProcess.OnAfterWatchProcess() {

					@Override
					public void listReload() {
						listRefresh();
					}

					@Override
					public void failed(Object obj) {
						if(isActive()) {
							AllBeanHelper.showErrorDialog(context, obj);
						}
						finish();
					}

					@Override
					public void finish() {
						// isRun and the progress dialog stay for 500 ms after the watch process
						// ends, so taps stay blocked for that time.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isRun = false;
								DialogUtils.hideProgressDialog();
							}
						}, 500);
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				// Runs 100 ms later and does nothing if a watch action is running or the tapped
				// position has no item.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(isRun) return;

						BeanUsersMyTradeItem item = (BeanUsersMyTradeItem) parent.getAdapter().getItem(position);
						if(item == null) return;

						@SuppressWarnings("deprecation")
						WebViewFragment fr = new WebViewFragment();
						startFragment(
								BaseMyPageTradeListFragment.this, fr,
								new WebViewSerializableItem(Const.HOST_S
										+ item.getLink_url()));
						mListView.smoothScrollBy(0, 0);
						showTabLayout();
					}
				}, 100);
			}
		});
	    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
	        private int oldFirstPos;
	        private int oldLastPos;
	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {
	        	int i_total = mAdapter.getCount();
	        	// A next page loads only when scrolling has stopped (state 0, idle), the last
	        	// visible position is past the row count (the footer is in view) and hasNext is
	        	// set. Example: 50 rows plus the visible footer make oldLastPos 51, so rows 51 to
	        	// 100 are requested.
	        	if(oldLastPos > i_total
        			&& scrollState == 0 && i_total > 0 && hasNext) {
        			// スクロールし終わった時点で実行
        			executeUsersMyTrade(i_total + 1, i_total + ITEM_INTERVAL);
        		}

        	}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// 現在の表示スクロール位置と上方向スクロールか下方向スクロールかによって表示非表示を決定
				if (oldFirstPos < firstVisibleItem) {
					if(isActive()) {
						hideTabLayout();
					}
				} else if (oldFirstPos > firstVisibleItem) {
					showTabLayout();
				}
				oldFirstPos = firstVisibleItem;
	            oldLastPos = firstVisibleItem + visibleItemCount;
			}
	    });

		mAdapter = new MyPageTradeTicketAdapter(getActivity());
		mAdapter.setOnTicketEventListener(new MyPageTradeTicketAdapter.OnTicketEventListener() {
			@Override
			public void onWatchClick(View v, View sender, boolean isWatch,
					BeanUsersMyTradeItem data) {
				// Logged-out users are sent to login; otherwise the row's current watch state
				// chooses between delete and register.
				if(isActive() && !isRun) {
					// クリック後にウォッチ件数・状態に変更がないかチェック
					listRefresh();
					if(AlwaysUseUtil.isLoginOut(context)) {
						showTabNextPage = false;
						startLoginFragment();
					} else {
						isRun = true;
						DialogUtils.showProgressDialog(context);
						if (isWatch) {
							mBaseWatchProcess.executeWatchesDelete(data
									.getTicket_id());
						} else {
							mBaseWatchProcess.executeWatchesRegist(v, sender,
									data.getTicket_id());
							// AppsFlyerのイベントタグ
							AFTracker.sendAddWatchEvent(context, data.getKouen_id(), data.getTicket_id(), data.getPrice_i());
						}
					}
				}
			}

		});
		// The subclass hook runs before the adapter is attached to the list.
		onPreSetAdapter(mListView);
		mListView.setAdapter(mAdapter);
	}

	private void listRefresh() {
		// get watch flag & watch cnt & Adapter.listView
		mAdapter.updateWatchCnt();
		mAdapter.updateWatchList();
		mAdapter.notifyDataSetChanged();
	}

	/* ******************************
	 * 非同期処理
	 ****************************** */
	private void executeUsersMyTrade(int from, int to) {

		// ★ここで起動
		if(isRunning) {
			return;
		}
		isRunning = true;
		// Captured now, so the delayed task and the callbacks use this request and can tell
		// whether a tab switch has replaced it.
		final int generation = mRequestGeneration;
		final RequestMyTradeItem request = mRequestItem;

		mRequestItem.setFrom(from);
		mRequestItem.setTo(to);

		// Runs 200 ms later. If the user has logged out or this fragment is no longer current by
		// then, the request is dropped and the progress view, footer and isRunning are reset.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(generation != mRequestGeneration) return;
				if(AlwaysUseUtil.isLoginOut(context)
						|| !isCurrentFragment()) {
					mProgress.setVisibility(View.GONE);
					mListView.removeFooterView(mLoadingView);
					isRunning = false;
					return;
				}

				// Watch controls are hidden when the request's trade status equals "3".
				mAdapter.setShowWatchLayout(!TextUtils.equals(request.getTradeStatus(), "3"));
				AllBeanHelper.usersMyTrade(mExecutorService, context,
						request, new AllBeanHelper.APISimpleListener() {

							@Override
							public void onMainThreadTaskSuccess(Object obj) {
								super.onMainThreadTaskSuccess(obj);
								if(generation != mRequestGeneration) return;
								BeanUsersMyTrade data = (BeanUsersMyTrade) obj;

								mAdapter.addAll(data.getTicket_array(), getMode());
								// count_i is the server's total. With 50 of 120 rows loaded, the
								// footer and hasNext stay; with 120 of 120, both are removed.
								int totalCount = Integer
										.parseInt(data.getCount_i());

								if (mAdapter.getCount() < totalCount) {
									// まだ存在する?
									mListView.removeFooterView(mLoadingView);
									mListView.addFooterView(mLoadingView);
									hasNext = true;
								} else {
									mListView.removeFooterView(mLoadingView);
									hasNext = false;
								}
							}

							@Override
							public void onMainThreadTaskFailed(Object obj) {
								super.onMainThreadTaskFailed(obj);
								if(generation != mRequestGeneration) return;
								// Return code "2" stops paging; any other failure leaves hasNext
								// unchanged, so scrolling can request the page again.
								if (obj != null &&
									obj instanceof BeanBasic &&
									TextUtils.equals(((BeanBasic) obj).getReturn_code(), "2")) {
									hasNext = false;
								}
								if(isActive()) {
									AllBeanHelper.showErrorDialog(context, obj);
								}
								mListView.removeFooterView(mLoadingView);
							}

							@Override
							public void onMainThreadTaskFinish(Object obj) {
								super.onMainThreadTaskFinish(obj);
								if(generation != mRequestGeneration) return;
								isRunning = false;
								mProgress.setVisibility(View.GONE);
								// The empty view shows only when no rows are loaded at all.
								int visibility = (mAdapter.getCount() == 0) ? View.VISIBLE : View.GONE;
								mEmptyView.setVisibility(visibility);
							}
						});
			}
		}, 200);
	}

	/**
	 * Only the buy subclass gets MODE_BUY; every other subclass is treated as sell.
	 */
	private int getMode() {
		if(this instanceof MyPageBuyTradeListFragment) {
			return MODE_BUY;
		} else {
			return MODE_SELL;
		}
	}

	/**
	 * Tab switch: the rows are cleared, the new tab's request is built and the generation is
	 * bumped so pending responses are discarded. Resetting isRunning lets the new load start even
	 * while an old one is still pending.
	 */
	protected void executeUsersMyTrade(final int pos, int from, int to) {
		mAdapter.removeAll();
		mRequestItem = createRequestMyTradeItem(pos);
		mRequestGeneration++;
		isRunning = false;

		// ★初回起動なら通信開始（A）
		if(!isRunning) {
			// 最初だけ表示
			mProgress.setVisibility(View.VISIBLE);
		}
		// ★ここで起動
		executeUsersMyTrade(from, to);
	}

	protected abstract RequestMyTradeItem createRequestMyTradeItem(int pos);
	protected abstract void onFixedInitTabPosition(int pos);
	protected abstract void onPreSetAdapter(ListView lv);
}
