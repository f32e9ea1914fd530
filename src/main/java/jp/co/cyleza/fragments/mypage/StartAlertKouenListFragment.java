/*
 * Performance list reached from a tag. When the fragment's item is a tag query, it searches that
 * tag's events, titles the screen with the tag name and sends a screen view naming it. Tapping a
 * performance opens the date list for it.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.view.View;

import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.fragments.base.BaseKouenListFragment;
import jp.co.cyleza.fragments.home.HomeDateListFragment;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;
import jp.co.cyleza.util.AnalyticsUtils;

/**
 * 新着速報公演一覧フラグメント
 */
public class StartAlertKouenListFragment extends BaseKouenListFragment{

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (mItem != null && mItem instanceof TagQuerySerializableItem) {
            TagQuerySerializableItem item = (TagQuerySerializableItem)mItem;
            // Passes the tag id, its query mode and the fixed strings "1" and "10000" to the
            // search.
            executeTagEventsSearch(item.tagId,item.queryMode,"1","10000");
            mTitle = item.tagName;
            AnalyticsUtils.sendScreen(getActivity(), String.format("公演一覧（%s）",mTitle));

        }
    }

    @Override
    protected void onKouenClick(View view, BeanKouenItem kouenItem) {
        // The tapped bean is wrapped in a serializable item so it can be handed to the date list
        // screen.
        KouenSerializableItem kouen = new KouenSerializableItem(kouenItem);
        startFragment(this, new HomeDateListFragment(), kouen);
    }
}
