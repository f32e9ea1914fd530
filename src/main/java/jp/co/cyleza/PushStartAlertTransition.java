/*
 * Opens HomeDateListFragment for a start-alert push without any server request, so the progress
 * view passed to execute is left untouched. The StartAlertItem built from the push supplies the id
 * and name placed in a KouenSerializableItem, which is the new fragment's argument; the current
 * fragment starts it with a fade. The raw GCMItem is kept as well because choosing the analytics
 * event reads its type and message.
 */
package jp.co.cyleza;

import android.text.TextUtils;
import android.view.View;

import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.home.HomeDateListFragment;
import jp.co.cyleza.gcmservice.GCMItem;
import jp.co.cyleza.item.push.StartAlertItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.ReproUtils;

public class PushStartAlertTransition implements PushTransition {

    private UIActivityMain mActivityMain;
    private StartAlertItem mItem;
    private GCMItem mGCMItem;

    public PushStartAlertTransition(UIActivityMain activityMain, GCMItem item) {
        this.mActivityMain = activityMain;
        mItem = new StartAlertItem(item);
        mGCMItem = item;
    }

    @Override
    public void execute(View progress) {
        BaseFragment currentFragment = ManagerBean.getCurrentFragmanager().getFragment();
        // Analytics and navigation both depend on a current fragment; without one, execute does
        // nothing.
        if (currentFragment != null) {
            sendAnalystic();
            HomeDateListFragment fragment = new HomeDateListFragment();
            KouenSerializableItem item = new KouenSerializableItem(mItem.getKouenId(), mItem.getKouenName(), 0);
            fragment.setArgumentsSerializable(item);
            currentFragment.startFragment(currentFragment, fragment, R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Picks the tracking event from the push type. "sa_f" sends the start-alert event. "nostock"
     * sends one of two events depending on which fixed phrase the message contains, checked in
     * that order. Any other type, or a nostock message with neither phrase, sends nothing.
     */
    private void sendAnalystic() {
        if (TextUtils.isEmpty(mGCMItem.getType())) {
            return;
        }
        if (mGCMItem.getType().equals("sa_f")) {
            AnalyticsUtils.sendScreen(mActivityMain, "\u30d7\u30c3\u30b7\u30e5\u958b\u59cb\u30a2\u30e9\u30fc\u30c8");
            ReproUtils.track("push_start_alert");
        } else if (mGCMItem.getType().equals("nostock")) {
            if (mGCMItem.getMessage().contains("\u5728\u5eab\u304c\u3042\u308a\u307e\u305b\u3093\u3067\u3057\u305f")) {
                AnalyticsUtils.sendScreen(mActivityMain, "\u30d7\u30c3\u30b7\u30e5\u5728\u5eab\u306a\u3057");
                ReproUtils.track("push_not_stock");
            } else if (mGCMItem.getMessage().contains("\u30ad\u30e3\u30f3\u30bb\u30eb\u3068\u306a\u308a\u307e\u3057\u305f")) {
                AnalyticsUtils.sendScreen(mActivityMain,
                        "\u30d7\u30c3\u30b7\u30e5\u5728\u5eab\u306a\u3057\uff08\u30ad\u30e3\u30f3\u30bb\u30eb\uff09");
                ReproUtils.track("push_not_stock_cancel");
            }
        }
    }
}
