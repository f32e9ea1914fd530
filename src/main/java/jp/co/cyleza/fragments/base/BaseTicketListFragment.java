/*
 * A base for ticket lists that sit under a collapsible tab layout, handling watch toggles, detail
 * navigation, scroll-driven tab hiding and swipe gestures. initViews builds a BaseWatchProcess and
 * a TicketListAdapter whose listener sends watch taps into that process and row taps to
 * TicketDetailFragment. The volatile isRun flag links both paths: a watch request sets it, it
 * blocks further watch taps and navigation while set, and the process's finish callback clears it
 * 500 ms later on the main thread. Subclasses attach the adapter with setAdapter and can receive
 * scroll events through setOnListScrollListener.
 */
package jp.co.cyleza.fragments.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.io.Serializable;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.adapter.TicketListAdapter;
import jp.co.cyleza.appsflyer.AFTracker;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.fragments.home.TicketDetailFragment;
import jp.co.cyleza.item.CheckableItem;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.listener.OnFlickListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.view.IndexLabelListView;
import jp.co.cyleza.view.NetWorkImageView;
import jp.co.cyleza.webserver.AllBeanHelper;

public class BaseTicketListFragment extends BaseDynamicTabLayoutFragment {

    protected AbsListView.OnScrollListener mListener;

    /**
     * The handler is bound to the main looper, so runnables posted by the watch callbacks run on
     * the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    protected TicketListAdapter mAdapter;

    protected View mProgressView;

    protected IndexLabelListView mListView;
    
    private GestureDetector mGestureDetector;
    
    protected final int ITEM_INTERVAL = 50;
    protected volatile boolean isRun = false;
    protected volatile boolean isTransition = false;
    protected BaseWatchProcess mBaseWatchProcess;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // initViews must run first, because the list view it finds is passed here along with the
        // subclass's bottom padding.
        initDynamicTabLayout(getInsideBottomPadding(), new ViewGroup[]{mListView});
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        // Skipped until initViews has created the adapter; after that, watch counts and watch
        // state are refreshed each time the page becomes active.
        if (mAdapter != null) {
            listRefresh();
        }
        isTransition = false;
    }

    @Override
    public void onInActive() {
        super.onInActive();
        DialogUtils.hideProgressDialog();
    }

    private void initViews() {
        mProgressView = findViewById(R.id.listview_top_progress);
        mListView = (IndexLabelListView) findViewById(R.id.list_view);
        mBaseWatchProcess = new BaseWatchProcess(
                context, mHandler, mExecutorService, new BaseWatchProcess.OnAfterWatchProcess() {
                    @Override
                    public void listReload() {
                        listRefresh();
                    }

                    @Override
                    public void failed(Object obj) {
                        // The error dialog appears only while the fragment is active, but finish
                        // always runs, so isRun is reset.
                        if(isActive()) {
                            AllBeanHelper.showErrorDialog(context, obj);
                        }
                        finish();
                    }

                    @Override
                    public void finish() {
                        // isRun and the progress dialog are released 500 ms after the request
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
        mAdapter = new TicketListAdapter(requireActivity());
        mAdapter.setOnTicketEventListener(new TicketListAdapter.OnTicketEventListener() {
            @Override
            public void onWatchClick(View view, View imageView, boolean isWatch, BeanTicketDetail item) {
                // The list refreshes before the guards, so even an ignored tap redraws rows from
                // the current watch data.
                listRefresh();
                if(!isActive() || isRun) {
                    return ;
                }
                // A logged-out user is sent to login instead, and isRun stays false so the tap can
                // be repeated afterwards.
                if (AlwaysUseUtil.isLoginOut(context)) {
                    showTabNextPage = false;
                    startLoginFragment();
                    return ;
                } 
                isRun = true;
                DialogUtils.showProgressDialog(context);
                // isWatch is the current state: true removes the watch, while false registers it
                // and records an add-watch tracking event.
                if(isWatch) {
                    mBaseWatchProcess.executeWatchesDelete(item.getTicket_id());
                } else {
                    mBaseWatchProcess.executeWatchesRegist(view, imageView, item.getTicket_id());
                    AFTracker.sendAddWatchEvent(context, item.getKouen_id(), item.getTicket_id(), item.getPrice_i());
                }
            }

            @Override
            public void onItemClick(final View view, final BeanTicketDetail item) {
                if(isRun) {
                    return ;
                }
                isTransition = true;
                // The checks run 100 ms after the tap; navigation is skipped if the tab layout is
                // animating, the tapped view is the loading footer, or a watch request has
                // started.
                view.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAnimatingTabLayout() && !isFooterView(view) && !isRun) {
                            TicketDetailFragment fragment = new TicketDetailFragment();
                            startFragment(BaseTicketListFragment.this, fragment, item);
                        }
                    }
                }, 100);
            }

            @Override
            public void onChangeItemChecked(List<? extends CheckableItem> set) {
                BaseTicketListFragment.this.onChangeItemChecked(set);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int oldFirstPos;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mListener != null) {
                    mListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Only the direction matters: a first visible position going from 3 to 5 hides the
                // tabs, 5 to 3 shows them, and no change leaves them alone; oldFirstPos is updated
                // in every case.
                if(isDynamicTabEnabled()) {
                    if (oldFirstPos < firstVisibleItem) {
                        hideTabLayout();
                    } else if (oldFirstPos > firstVisibleItem) {
                        showTabLayout();
                    }
                }
                oldFirstPos = firstVisibleItem; 
                if (mListener != null) {
                    mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a flick listener, touches pass through; otherwise the detector's result
                // decides whether the list still receives the event.
                return mGestureDetector != null ? mGestureDetector.onTouchEvent(event) : false;
            }
        });
    }
    
    private void listRefresh() {
        mAdapter.updateWatchCnt();
        mAdapter.updateWatchList();
        mAdapter.notifyDataSetChanged();
    }
    
    private boolean isFooterView(View view) {
        return view.getId() == R.id.multiuse_progress_layout;
    }

    protected final void setOnListScrollListener(AbsListView.OnScrollListener listener) {
        this.mListener = listener;
    }

    /**
     * initViews creates mAdapter without attaching it; subclasses call this when the list should
     * show rows.
     */
    protected void setAdapter() {
        mListView.setAdapter(mAdapter);
    }

