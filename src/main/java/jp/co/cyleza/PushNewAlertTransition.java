/*
 * Opens the ticket detail screen for a new-alert push. execute shows the given progress view and
 * asks AllBeanHelper.ticketsIdSearch for the ticket id taken from the push item, running the
 * request on this object's own executor. The listener's finish callback hides the progress view
 * again. On success, the first ticket in the result becomes the argument of a new
 * TicketDetailFragment, which the current fragment starts with a fade. On failure, the error goes
 * to AllBeanHelper's error dialog. Analytics are sent only on the path that actually navigates.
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

public class PushNewAlertTransition implements PushTransition {

    private UIActivityMain mActivityMain;
    private ThreadPoolExecutor mExecutorService;
    private NewAlertItem mItem;

    public PushNewAlertTransition(UIActivityMain activityMain, GCMItem item) {
        this.mActivityMain = activityMain;
        // Each transition object gets its own executor from CommonUtils; it is used for the search
        // request in execute.
        this.mExecutorService = CommonUtils.createSingleThreadExecutor();
        this.mItem = new NewAlertItem(item);
    }

    @Override
    public void execute(final View progress) {
        progress.setVisibility(View.VISIBLE);
        AllBeanHelper.ticketsIdSearch(mExecutorService, mActivityMain, mItem.getTicketId(), new
                AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object obj) {
                super.onMainThreadTaskSuccess(obj);
                BeanTicketsIdSearch item = (BeanTicketsIdSearch) obj;
                List<BeanTicketDetail> details = item.getTicket_array();
                // A null or empty ticket list ends the callback without navigating or tracking;
                // when there are several tickets only element 0 is used.
                if (details != null && !details.isEmpty()) {
                    TicketDetailFragment fragment = new TicketDetailFragment();
                    BaseFragment currentFragment = ManagerBean.getCurrentFragmanager().getFragment();
                    // With no current fragment there is nothing to start the detail screen from,
                    // so neither analytics nor navigation happen.
                    if (currentFragment != null) {
                        sendAnalystic();
                        fragment.setArgumentsSerializable(details.get(0));
                        currentFragment.startFragment(currentFragment, fragment, R.anim.fade_in, R.anim.fade_out);
                    }
                }
            }

            @Override
            public void onMainThreadTaskFailed(Object obj) {
                super.onMainThreadTaskFailed(obj);
                AllBeanHelper.showErrorDialog(mActivityMain, obj);
            }

            @Override
            public void onMainThreadTaskFinish(Object obj) {
                super.onMainThreadTaskFinish(obj);
                // Hiding the progress view here gives one place that undoes the VISIBLE set at the
                // start of execute, instead of doing it separately in the success and failure
                // callbacks.
                progress.setVisibility(View.GONE);
            }
        });
    }

    private void sendAnalystic() {
        // A push with an empty type is not tracked; otherwise one screen view and one Repro event
        // are sent.
        if (TextUtils.isEmpty(mItem.getType())) {
            return;
        }
        AnalyticsUtils.sendScreen(mActivityMain, "\u30d7\u30c3\u30b7\u30e5\u65b0\u7740\u901f\u5831");
        ReproUtils.track("push_new_alert");
    }
}
