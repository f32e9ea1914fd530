/*
 * Lists performances of one subcategory, using the subcategory id, query mode and name from a
 * KouenQuerySerializableItem argument. The fetched items go into the base adapter, and tapping one
 * opens HomeDateListFragment with the item wrapped in a KouenSerializableItem.
 */
package jp.co.cyleza.fragments.home;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import jp.co.cyleza.bean.BeanEventsSubCategory;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.fragments.base.BaseKouenListFragment;
import jp.co.cyleza.item.serializable.KouenQuerySerializableItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public class CategoryKouenListFragment extends BaseKouenListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mItem != null && mItem instanceof KouenQuerySerializableItem) {
            mQueryItem = (KouenQuerySerializableItem) mItem;
            // Passes "1" as from and "10000" as to in one request.
            executeEventsSearch(mQueryItem.subCategoryId, mQueryItem.queryMode, "1", "10000");
            mTitle = mQueryItem.categoryName;

            // analytics
            AnalyticsUtils.sendScreen(getActivity(), String.format("公演一覧（%s）", mTitle));
        } else {
            // Any other argument shows the empty dialog without sending a request.
            showEmptyDialog("掲載中のチケットはありません");
        }
    }

    @Override
    protected void onKouenClick(View v, BeanKouenItem item) {
        startFragment(this, new HomeDateListFragment(), new KouenSerializableItem(item));
    }

    private void executeEventsSearch(String genreID, final String mode, String from, String to){

        mProgress.setVisibility(View.VISIBLE);
        AllBeanHelper.eventsSubCategory(genreID, mode, from, to, mExecutorService, new AllBeanHelper.APISimpleListener(){

            @Override
            public void onMainThreadTaskSuccess(Object bean) {

                BeanEventsSubCategory beanEventsSubCategory = (BeanEventsSubCategory) bean;
                List<BeanKouenItem> kouenItems = beanEventsSubCategory.getKouentxt_array();

                // A null array shows the empty dialog; an empty array leaves the list empty
                // without it.
                if (kouenItems == null) {
                    showEmptyDialog("掲載中のチケットはありません");
                } else {
                    mAdapter.addAll(kouenItems);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMainThreadTaskFailed(Object bean) {
                super.onMainThreadTaskFailed(bean);
                // Skipped when this screen is no longer active.
                if(isActive()){
                    AllBeanHelper.showErrorDialog(context, bean);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object bean) {
                super.onMainThreadTaskFinish(bean);
                // Matches the VISIBLE set just before the request.
                mProgress.setVisibility(View.GONE);
            }
        });
    }
}
