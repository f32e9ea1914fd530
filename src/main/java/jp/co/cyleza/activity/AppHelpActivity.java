/*
 * Hosts AppHelpFragment as the root of a second-level screen; unlike the guide and password
 * screens, it passes no intent extras to its fragment.
 */
package jp.co.cyleza.activity;

import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.AppHelpFragment;

public class AppHelpActivity extends BaseSecondActivity {

    @Override
    protected BaseFragment getRootFragment() {
        BaseFragment baseFragment = new AppHelpFragment();
        return baseFragment;
    }
}
