/*
 * Builds the help screen. The layout is inflated here, and once the activity exists a
 * BaseHelpController is built over the inflated view. Its two navigation hooks are overridden so
 * that help links open fragments through this fragment's own navigation. Each time the screen
 * becomes active, onActive refreshes the title, the close button and the push switch, using the
 * controller already built in onActivityCreated.
 */
package jp.co.cyleza.fragments.multiuse;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.Serializable;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.ReproUtils;

public class AppHelpFragment extends BaseFragment {

    BaseHelpController baseHelpController;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_help, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller's constructor wires every row at once, so contentView must already hold
        // the inflated layout when this runs.
        baseHelpController = new BaseHelpController(contentView) {
            @Override
            protected void startWebViewFragment(String title, String url) {
                super.startWebViewFragment(title, url);
                // Only the URL reaches WebViewFragment; the title is passed to the super hook but
                // is not used by this override.
                WebViewFragment fragment = new WebViewFragment();
                fragment.setArgumentsSerializable(new WebViewSerializableItem(url));
                AppHelpFragment.this.startFragment(fragment);
            }

            @Override
            protected void startFragment(BaseFragment fragment, Serializable item) {
                super.startFragment(fragment, item);
                fragment.setArgumentsSerializable(item);
                AppHelpFragment.this.startFragment(fragment);
            }
        };

        AnalyticsUtils.sendScreen(getActivity(), "ご利用ガイド");
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setTitle("ご利用ガイド");

        // Re-runs the push setup on each activation, so the switch and the visibility of its row
        // follow the current saved value and login state.
        baseHelpController.executeInitPushSwitch();
        ReproUtils.track("screen_guide");
    }

    @Override
    protected void setActionBarBackButton() {
        Drawable icon = ContextCompat.getDrawable(context,R.drawable.ic_actionbar_delete);
        icon.setColorFilter(ContextCompat.getColor(context,R.color.icon_darker_gray), PorterDuff.Mode.SRC_IN);
        setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_LEFT, icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation happens only when the context is an Activity; otherwise the tap
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    /**
     * Forwards to the inherited two-argument startFragment with this fragment as the caller; the
     * overrides inside the controller reach it through AppHelpFragment.this.
     */
    private void startFragment(BaseFragment fragment) {
        startFragment(this,fragment);
    }
}
