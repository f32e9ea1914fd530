/*
 * Shows the user's new-alert list fetched from the server and drives everything done with it.
 * Tapping an alert opens a setting screen prefilled from that alert, while the footer and the
 * empty-view button open a blank one. A confirmed long press, a swipe or the multi-select delete
 * mode sends a delete request, and each successful delete reloads the list. Each finished load
 * decides whether the empty view or the delete-mode button is shown. The adapter is dropped in
 * onDestroyView, so server callbacks check it for null before use.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanNewAlertsDetailItem;
import jp.co.cyleza.bean.BeanNewAlertsList;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.multiuse.DeleteModeControllerImpl;
import jp.co.cyleza.item.CheckableItem;
import jp.co.cyleza.listener.OnTabSelectAnimListener;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.NewAlertSettingUtils;
import jp.co.cyleza.util.PrefUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.view.TextOnImageView;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewAlertListFragment extends BaseAlertListFragment {
    private NewAlertRecyclerAdapter mAdapter;
    /**
     * Made visible only after a finished load leaves the list empty.
     */
    private View mEmptyView;

    /**
     * Delete-mode toggle button; hidden when the tab or the fragment goes inactive and whenever
     * the loaded list is empty.
     */
    TextOnImageView deleteModeBtn;

    public NewAlertListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.new_alert_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initEmptyView();
        // The screen analytics event goes out once per activity creation, while the Repro event in
        // onActive is sent on every activation.
        AnalyticsUtils.sendScreen(getActivity(), "新着速報一覧");
    }

    @Override
    public void onActive() {
        super.onActive();
        setTitle("新着速報");
        // The list is fetched again on every activation, so changes made elsewhere show once this
        // fragment is active again.
        executeNewAlertsList();
        // Leaving the tab hides the mode button and turns delete mode off, so no selection
        // survives the switch.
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

        ReproUtils.track("screen_new_alert");
    }

    @Override
    public void onInActive() {
        deleteModeBtn.setVisibility(View.GONE);
        super.onInActive();
    }

    @Override
    public void onDestroyView() {
        // Emptying and dropping the adapter lets load callbacks that arrive afterwards skip
        // setData.
        if (mAdapter != null) {
            mAdapter.setData(null);
            mAdapter = null;
        }
        super.onDestroyView();
    }

    private void initViews() {
        mAdapter = new NewAlertRecyclerAdapter(context);
        mAdapter.setOnAlertEventListener(new BaseAlertRecyclerViewAdapter.OnAlertEventListener() {
            @Override
            public void onClick(Object o) {
                BeanNewAlertsDetailItem item = (BeanNewAlertsDetailItem) o;

                // Copies every field of the tapped alert into fresh edit data so the setting
                // screen opens prefilled. The owner, anony, express and unit ids become display
                // names through the init JSON from StaticObject, and the alert id ties the data to
                // this alert.
                NewAlertSettingEditData obj = new NewAlertSettingEditData();
                obj.setKouen(item.getKouen_id(), item.getKouen_txt());
                obj.setTagId(item.getTag_id());
                obj.setTagName(item.getTag_txt());
                obj.setCategoryId(item.getCategory_id());
                obj.setCategoryName(item.getCategory_txt());
                obj.setKouenPref(item.getPref_id(), PrefUtils.getPref(item.getPref_id()));
                obj.setPriceMin(item.getPrice_i_min());
                obj.setPriceMax(item.getPrice_i_max());
                obj.setKouenDate(item.getStart_t());
                InitJSONObject initJSONObject = StaticObject.getJObject();
                obj.setOwner(item.getOwner(), NewAlertSettingUtils.meigiIdToString(initJSONObject, item.getOwner()));
                obj.setAnony(item.getAnony(), NewAlertSettingUtils.anonyIdToString(initJSONObject, item.getAnony()));
                obj.setExpress(item.getExpress(), NewAlertSettingUtils.expressIdToString(initJSONObject, item.getExpress()));
                obj.setUnit(item.getUnit(), NewAlertSettingUtils.unitIdToString(initJSONObject, item.getUnit()));
                obj.setAlertId(item.getId_i());
                startSettingFragment(obj);
            }

            @Override
            public void onLongClick(final Object o, final int pos, final FrameLayout swipe) {
                // The confirmation names the kouen text, else the tag text, else the category
                // text; when all three are empty, no dialog is shown. Example: empty kouen text
                // and tag "X" give "Xを削除しますか？".
                String message = "";
                BeanNewAlertsDetailItem item = (BeanNewAlertsDetailItem) o;
                if (!TextUtils.isEmpty(item.getKouen_txt())) {
                    message = item.getKouen_txt();
                } else if (!TextUtils.isEmpty(item.getTag_txt())) {
                    message = item.getTag_txt();
                } else if (TextUtils.isEmpty(item.getCategory_txt())) {
                    return;
                } else {
                    message = item.getCategory_txt();
                }

                DialogUtils.showDialog(context, message + "を削除しますか？", (dialogInterface, i) -> {
                    BeanNewAlertsDetailItem item1 = (BeanNewAlertsDetailItem) o;
                    executeNewAlertsDelete(item1.getId_i());
                }, null, true, null);
            }

            @Override
            public void onRemove(Object o, int pos, FrameLayout swipe) {
                // A swipe deletes right away, without the confirmation that a long press asks for.
                BeanNewAlertsDetailItem item = (BeanNewAlertsDetailItem) o;
                executeNewAlertsDelete(item.getId_i());
            }

            @Override
            public void onAddButtonClick(BaseAlertRecyclerViewAdapter.FooterViewHolder holder) {
                // Passing null opens a blank setting screen for a new alert.
                startSettingFragment(null);
            }

            @Override
            public void onChangeItemChecked(List<? extends CheckableItem> items) {
                mDeleteModeController.onChangeItemChecked(items);
            }
        });

        mAdapter.setFooterText("新着速報を追加");
        mAdapter.setAdLocateTxt("新着速報");
        mRecyclerView.setAdapter(mAdapter);

        Button deleteBtn = (Button) findViewById(R.id.delete);
        deleteModeBtn = (TextOnImageView) findViewById(R.id.fab_mode_btn);

        // 削除モード切替ボタンのクリックイベント設定.
        mDeleteModeController = new DeleteModeControllerImpl(deleteModeBtn, deleteBtn, mAdapter);
        mDeleteModeController.setOvalButtonClickListener(view -> changeDeleteMode());

        // 削除ボタンクリックイベント設定.
        mDeleteModeController.setDeleteButtonClickListener(view -> {
            // Nothing is sent when no item is checked.
            String[] checkedIds = mAdapter.getCheckedIds().toArray(new String[0]);
            if (checkedIds.length > 0) {
                executeNewAlertsDelete(checkedIds);
            }
        });

        // ロングタップで編集モード開始.
        mDeleteModeController.setOvalButtonLongClickListener(view -> {
            // A long press toggles delete mode and, when that turns it on, shows the delete button
            // and checks every item at once.
            changeDeleteMode();

            if (mAdapter.isDeleteMode()) {
                deleteBtn.setVisibility(View.VISIBLE);
                mAdapter.allDeleteSelect();
            }
            return true;
        });
    }

    //一覧が空のときの画面
    private void initEmptyView() {
        mEmptyView = findViewById(R.id.empty);
        Button addBtn = (Button) mEmptyView.findViewById(R.id.add_btn);
        addBtn.setOnClickListener(view -> {
            ReproUtils.track("tap_new_alert_add");
            startSettingFragment(null);
        });
        // Stays hidden until a finished load finds the list empty.
        mEmptyView.setVisibility(View.GONE);
    }

    private void startSettingFragment(NewAlertSettingEditData settingData) {
        NewAlertSettingFragment fragment = new NewAlertSettingFragment();
        if (settingData != null) {
            // An alert with a kouen but neither a tag nor a category opens
            // NewAlertSettingKouenOnlyFragment. Example: tag "", category "" and kouen "123" pick
            // that screen, while a tag "5" keeps the regular one. A null argument skips both this
            // choice and setArgumentsSerializable.
            if (
                    TextUtils.isEmpty(settingData.getTagId()) &&
                            TextUtils.isEmpty(settingData.getCategoryId()) &&
                            !TextUtils.isEmpty(settingData.getKouenId())) {
                fragment = new NewAlertSettingKouenOnlyFragment();
            }
            fragment.setArgumentsSerializable(settingData);
        }

        startFragment(this, fragment);
    }

    private void executeNewAlertsList() {
        // Shown here and hidden in the finish callback.
        mProgressView.setVisibility(View.VISIBLE);
        AllBeanHelper.newAlertsList(mHandler, mExecutorService, context, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object o) {
                super.onMainThreadTaskSuccess(o);
                BeanNewAlertsList list = (BeanNewAlertsList) o;
                // The view may have been destroyed while the request was running.
                if (mAdapter != null) {
                    mAdapter.setData(list.getPushalert_array());
                }
                // Each successful load ends delete mode.
                setDeleteMode(false);
            }

            @Override
            public void onMainThreadTaskFailed(Object o) {
                super.onMainThreadTaskFailed(o);
                // An error shows a dialog only while this fragment is active.
                if (isActive()) {
                    AllBeanHelper.showErrorDialog(context, o);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object o) {
                super.onMainThreadTaskFinish(o);
                mProgressView.setVisibility(View.GONE);
                // Empty means there is no adapter or it has zero items. That state chooses between
                // the empty view and the mode button, and it is sent as a profile value telling
                // whether the user has any alert.
                boolean empty = (mAdapter == null || mAdapter.getCount() == 0);
                mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                deleteModeBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
                ReproUtils.sendProfData("新着速報設定経験有無",ReproUtils.booleanToKanji(!empty));
            }
        });
    }

    /**
     * Takes one id from a long press or swipe, or all the checked ids from delete mode, and
     * reloads the list after success.
     */
    private void executeNewAlertsDelete(String... id) {
        mProgressView.setVisibility(View.VISIBLE);
        AllBeanHelper.newAlertsDelete(mExecutorService, context, new AllBeanHelper.APISimpleListener() {
            // Per-request flag, set only on success.
            private boolean mReloadStarted;

            @Override
            public void onMainThreadTaskSuccess(Object o) {
                super.onMainThreadTaskSuccess(o);
                Toast.makeText(context, "削除しました", Toast.LENGTH_SHORT).show();
                // Set before the reload starts, so this request's own finish callback leaves the
                // progress view alone.
                mReloadStarted = true;
                executeNewAlertsList();
            }

            @Override
            public void onMainThreadTaskFailed(Object o) {
                super.onMainThreadTaskFailed(o);
                if (isActive()) {
                    AllBeanHelper.showErrorDialog(context, o);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object o) {
                super.onMainThreadTaskFinish(o);
                // A started reload hides the progress view in its own finish callback.
                if (!mReloadStarted) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
        }, id);
    }

    @Override
    protected void onChangeDeleteMode(boolean isDeleteMode) {
        // Forwards each delete-mode change to the controller built in initViews.
        mDeleteModeController.onChangedDeleteMode(isDeleteMode);
    }
}
