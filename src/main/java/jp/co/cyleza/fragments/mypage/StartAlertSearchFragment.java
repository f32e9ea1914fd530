/*
 * Tag search screen for start alerts; picking a tag opens the register screen with that tag as its
 * argument.
 */
package jp.co.cyleza.fragments.mypage;

import jp.co.cyleza.bean.BeanTagItem;
import jp.co.cyleza.fragments.base.BaseSearchTagFragment;

public class StartAlertSearchFragment extends BaseSearchTagFragment {

    @Override
    protected String searchType() {
        return "TYPE_TAG";
    }

    @Override
    protected void onTagClick(BeanTagItem beanTagItem) {
        StartAlertRegisterFragment fragment = new StartAlertRegisterFragment();
        startFragment(this, fragment, beanTagItem);
    }
}
