package jp.co.cyleza.fragments.home;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.activity.AppGuideFirstLaunchActivity;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.util.AlwaysUseUtil;

/** Steps the ticket and watch job tests share: the start, user steps, the shown ticket list, the member's login, the app's user. */
public final class TicketJobs {

    private TicketJobs() {
    }

    /** A new user's first start: the terms, the guide's start button, the Home tab. */
    public static void start() {
        AppStart.launch();
        if (AppStart.top() instanceof AppGuideFirstLaunchActivity) {
            AppStart.tap("#register_btn");
            AppStart.tap("#start_now");
        }
    }

    /** User steps separated by ";", as AppStart's -Dsteps; after typing, waits for what the typing brings. */
    public static void steps(String steps) {
        for (String s : steps.split(";")) {
            AppStart.step(s);
            if (s.startsWith("type:")) AppStart.settle();
        }
    }

    /** Taps the first shown text that matches a pattern (a date row, whose date moves with today) and returns it. */
    public static String tapMatching(String regex) {
        String text = Arrays.stream(AppStart.texts().split(" \\| ")).filter(t -> t.matches(regex)).findFirst()
                .orElseThrow(() -> new AssertionError("nothing like " + regex + " on " + AppStart.texts()));
        AppStart.step("tap:" + text);
        return text;
    }

    /** The tickets of the shown list, in the order shown. */
    public static List<BeanTicketDetail> rows() {
        ListAdapter a = ((ListView) AppStart.find("#list_view")).getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        List<BeanTicketDetail> rows = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) rows.add((BeanTicketDetail) a.getItem(i));
        return rows;
    }

    /** The ticket ids of the shown list, in the order shown. */
    public static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (BeanTicketDetail t : rows()) ids.add(t.getTicket_id());
        return ids;
    }

    /** The screen shown in the current tab. */
    public static Class<?> screen() {
        return ManagerBean.getCurrentFragmanager().getFragment().getClass();
    }

    /** On the login screen: the member's mail and password, then no data migration. */
    public static void logInAsMember() {
        steps("type:#multiuse_login_username=member@example.com;type:#multiuse_login_password=pass1234;tap:#multiuse_login_loginbutton;tap:引き継がない");
    }

    /** The app's user as it sends it: uid, token, user type. */
    public static String[] user() {
        return new String[] {AlwaysUseUtil.getUserId(RuntimeEnvironment.getApplication()),
                AlwaysUseUtil.getUserToken(RuntimeEnvironment.getApplication()), AlwaysUseUtil.getUserType(RuntimeEnvironment.getApplication())};
    }
}
