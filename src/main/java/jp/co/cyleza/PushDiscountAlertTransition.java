/*
 * Handles a price-cut push by looking up the pushed ticket id through an API call on a
 * single-thread executor made per transition, showing the given progress view until the call
 * finishes. On success it opens a detail screen for the first ticket in the result; on failure it
 * shows an error dialog. Analytics are sent only when navigation actually happens and the item's
 * type is non-empty.
 */
package jp.co.cyleza;

import android.text.TextUtils;
import android.view.View;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.bean.BeanTicketsIdSearch;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.home.TicketDetailFragment;
import jp.co.cyleza.gcmservice.GCMItem;
import jp.co.cyleza.item.push.NewAlertItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public class PushDiscountAlertTransition implements PushTransition {

    private NewAlertItem mItem;
    private UIActivityMain mActivityMain;
    /**
     * Created once in the constructor and handed to every lookup this instance starts.
     */
    private ThreadPoolExecutor mExecutorService;

    public PushDiscountAlertTransition(UIActivityMain activityMain, GCMItem item) {
        mActivityMain = activityMain;
        mExecutorService = CommonUtils.createSingleThreadExecutor();
        mItem = new NewAlertItem(item);
    }

    public void execute(final View progress) {
        // The caller must pass a non-null view; it is shown here and hidden again in
        // onMainThreadTaskFinish.
        progress.setVisibility(View.VISIBLE);
        AllBeanHelper.ticketsIdSearch(mExecutorService, mActivityMain, mItem.getTicketId(),
            new AllBeanHelper.APISimpleListener() {

                @Override
                public void onMainThreadTaskSuccess(Object obj) {
                    super.onMainThreadTaskSuccess(obj);
                    // The success result is cast to BeanTicketsIdSearch, so this call must deliver
                    // that type.
                    BeanTicketsIdSearch ticketsIdSearch = (BeanTicketsIdSearch) obj;
                    List<BeanTicketDetail> bean = ticketsIdSearch.getTicket_array();

                    // An empty or missing ticket array ends here without navigation or analytics;
                    // hiding the progress view is left to the finish callback.
                    if (bean == null || bean.isEmpty()) {
                        return;
                    }

                    TicketDetailFragment fragment = new TicketDetailFragment();

                    BaseFragment currentFragment = ManagerBean.getCurrentFragmanager().getFragment();
                    if (currentFragment != null) {
                        sendAnalystic();
                        // Only the first ticket is shown, even when several match.
                        fragment.setArgumentsSerializable(bean.get(0));
                        currentFragment.startFragment(currentFragment, fragment, R.anim.fade_in, R.anim.fade_out);
                    }
                }

                @Override
                public void onMainThreadTaskFailed(Object obj) {
                    super.onMainThreadTaskFailed(obj);
                    // The error dialog is built from the failure object the helper passes back.
                    AllBeanHelper.showErrorDialog(mActivityMain, obj);
                }

                @Override
                public void onMainThreadTaskFinish(Object obj) {
                    super.onMainThreadTaskFinish(obj);
                    progress.setVisibility(View.GONE);
                }
            });
    }

    private void sendAnalystic() {
        if (TextUtils.isEmpty(mItem.getType())) {
            return;
        }
        // プッシュ値下げ
        AnalyticsUtils.sendScreen(mActivityMain, "プッシュ値下げ");

        ReproUtils.track("push_price_cut");
    }
}
