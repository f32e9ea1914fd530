/*
 * Shows the user's end alerts in a recycler list, loads them from the server each time the screen
 * becomes active, and deletes them one at a time or in bulk. Tapping an item opens a ticket search
 * for that alert's performance. The list footer and the empty-state button both open
 * EndAlertSearchFragment to add an alert. A DeleteModeControllerImpl ties the mode button, the
 * delete button and the adapter together. Every successful delete reloads the list, and the load's
 * finish callback decides whether the empty view or the delete-mode button is shown.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanCloseAlertItem;
import jp.co.cyleza.bean.BeanCloseAlertList;
import jp.co.cyleza.fragments.home.TicketListFragment;
import jp.co.cyleza.fragments.multiuse.DeleteModeControllerImpl;
import jp.co.cyleza.item.CheckableItem;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.listener.OnTabSelectAnimListener;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.view.TextOnImageView;
import jp.co.cyleza.webserver.AllBeanHelper;

public class EndAlertListFragment extends BaseAlertListFragment {

    /**
     * Package-visible so the tab listener can hide it. It is shown only when the list has items
     * and is hidden whenever the tab goes inactive.
     */
    TextOnImageView deleteModeBtn;

    /**
     * Null after onDestroyView, which is why the load callbacks check it before use.
     */
    private EndAlertRecyclerAdapter mAdapter;

    private View mEmptyView;

    private final String TITLE = "掲載終了アラート";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.end_alert_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are wired once here, while the data is loaded in onActive each time the fragment
        // becomes active, so returning to this screen refreshes the list.
        initViews();
        initEmptyView();

        AnalyticsUtils.sendScreen(getActivity(), "終了アラート一覧");
    }

    @Override
    public void onActive() {
        super.onActive();

        setTitle(TITLE);
        executeEndAlertsList();

        // When the tab animates away, the listener hides the delete-mode button and leaves delete
        // mode; nothing is done when the tab animates back in.
        getTabLayout().setOnTabSelectAnimListener(new OnTabSelectAnimListener() {
            @Override
            public void onTabSelectInActiveAnim() {
                deleteModeBtn.setVisibility(View.GONE);
                setDeleteMode(false);
            }

            @Override
            public void onTabSelectActiveAnim() {

            }
        });

        ReproUtils.track("screen_close_alert");
    }

    @Override
    public void onInActive() {
        // The button is part of this fragment's layout, so it is hidden here as well as from the
        // tab listener.
        deleteModeBtn.setVisibility(View.GONE);
        super.onInActive();
    }

    @Override
    public void onDestroyView() {
        // Clearing the data and dropping the adapter lets load callbacks that arrive after the
        // view is gone skip setData and treat the list as empty.
        if(mAdapter != null) {
            mAdapter.setData(null);
            mAdapter = null;
        }
        super.onDestroyView();
    }

    private void initViews() {
        mAdapter = new EndAlertRecyclerAdapter(context);
        mAdapter.setOnAlertEventListener(new BaseAlertRecyclerViewAdapter.OnAlertEventListener() {

            @Override
            public void onClick(Object item) {
                // Only alerts whose status is "0" open a ticket search; taps on an alert with any
                // other status do nothing.
                BeanCloseAlertItem alertItem = (BeanCloseAlertItem)item;
                if(alertItem.getStatus().equals("0")) {
                    TicketsSearchItem searchItem = new TicketsSearchItem(alertItem.getKouen_id(), alertItem.getKouen_txt());
                    String startDate = "";
                    // The start value is cut to its first ten characters when it is longer. For
                    // example, a 16-character value keeps characters 0 to 9, while an 8-character
                    // value is passed whole.
                    if(alertItem.getStart_t().length() >= 10) {
                        startDate = alertItem.getStart_t().substring(0, 10);
                    } else {
                        startDate = alertItem.getStart_t();
                    }


                    // One start/pref pair, with an empty second value and the alert's week,
                    // narrows the ticket search to that start date.
                    StartPrefPair startPrefPair = new StartPrefPair(startDate, "", alertItem.getWeek());
                    searchItem.addStartPrefPair(startPrefPair);
                    startFragment(EndAlertListFragment.this,
                            new TicketListFragment(), searchItem);
                }
            }

            @Override
            public void onLongClick(final Object item, int position, final FrameLayout frame) {
                BeanCloseAlertItem closeItem = (BeanCloseAlertItem) item;
                // A long press asks for confirmation first, and only the dialog's positive button
                // deletes the single alert by its id.
                DialogUtils.showDialog(context, closeItem.getKouen_txt() + "を削除しますか？",
                        (DialogInterface dialog, int which) -> {
                            BeanCloseAlertItem closeItem1 = (BeanCloseAlertItem) item;
                            executeEndAlertsDelete(closeItem1.getId_i());
                        }, null, true, null);
            }

            @Override
            public void onRemove(Object item, int position, FrameLayout frame) {
                BeanCloseAlertItem closeItem = (BeanCloseAlertItem) item;
                // A swipe removal deletes the alert at once, without a dialog.
                executeEndAlertsDelete(closeItem.getId_i());
            }

            @Override
            public void onAddButtonClick(BaseAlertRecyclerViewAdapter.FooterViewHolder holder) {
                startSettingFragment();
            }

            @Override
            public void onChangeItemChecked(List<? extends CheckableItem> item) {
                // Check changes are forwarded to the delete-mode controller.
                mDeleteModeController.onChangeItemChecked(item);
            }
        });
        mAdapter.setFooterText("掲載終了アラートを追加");
        mRecyclerView.setAdapter(mAdapter);

        Button delBtn = (Button) findViewById(R.id.delete);
        deleteModeBtn = (TextOnImageView) findViewById(R.id.fab_mode_btn);
        // The controller is given the adapter, so it is built after the adapter exists;
        // mDeleteModeController is inherited and is also used by onChangeDeleteMode.
        mDeleteModeController = new DeleteModeControllerImpl(deleteModeBtn, delBtn, mAdapter);
        mDeleteModeController.setOvalButtonClickListener((View v) -> {
            changeDeleteMode();
        });
        mDeleteModeController.setDeleteButtonClickListener((View v) -> {
            // All checked ids go into one request; an empty selection sends nothing.
            List<String> checkedIds = mAdapter.getCheckedIds();
            String[] array = checkedIds.toArray(new String[0]);
            if(array.length > 0) {
                executeEndAlertsDelete(array);
            }
        });
    }

    private void initEmptyView() {
        mEmptyView = findViewById(R.id.empty);
        // The empty view has its own add button, which opens the same search screen as the list
        // footer.
        Button footer = (Button) mEmptyView.findViewById(R.id.add_btn);
        footer.setOnClickListener((View v) -> {
            startSettingFragment();
        });
        // Stays hidden until a load finishes and finds the list empty.
        mEmptyView.setVisibility(View.GONE);
    }

    private void startSettingFragment() {
        startFragment(this, new EndAlertSearchFragment());
    }

    private void executeEndAlertsList() {
        // The progress view stays up until the finish callback hides it.
        mProgressView.setVisibility(View.VISIBLE);
        AllBeanHelper.closeAlertsList(mExecutorService, context,
                new AllBeanHelper.APISimpleListener() {
                    @Override
                    public void onMainThreadTaskSuccess(Object item) {
                        super.onMainThreadTaskSuccess(item);

                        BeanCloseAlertList list = (BeanCloseAlertList) item;
                        if(mAdapter != null) {
                            // The server's array replaces the adapter data as a whole, and delete
                            // mode is turned off afterwards.
                            mAdapter.setData(list.getClosealert_array());
                        }
                        setDeleteMode(false);
                    }

                    @Override
                    public void onMainThreadTaskFailed(Object item) {
                        super.onMainThreadTaskFailed(item);
                        // The error dialog appears only while this fragment is active, so a load
                        // that fails after the user has left shows nothing.
                        if(isActive()) {
                            AllBeanHelper.showErrorDialog(context, item);
                        }
                    }

                    @Override
                    public void onMainThreadTaskFinish(Object item) {
                        super.onMainThreadTaskFinish(item);
                        mProgressView.setVisibility(View.GONE);
                        // The list counts as empty when there is no adapter or it has zero items.
                        // For example, 0 items makes the empty view VISIBLE and the delete-mode
                        // button GONE, while 3 items give the reverse.
                        int visibility = mAdapter == null || mAdapter.getCount() == 0 ?
                                View.VISIBLE : View.GONE;
                        mEmptyView.setVisibility(visibility);
                        deleteModeBtn.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Takes one id from a long press or swipe, or many from delete mode, and sends them all in one
     * call.
     */
    private void executeEndAlertsDelete(final String... closeAlrtIds) {
        mProgressView.setVisibility(View.VISIBLE);
        AllBeanHelper.closeAlertsDelete(mExecutorService, context,
                new AllBeanHelper.APISimpleListener() {
                    // Set on success, so that the finish callback leaves the progress view to the
                    // reload started there.
                    private boolean mReloadStarted;

                    @Override
                    public void onMainThreadTaskSuccess(Object item) {
                        super.onMainThreadTaskSuccess(item);
                        // A short confirmation toast is shown, then the list is reloaded from the
                        // server.
                        Toast.makeText(context, "削除しました", Toast.LENGTH_SHORT).show();
                        mReloadStarted = true;
                        executeEndAlertsList();
                    }

                    @Override
                    public void onMainThreadTaskFailed(Object item) {
                        super.onMainThreadTaskFailed(item);
                        if(isActive()) {
                            AllBeanHelper.showErrorDialog(context, item);
                        }
                    }

                    @Override
                    public void onMainThreadTaskFinish(Object item) {
                        super.onMainThreadTaskFinish(item);
                        // Only the progress view is reset here, unless a reload was started, whose
                        // own finish callback hides it. The empty view and the button are set by
                        // the reload's own finish callback.
                        if(!mReloadStarted) {
                            mProgressView.setVisibility(View.GONE);
                        }
                    }
                }, closeAlrtIds);
    }

    @Override
    protected void onChangeDeleteMode(boolean isDeleteMode) {
        mDeleteModeController.onChangedDeleteMode(isDeleteMode);
    }
}
