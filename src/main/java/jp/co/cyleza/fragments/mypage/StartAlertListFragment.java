/*
 * Shows the user's start alerts in a list loaded from the server and handles three actions.
 * Tapping a row opens that alert's tag list, the footer or the empty-view button opens the tag
 * search, and alerts can be deleted one at a time or in bulk. onActivityCreated builds the adapter
 * and the delete-mode controller, and each onActive starts a reload. The load's finish callback
 * chooses between the empty view and the delete-mode button. A successful delete reloads the list,
 * so the progress view stays up until that reload finishes.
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
import jp.co.cyleza.bean.BeanStartAlertItem;
import jp.co.cyleza.bean.BeanStartAlertsList;
import jp.co.cyleza.fragments.multiuse.DeleteModeControllerImpl;
import jp.co.cyleza.item.CheckableItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;
import jp.co.cyleza.listener.OnTabSelectAnimListener;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.view.TextOnImageView;
import jp.co.cyleza.webserver.AllBeanHelper;

public class StartAlertListFragment extends BaseAlertListFragment {

    /**
     * Package-private and handed to the delete-mode controller; its visibility is also set by
     * onActive, onInActive, the tab listener and the load finish callback.
     */
    TextOnImageView deleteModeBtn;
    private StartAlertRecyclerAdapter mAdapter;
    private View mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_alert_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initEmptyView();
        AnalyticsUtils.sendScreen(getActivity(), "開始アラート一覧");
    }

    @Override
    public void onActive() {
        super.onActive();
        setTitle("掲載開始アラート");
        executeStartAlertsList();
        // Shows the button at once when the previous data still has rows; the load started just
        // above sets it again when it finishes.
        if (mAdapter != null && mAdapter.getCount() != 0) {
            deleteModeBtn.setVisibility(View.VISIBLE);
        }
        // Leaving the tab hides the delete-mode button and ends delete mode, so checked rows do
        // not stay selected while another tab is shown.
        getTabLayout().setOnTabSelectAnimListener(new OnTabSelectAnimListener() {
            @Override
            public void onTabSelectActiveAnim() {
            }

            @Override
            public void onTabSelectInActiveAnim() {
                deleteModeBtn.setVisibility(View.GONE);
                setDeleteMode(false);
            }
        });
    }

    @Override
    public void onInActive() {
        deleteModeBtn.setVisibility(View.GONE);
        super.onInActive();
    }

    @Override
    public void onDestroyView() {
        // Once mAdapter is null, list responses that arrive later skip setData, and the finish
        // callback counts the list as empty.
        if (mAdapter != null) {
            mAdapter.setData(null);
            mAdapter = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onChangeDeleteMode(boolean isDeleteMode) {
        mDeleteModeController.onChangedDeleteMode(isDeleteMode);
    }

    private void initViews() {
        mAdapter = new StartAlertRecyclerAdapter(context);
        mAdapter.setOnAlertEventListener(new BaseAlertRecyclerViewAdapter.OnAlertEventListener() {
            @Override
            public void onClick(Object object) {
                // The adapter's rows hold BeanStartAlertItem objects, so the cast matches what it
                // binds; the tag id and text become the query for the next screen.
                BeanStartAlertItem item = (BeanStartAlertItem) object;
                ReproUtils.track("tap_start_alert_add");
                StartAlertKouenListFragment starAlertKouenListFragment = new StartAlertKouenListFragment();
                startFragment(StartAlertListFragment.this, starAlertKouenListFragment, new TagQuerySerializableItem(item.getTag_id(), item.getTag_txt()));
            }

            @Override
            public void onLongClick(Object object, int position, FrameLayout swipe) {
                BeanStartAlertItem item = (BeanStartAlertItem) object;
                // A long press deletes only after the user confirms in the dialog, while onRemove
                // below deletes a swiped row with no prompt.
                DialogInterface.OnClickListener deleteOkListener = (dialog, which) -> executeStartAlertsDelete(item.getTag_id(), item.getId_i());
                DialogUtils.showDialog(StartAlertListFragment.this.context, item.getTag_txt() + "を削除しますか？", deleteOkListener, null, true, null);
            }

            @Override
            public void onRemove(Object object, int position, FrameLayout swipe) {
                BeanStartAlertItem item = (BeanStartAlertItem) object;
                executeStartAlertsDelete(item.getTag_id(), item.getId_i());
            }

            @Override
            public void onAddButtonClick(BaseAlertRecyclerViewAdapter.FooterViewHolder footerViewHolder) {
                ReproUtils.track("tap_start_alert_add");
                startAlertSearchFragment();
            }

            @Override
            public void onChangeItemChecked(List<? extends CheckableItem> list) {
                mDeleteModeController.onChangeItemChecked(list);
            }
        });
        mAdapter.setFooterText("掲載開始アラートを追加");
        mRecyclerView.setAdapter(mAdapter);

        Button deleteBtn = findViewById(R.id.delete);
        deleteModeBtn = findViewById(R.id.fab_mode_btn);
        mDeleteModeController = new DeleteModeControllerImpl(deleteModeBtn, deleteBtn, mAdapter);
        mDeleteModeController.setOvalButtonClickListener((view) -> changeDeleteMode());
        mDeleteModeController.setDeleteButtonClickListener((view) -> {
            // Collects the ids of the checked rows; with nothing checked, no delete request is
            // sent.
            String[] ids = mAdapter.getCheckedIds().toArray(new String[0]);
            if (ids.length > 0) {
                executeStartAlertsDelete(ids);
            }
        });
    }

    private void initEmptyView() {
        mEmptyView = findViewById(R.id.empty);
        Button addBtn = mEmptyView.findViewById(R.id.add_btn);
        addBtn.setOnClickListener(view -> {
            ReproUtils.track("tap_start_alert_add");
            startAlertSearchFragment();
        });
        // Starts hidden; the load's finish callback decides whether it appears.
        mEmptyView.setVisibility(View.GONE);
    }

    private void startAlertSearchFragment() {
        StartAlertSearchFragment fragment = new StartAlertSearchFragment();
        startFragment(this, fragment);
    }


    private void executeStartAlertsList() {
        // The progress view stays visible until onMainThreadTaskFinish hides it.
        mProgressView.setVisibility(View.VISIBLE);
        AllBeanHelper.startAlertsList(
                mExecutorService,
                context,
                new AllBeanHelper.APISimpleListener() {

                    @Override
                    public void onMainThreadTaskSuccess(Object bean) {
                        super.onMainThreadTaskSuccess(bean);
                        BeanStartAlertsList beanStartAlertsList = (BeanStartAlertsList) bean;
                        // The view may have been destroyed before the response arrives, which sets
                        // mAdapter to null; delete mode is then reset against the new data.
                        if (mAdapter != null) {
                            mAdapter.setData(beanStartAlertsList.getStartAlertArray());
                        }
                        setDeleteMode(false);
                    }

                    @Override
                    public void onMainThreadTaskFailed(Object object) {
                        super.onMainThreadTaskFailed(object);
                        // The error dialog appears only while this fragment is the active one.
                        if(isActive()) {
                            AllBeanHelper.showErrorDialog(StartAlertListFragment.this.context, object);
                        }
                    }

                    @Override
                    public void onMainThreadTaskFinish(Object object) {
                        super.onMainThreadTaskFinish(object);
                        mProgressView.setVisibility(View.GONE);
                        // With 0 rows, the empty view is VISIBLE and the delete-mode button is
                        // GONE; with 3 rows it is the other way round, so exactly one of the two
                        // shows.
                        int visibility = (mAdapter == null || mAdapter.getCount() == 0) ? View.VISIBLE : View.GONE;
                        mEmptyView.setVisibility(visibility);
                        deleteModeBtn.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
                    }
                });
    }


    /**
     * Bulk deletion sends every checked id together with an empty tag id.
     */
    private void executeStartAlertsDelete(String[] alertIds) {
        executeStartAlertsDelete("", alertIds);
    }

    /**
     * A single-row delete passes the row's tag id and its one alert id through the varargs.
     */
    private void executeStartAlertsDelete(String tagId, String... alertIds) {
        mProgressView.setVisibility(View.VISIBLE);
        AllBeanHelper.startAlertsDelete(
                mExecutorService,
                context,
                new AllBeanHelper.APISimpleListener() {
                    // Set only on success, and kept per request because each call builds a new
                    // listener.
                    private boolean mReloadStarted;

                    @Override
                    public void onMainThreadTaskSuccess(Object bean) {
                        super.onMainThreadTaskSuccess(bean);
                        // After the toast the list is reloaded, so the removed rows disappear and
                        // the empty view and button are recomputed.
                        Toast.makeText(StartAlertListFragment.this.context, "削除しました", Toast.LENGTH_SHORT).show();
                        mReloadStarted = true;
                        executeStartAlertsList();
                    }

                    @Override
                    public void onMainThreadTaskFailed(Object object) {
                        super.onMainThreadTaskFailed(object);
                        if(isActive()) {
                            AllBeanHelper.showErrorDialog(StartAlertListFragment.this.context, object);
                        }
                    }

                    @Override
                    public void onMainThreadTaskFinish(Object object) {
                        super.onMainThreadTaskFinish(object);
                        // A started reload hides the progress view in its own finish callback.
                        if(!mReloadStarted) {
                            mProgressView.setVisibility(View.GONE);
                        }
                    }
                },
                tagId,
                alertIds
        );
    }
}
