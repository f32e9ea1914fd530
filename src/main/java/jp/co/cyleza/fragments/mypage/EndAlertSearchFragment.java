/*
 * Search screen for adding end alerts: picking a performance opens EndAlertDateListFragment and
 * picking a category opens EndAlertCategoryListFragment, each given the chosen item.
 */
package jp.co.cyleza.fragments.mypage;

import jp.co.cyleza.fragments.base.BaseSearchFragment;
import jp.co.cyleza.item.serializable.CategorySerializableItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;

public class EndAlertSearchFragment extends BaseSearchFragment {


    @Override
    protected void onKouenClick(KouenSerializableItem item, int no) {
        startFragment(this, new EndAlertDateListFragment(), item);
    }

    @Override
    protected void onCategoryClick(CategorySerializableItem categoryItem) {
        startFragment(this,
                new EndAlertCategoryListFragment(), categoryItem);
    }
}
