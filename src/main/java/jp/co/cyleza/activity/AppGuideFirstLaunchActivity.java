/*
 * Hosts AppGuideFirstLaunchFragment as the root of a second-level screen, handing it the launching
 * intent's extras and hiding the toolbar. BaseActivity skips its permission check in onStart for
 * this activity.
 */
package jp.co.cyleza.activity;

import android.os.Bundle;
import android.view.View;

import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.AppGuideFirstLaunchFragment;

public class AppGuideFirstLaunchActivity extends BaseSecondActivity {

    @Override
    protected BaseFragment getRootFragment() {
        Bundle bundle = getIntent().getExtras();
        BaseFragment baseFragment = new AppGuideFirstLaunchFragment();
        baseFragment.setArguments(bundle);
        getActionBarView().setVisibility(View.GONE);
        return baseFragment;
    }
}
