/*
 * Hosts one web view fragment, passing it the intent's "url" extra, or an empty string when the
 * extra or the extras bundle is missing, and showing the action bar.
 */
package jp.co.cyleza.activity;

import android.os.Bundle;
import android.view.View;

import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.multiuse.WebViewForActivityFragment;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;

public class WebviewActivity extends BaseSecondActivity {
    @Override
    protected BaseFragment getRootFragment() {
        String url = "";
        Bundle bundle = getIntent().getExtras();
        if (null != bundle){
            url = bundle.getString("url","");
        }
        BaseFragment fragment = new WebViewForActivityFragment();
        fragment.setArgumentsSerializable(new WebViewSerializableItem(url, false));
        getActionBarView().setVisibility(View.VISIBLE);
        return fragment;
    }

    /**
     * Back presses go to the current fragment; super is not called, so the activity does not
     * handle back itself.
     */
    @Override
    public void onBackPressed() {
        BaseFragment f = ManagerBean.getCurrentFragmanager().getFragment();
        if(f != null) {
            f.onBackPressed();
        }
    }

}
