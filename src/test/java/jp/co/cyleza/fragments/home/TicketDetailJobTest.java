/*
 * Covers the ticket detail, watching a ticket, and the signed sign-on address used to buy on the
 * site. The watch test reads the ticket's watcher count from the list row first, then checks that
 * each toggle moves three things together by one: the icon's selected state, the watch list kept
 * by AllBeans, and UserDataUtil's count. The buying tests take the browser Intent that
 * AppStart.outside records, then replay its address with open(), which stops at redirects so the
 * 302, Location and Set-Cookie can be checked.
 */
package jp.co.cyleza.fragments.home;

import static jp.co.cyleza.fragments.home.TicketJobs.logInAsMember;
import static jp.co.cyleza.fragments.home.TicketJobs.rows;
import static jp.co.cyleza.fragments.home.TicketJobs.screen;
import static jp.co.cyleza.fragments.home.TicketJobs.start;
import static jp.co.cyleza.fragments.home.TicketJobs.steps;
import static jp.co.cyleza.fragments.home.TicketJobs.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.SingleSignOnUtil;
import jp.co.cyleza.util.UserDataUtil;
import jp.co.cyleza.webserver.AllBeans;

/** A ticket's detail, watching it, and buying it on the site through the signed auths/sign address. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TicketDetailJobTest {

    @Test
    public void theDetailWatchesAndUnwatchesTheTicketAndCountsItsWatchers() {
        start();
        steps("tap:スターライツ LIVE TOUR;tap:すべての公演日");
        // The base count comes from ticket 1004's row bean, so the later checks compare against it
        // plus one rather than a fixed number; get() throws if 1004 is not in the list.
        int watchers = Integer.parseInt(rows().stream().filter(t -> t.getTicket_id().equals("1004")).findFirst().get().getWatch_count());
        steps("tap:スタンド 連番");
        // texts() joins the shown texts with " | ", so this checks that the price, its unit and
        // the ticket ID label appear side by side.
        assertTrue(AppStart.texts(), AppStart.texts().contains("11,000 | 円 | チケットID | 1004"));

        steps("tap:#action_bar_right_img1");
        assertTrue(AppStart.find("#action_bar_right_img1").isSelected());
        assertTrue(watched("1004"));
        // UserDataUtil keeps the count as a string, keyed by ticket id.
        assertEquals(String.valueOf(watchers + 1), UserDataUtil.getWatchdataCnt().get("1004"));
        steps("back");
        // Back on the list, the row shows the raised count, so the list refreshes from the watch.
        assertTrue(AppStart.texts(), AppStart.texts().contains("スタンド 連番 | 2 | 枚 | 連番 | 11,000 | 円 | " + (watchers + 1)));

        steps("tap:スタンド 連番;tap:#action_bar_right_img1");
        assertFalse(AppStart.find("#action_bar_right_img1").isSelected());
        assertFalse(watched("1004"));
        // Unwatching returns the count to its starting value instead of lowering it further.
        assertEquals(String.valueOf(watchers), UserDataUtil.getWatchdataCnt().get("1004"));

        // A ticket already sold has no order button.
        steps("back;tap:安い順;tap:スタンド 3階");
        assertTrue(AppStart.texts(), AppStart.texts().contains("このチケットは購入できません") && !AppStart.texts().contains("購入手続きへ"));

        // A ticket whose seller has not published the face photo says so, whatever bottom icons follow.
        steps("back;tap:高い順;tap:アリーナ 4枚（バラ可）");
        assertEquals(View.VISIBLE, AppStart.find("#meigi_unpublished").getVisibility());
    }

    @Test
    public void buyingAsksForALoginThenOpensTheSignedOrderPageInTheBrowser() throws Exception {
        start();
        steps("tap:スターライツ LIVE TOUR;tap:すべての公演日;tap:スタンド 連番;tap:購入手続きへ");
        // A user who is not logged in is sent to LoginFragment by the order button.
        assertEquals(LoginFragment.class, screen());
        // The recorded outside intents are counted before the login, so a single new browser
        // intent can be told apart later.
        int opened = AppStart.outside.size();
        // The password differs from the one logInAsMember types, so this login fails.
        steps("type:#multiuse_login_username=member@example.com;type:#multiuse_login_password=pass123;tap:#multiuse_login_loginbutton");
        assertTrue(AppStart.texts(), AppStart.texts().startsWith("メールアドレスまたはパスワードが正しくありません | OK"));
        // A failed login opens nothing outside the app.
        assertEquals(opened, AppStart.outside.size());

        steps("tap:OK");
        logInAsMember();
        Intent browser = AppStart.outside.get(AppStart.outside.size() - 1);
        assertEquals(opened + 1, AppStart.outside.size());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri signed = browser.getData();
        // The order page that the signed address must finally lead to, with this ticket's id as
        // tid.
        String order = Const.HOST_S + "/member/sys/order.php?tid=1004&exp=1";
        // Clearing the query leaves only the sign endpoint, so the base address is checked apart
        // from its parameters.
        assertEquals(Const.API_BASE_URL + "/auths/sign", signed.buildUpon().clearQuery().build().toString());
        // os, app version, the member's uid, the stored token and the order address each travel as
        // their own query parameter.
        assertEquals(List.of("2", Const.versionName, "100001", user()[1], order), List.of(signed.getQueryParameter("os"),
                signed.getQueryParameter("appliver"), signed.getQueryParameter("uid"), signed.getQueryParameter("token"), signed.getQueryParameter("url")));

        // The browser: the stand-in takes the signed address, logs the member in and sends it to the order page.
        HttpURLConnection sign = open(signed.toString());
        assertEquals(302, sign.getResponseCode());
        assertEquals(order, sign.getHeaderField("Location"));
        HttpURLConnection page = open(order);
        // The cookie from the sign response is passed on, so the order page sees the logged-in
        // member.
        page.setRequestProperty("Cookie", sign.getHeaderField("Set-Cookie"));
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("path /member/sys/order.php?tid=1004&exp=1"));
        assertTrue(html, html.contains("ログイン中: 見本 花子"));
    }

    @Test
    public void theSignedAddressCarriesEachParameterOfTheTargetAndOnlyItsOwnSaltedCodeIsTaken() throws Exception {
        start();
        // The target has an empty exp and an extra from parameter, so the signed address must
        // carry each parameter unchanged, empty ones included.
        String target = Const.HOST_S + "/member/sys/order.php?tid=1002&exp=&from=app";
        // A one-element array lets the callback store the address it receives.
        String[] url = new String[1];
        SingleSignOnUtil.generateSignCode(RuntimeEnvironment.getApplication(), target, u -> url[0] = u);
        // Lets the sign request finish and its callback run before url[0] is read.
        AppStart.settle();
        Uri signed = Uri.parse(url[0]);
        assertEquals(List.of(user()[0], user()[1], target), List.of(signed.getQueryParameter("uid"), signed.getQueryParameter("token"),
                signed.getQueryParameter("url")));
        // The code must be exactly 32 lowercase hex digits.
        assertTrue(url[0], signed.getQueryParameter("code").matches("[0-9a-f]{32}"));

        // Replaces everything from code= onward with the reversed code, so this relies on code
        // being the last parameter.
        String forged = url[0].replaceAll("code=.*", "code=" + new StringBuilder(signed.getQueryParameter("code")).reverse());
        assertEquals(403, open(forged).getResponseCode());
        HttpURLConnection sign = open(url[0]);
        assertEquals(302, sign.getResponseCode());
        assertEquals(target, sign.getHeaderField("Location"));
    }

    /** The app's user watches the ticket, as the stand-in keeps it. */
    private static boolean watched(String ticketId) {
        String[] u = user();
        // Asks for the user's watches with the user's uid, token and type, and matches any
        // returned ticket id.
        return AllBeans.getInstance().watchesList(u[0], u[1], u[2], "1", "1", "1000").getTicket_array().stream()
                .map(BeanTicketDetail::getTicket_id).anyMatch(ticketId::equals);
    }

    /** A GET as a browser sends it, without following a redirect. */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its headers stay readable; nothing is sent
        // until a response method is called.
        c.setInstanceFollowRedirects(false);
        return c;
    }
}
