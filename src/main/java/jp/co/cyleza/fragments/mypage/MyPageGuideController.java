/*
 * Adapts the shared help controller to the My Page tab. Every screen that the base class asks to
 * open is handed to TabMyPage.startFragmentFromMyPage, so it opens inside that tab. onStart tracks
 * the screen and refreshes the push switch; onStop does nothing.
 */
package jp.co.cyleza.fragments.mypage;

import android.view.View;

import java.io.Serializable;

import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.BaseHelpController;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.ReproUtils;

public class MyPageGuideController extends BaseHelpController implements MyPageControllerCallBacks {

    private TabMyPage mTabMyPage;

    public MyPageGuideController(TabMyPage myPage, View view) {
        super(view);

        mTabMyPage = myPage;

        // The banner ad is set once, at construction, into the base class's mAdLayout and mAdImage
        // under a fixed placement label.
        CommonUtils.setBannerAd(view.getContext(), mAdLayout, mAdImage, "マイページ_ガイドFAQ");
    }

    @Override
    public void onStart() {
        ReproUtils.track("screen_guide");
        executeInitPushSwitch();
    }

    @Override
    public void onStop() {

    }

    /**
     * The base implementation runs first. Then only the url is passed on as the WebViewFragment
     * arguments; the title is not used here.
     */
    @Override
    protected void startWebViewFragment(String title, String url) {
        super.startWebViewFragment(title, url);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArgumentsSerializable(new WebViewSerializableItem(url));
        mTabMyPage.startFragmentFromMyPage(fragment);
    }

    @Override
    protected void startFragment(BaseFragment fragment, Serializable serializableItem) {
        super.startFragment(fragment, serializableItem);

        // The arguments must be attached before the fragment is handed to the tab.
        fragment.setArgumentsSerializable(serializableItem);
        mTabMyPage.startFragmentFromMyPage(fragment);
    }
}
