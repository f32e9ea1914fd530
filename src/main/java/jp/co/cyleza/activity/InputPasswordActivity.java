/*
 * Hosts InputPasswordFragment with the launching intent's extras and a visible toolbar.
 * hasInitJsonObject always returns true, so this screen opens even when no initial JSON object
 * exists.
 */
package jp.co.cyleza.activity;

import android.os.Bundle;
import android.view.View;

import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.registration.InputPasswordFragment;

public class InputPasswordActivity extends BaseSecondActivity {

    @Override
    protected BaseFragment getRootFragment() {
        Bundle bundle = getIntent().getExtras();
        BaseFragment baseFragment = new InputPasswordFragment();
        baseFragment.setArguments(bundle);
        getActionBarView().setVisibility(View.VISIBLE);
        return baseFragment;
    }

    @Override
    protected boolean hasInitJsonObject() {
        return true;
    }
}