    protected void onChangeItemChecked(List<? extends CheckableItem> set) {
    }

    protected void hideIndexLabel() {
        mListView.indexLabelInvisible();
    }
    
    public void setOnFlickListener(OnFlickListener onFlickListener) {
        // The swipe distance is a tenth of the device width but at least 100: a 720-wide screen
        // gives 100 and a 1440-wide one gives 144.
        int width = AlwaysUseUtil.getDeviceWidth(requireActivity()) / 10;
        width = width < 100 ? 100 : width;
        mGestureDetector = new GestureDetector(context, CommonUtils.swipeGesture(
                onFlickListener, width, 0, 75));
    }
    
    public void showHeaderVisualImage(final NetWorkImageView headerVisualImage, String headerVisualImageUrl) {
        if(!TextUtils.isEmpty(headerVisualImageUrl)){
            headerVisualImage.setVisibility(View.VISIBLE);
            headerVisualImage.setImageBitmapPath(headerVisualImageUrl);
        } else {
            headerVisualImage.setVisibility(View.GONE);
        }
    }
    
    @Override
	public boolean onBackPressed() {
		// When the arguments are a TicketsSearchItem marked isBackToEnd and the host is
		// UIActivityMain, the activity is finished as well; the super call runs either way.
		Serializable serializable = getArgumentsSerializable();
		if (serializable instanceof TicketsSearchItem && ((TicketsSearchItem) serializable).isBackToEnd()
				&& isContextUIActivityMain()) {
			((UIActivityMain) context).finishThis();
		}
		return super.onBackPressed();
	}

    /**
     * This value is passed to initDynamicTabLayout; subclasses override it to reserve space at the
     * bottom of the list.
     */
    protected int getInsideBottomPadding() {
        return 0;
    }

    /**
     * Returning false stops onScroll from hiding or showing the tab layout.
     */
    protected boolean isDynamicTabEnabled() {
        return true;
    }

    /**
     * The empty body makes this a no-op for this class and any subclass that does not override it.
     */
    @Override
    protected void showDelayTab(int delay) {
    }
}
