/*
 * Routes search results: a performance opens HomeDateListFragment, a category opens
 * HomeCategoryFragment and a tag opens HomeTotalSearchListFragment, with searches run in
 * "webticket" mode.
 */
package jp.co.cyleza.fragments.home;

import jp.co.cyleza.appsflyer.AFTracker;
import jp.co.cyleza.fragments.base.BaseSearchFragment;
import jp.co.cyleza.item.serializable.CategorySerializableItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;

/**
 * ホームの検索
 */
public class HomeSearchFragment extends BaseSearchFragment {

    @Override
    protected void onKouenClick(KouenSerializableItem item, int type) {
        startFragment(this, new HomeDateListFragment(), item);
        // For type 1, the trimmed search text is also reported to AFTracker, after navigation has
        // started and only when the action bar edit text exists.
        if (type == 1) {
            if (mActionBarEditText != null) {
                AFTracker.sendSearchEvent(context, mActionBarEditText.getText().toString().trim());
            }
        }
    }

    @Override
    protected void onCategoryClick(CategorySerializableItem item) {
        startFragment(this, new HomeCategoryFragment(), item);
    }

    @Override
    protected void onTagClick(TagQuerySerializableItem item) {
        startFragment(this, new HomeTotalSearchListFragment(), item);
    }

    @Override
    protected String getQueryMode() {
        return "webticket";
    }
}
