/*
 * Drives the app through AppStart with VIEW intents, then reads which fragment ManagerBean reports
 * as current and what texts the screen shows. For cold-start cases, closedApp() runs first and the
 * link goes to StartActivity. For running-app cases, the link goes to UIActivityMain. Site links
 * are built on Const.HOST_S, app-scheme links on TransitionUtils.DEEP_LINK and marketing links on
 * ReproUtils.DEEP_LINK, and the marketing links route only when UIActivityMain receives them.
 */
package jp.co.cyleza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.R;
import jp.co.cyleza.activity.StartActivity;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.ManagerBean;
import stubs.api.ApiStub;

/**
 * Links open their screens, from a cold start (the link starts StartActivity) and while
 * the app runs (UIActivityMain gets it in onNewIntent). Intents for the stand-in's host and the app's
 * schemes are delivered explicitly, as no intent filter of the manifest names them.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LinkTransitionTest {

    /**
     * Encoded once so the name can travel as a query value; the header checks expect it back
     * decoded as the first item.
     */
    private static final String KOUEN = Uri.encode("スターライツ LIVE TOUR");

    /**
     * setClass makes the intent explicit, so the named activity receives it whatever the link's
     * scheme or host.
     */
    private static void open(Class<?> activity, String link) {
        AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), activity));
    }

    /** The app was used before and is closed now. */
    private static void closedApp() {
        AppStart.firstLaunch();
        AppStart.step("back");
    }

    private static String screen() {
        // Compares fragments by simple class name, so the tests need no import of each fragment
        // class.
        return ManagerBean.getCurrentFragmanager().getFragment().getClass().getSimpleName();
    }

    @Test
    public void siteTicketLinksOpenTheTicketLists() {
        closedApp();
        // The date is twenty days after ApiStub's today; BASIC_ISO_DATE writes it as yyyyMMdd (for
        // example 20240105), the form st carries.
        LocalDate date = ApiStub.today().plusDays(20);
        open(StartActivity.class, Const.HOST_S + "/sys/k/101.htm?st=" + date.format(DateTimeFormatter.BASIC_ISO_DATE) + "&pref_id=13&st_time=");
        assertEquals("TicketListFragment", screen());
        // texts() doubles as the failure message, so a failed check prints the whole screen.
        assertTrue(AppStart.texts(), AppStart.texts().contains("東京、" + date.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))));
        open(UIActivityMain.class, Const.HOST_S + "/sys/d/1.htm");
        assertEquals("TicketTagListFragment", screen());
        assertTrue(AppStart.texts(), AppStart.texts().startsWith("スターライツ | チケット | 絞り込み | 全日程"));
        // A path without ".htm" still opens the ticket list.
        open(UIActivityMain.class, Const.HOST_S + "/sys/k/101");
        assertEquals("TicketListFragment", screen());
    }

    @Test
    public void couponLinkOpensTheCouponPageOnMyPage() {
        AppStart.firstLaunch();
        open(UIActivityMain.class, Const.HOST_S + "/member/sys/coupon.php");
        assertEquals("WebViewFragment", screen());
        assertEquals(R.id.item4, ((UIActivityMain) AppStart.top()).getTabLayout().getSelectedItemId());
        // The expected URL is HOST_S joined with the coupon path from the init data that
        // StaticObject holds.
        assertEquals(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_coupon(),
                shadowOf(webView(AppStart.top().getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void appSchemeLinksOpenTheirScreens() {
        closedApp();
        open(StartActivity.class, TransitionUtils.DEEP_LINK + "://kouenlist?kid=101&name=" + KOUEN);
        assertEquals("HomeDateListFragment", screen());
        assertTrue(AppStart.texts(), AppStart.texts().startsWith("スターライツ LIVE TOUR | チケット | すべての公演日 | 4"));
        open(UIActivityMain.class, TransitionUtils.DEEP_LINK + "://appinquiry");
        assertEquals("AppQuestionFragment", screen());
    }

    @Test
    public void marketingLinksOpenTheirScreensOnlyWhileTheAppRuns() {
        closedApp();
        String link = ReproUtils.DEEP_LINK + "://TicketDateList?kouen_id=101&kouen_name=" + KOUEN;
        open(StartActivity.class, link);
        assertEquals("TabHome", screen()); // a cold start routes only the app's own scheme and the site's links
        open(UIActivityMain.class, link);
        assertEquals("HomeDateListFragment", screen());
        assertTrue(AppStart.texts(), AppStart.texts().startsWith("スターライツ LIVE TOUR | チケット | すべての公演日 | 4"));
    }

    /**
     * Searches the view tree depth first for the first WebView that is shown; a hidden one is
     * stepped into like any group, and null comes back when none is shown.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView && v.isShown()) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
