/*
 * Base for alert lists shown in a RecyclerView with a delete mode: it inflates the shared layout,
 * sets up a vertical list with dividers, and leaves loading items and handling deletion to
 * subclasses. Delete mode changes only through setDeleteMode, which calls the subclass hook
 * onChangeDeleteMode when the value actually changes. Each activation turns delete mode off, and a
 * back press while it is on turns it off and returns false.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.cyleza.R;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.DeleteModeController;
import jp.co.cyleza.view.decoration.DividerItemDecoration;

/**
 * 削除モードを持つアラートリストの基底Fragment
 */
public abstract class BaseAlertListFragment extends BaseFragment {

    protected DeleteModeController mDeleteModeController;
    protected RecyclerView mRecyclerView;
    protected View mProgressView;

    private boolean isDeleteMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_alert_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarGuideButton();
        setActionBarBackButton();
        setDeleteMode(false);
    }

    @Override
    public boolean onBackPressed() {
        if(isDeleteMode) {
            setDeleteMode(false);
            return false;
        } else {
            return true;
        }
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mProgressView = findViewById(R.id.progress);

        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, false));
    }

    /**
     * Takes a boxed Boolean, so null throws NullPointerException on unboxing. A call with the
     * current value does nothing, so setDeleteMode(false) in onActive notifies the subclass only
     * if delete mode was on.
     */
    public void setDeleteMode(Boolean deleteMode) {
        if(isDeleteMode != deleteMode) {
            isDeleteMode = deleteMode;
            onChangeDeleteMode(deleteMode);
        }
    }

    public void changeDeleteMode() {
        setDeleteMode(!isDeleteMode);
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    protected abstract void onChangeDeleteMode(boolean isDeleteMode);
}
