/*
 * Loads the kouen of a genre from the events sub-category API and lists them; tapping a kouen
 * opens its date list for the end alert flow. Loading starts in onActivityCreated only when the
 * passed item is a KouenQuerySerializableItem. That item also supplies the sub-category id, the
 * query mode, the title and the screen name sent to analytics.
 */
package jp.co.cyleza.fragments.mypage;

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

public class EndAlertKouenListFragment extends BaseKouenListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(mItem != null && mItem instanceof KouenQuerySerializableItem) {
			mQueryItem  = (KouenQuerySerializableItem) mItem;
			// Rows 1 to 10000 are asked for in one call, so this list does no paging.
			executeEventsSearch(mQueryItem.subCategoryId, mQueryItem.queryMode, "1", "10000");
			mTitle = mQueryItem.categoryName;
			AnalyticsUtils.sendScreen(getActivity(), String.format("公演一覧（%s）", mTitle));
		}
	}

	/**
	 * 公演クリック時に遷移
	 */
	@Override
	protected void onKouenClick(View v, BeanKouenItem kouenItem) {
		KouenSerializableItem item = new KouenSerializableItem(kouenItem);
		EndAlertDateListFragment fr = new EndAlertDateListFragment();
		startFragment(EndAlertKouenListFragment.this, fr, item);
	}

	private void executeEventsSearch(final String s_genre, final String s_mode,
			final String s_start, final String s_end) {

		// プログレス表示
		mProgress.setVisibility(View.VISIBLE);
		AllBeanHelper.eventsSubCategory(s_genre, s_mode, s_start, s_end,
				mExecutorService, new AllBeanHelper.APISimpleListener() {
					@Override
					public void onMainThreadTaskSuccess(Object obj) {
						BeanEventsSubCategory category = (BeanEventsSubCategory) obj;
						List<BeanKouenItem> list = category.getKouentxt_array();
						// A missing array shows the empty-state dialog and leaves the list as it
						// was.
						if(list == null) {
							showEmptyDialog("掲載中のチケットはありません");
							return;
						}

						mAdapter.addAll(list);
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onMainThreadTaskFailed(Object result) {
						super.onMainThreadTaskFailed(result);
						if(isActive()) {
							AllBeanHelper.showErrorDialog(context, result);
						}
					}

					@Override
					public void onMainThreadTaskFinish(Object result) {
						super.onMainThreadTaskFinish(result);
						// The progress view hides once the call ends, whether it succeeded or
						// failed.
						mProgress.setVisibility(View.GONE);
					}
				});
	}

}
