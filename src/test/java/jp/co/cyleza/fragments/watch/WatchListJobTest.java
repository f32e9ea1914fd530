/*
 * Checks watching on a ticket list and on the Watch tab, using TicketJobs to start the app, log in
 * and read the shown ticket ids. watched reads the member's watches from AllBeans, and
 * ApiStub.lastCall shows the parameters of the app's latest call. The tests cover the star
 * toggling a watch, the Watch tab's three sort orders and multi-delete, and an expired token
 * logging out and sending the member to the login screen. The stored list is compared with the
 * screen to check they agree.
 */
package jp.co.cyleza.fragments.watch;

import static jp.co.cyleza.fragments.home.TicketJobs.ids;
import static jp.co.cyleza.fragments.home.TicketJobs.logInAsMember;
import static jp.co.cyleza.fragments.home.TicketJobs.screen;
import static jp.co.cyleza.fragments.home.TicketJobs.start;
import static jp.co.cyleza.fragments.home.TicketJobs.steps;
import static jp.co.cyleza.fragments.home.TicketJobs.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.webserver.AllBeans;
import stubs.api.ApiStub;

/** The Watch tab (sort, bulk delete, a lost login) and the star on a ticket list. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WatchListJobTest {

    @Test
    public void theStarOnATicketListWatchesAndUnwatches() throws Exception {
        start();
        // After sorting cheapest first, the star belongs to the row of ticket 1005.
        steps("tap:スターライツ LIVE TOUR;tap:すべての公演日;tap:安い順;tap:#star");
        assertEquals(List.of("1005"), watched());
        assertTrue(AppStart.find("#star").isSelected());
        // lastCall returns the parameters of the latest watches/regist request, so the app must
        // send the starred ticket's id.
        assertEquals("1005", ApiStub.shared().lastCall("watches/regist").get("ticket_id"));
        steps("tap:#star");
        assertEquals(List.of(), watched());
        assertFalse(AppStart.find("#star").isSelected());
    }

    @Test
    public void theWatchTabSortsByDateAndPriceAndDeletesSeveralAtOnce() throws Exception {
        start();
        String[] u = user();
        // The watches are added directly through AllBeans in an order that matches none of the
        // sorts below, so each sort is seen to reorder the list.
        for (String id : new String[] {"1005", "1001", "1003"}) AllBeans.getInstance().watchesRegist(u[0], u[1], u[2], id);
        steps("tap:ウォッチ");
        // Opening the tab requests order "1". The cheap and expensive sorts request "2" and "3".
        assertEquals("1", ApiStub.shared().lastCall("watches/list").get("order"));
        assertEquals(List.of("1001", "1003", "1005"), ids()); // by date, then time: 1001 and 1003 share a day
        steps("tap:安い順");
        assertEquals("2", ApiStub.shared().lastCall("watches/list").get("order"));
        assertEquals(List.of("1005", "1001", "1003"), ids());
        steps("tap:高い順");
        assertEquals("3", ApiStub.shared().lastCall("watches/list").get("order"));
        assertEquals(List.of("1003", "1001", "1005"), ids());

        // In edit mode the rows labelled スタンド 3階 and アリーナ 連番 are selected and deleted, leaving
        // only 1003 both on screen and in the stored list.
        steps("tap:編集;tap:スタンド 3階;tap:アリーナ 連番;tap:削除");
        assertEquals(List.of("1003"), ids());
        assertEquals(List.of("1003"), watched());
    }

    @Test
    public void aLostLoginLogsOutAndAsksToLogInAgain() throws Exception {
        start();
        steps("tap:ウォッチ");
        ApiStub.shared().expireTokens(user()[0]);
        // Reloading makes a call with the expired token.
        steps("tap:#action_bar_right_img1"); // reload
        assertTrue(AppStart.texts(), AppStart.texts().startsWith("ログイン情報が無効です。再度ログインしてください。 | OK"));
        assertEquals(LoginFragment.class, screen());
        assertTrue(AlwaysUseUtil.isLoginOut(RuntimeEnvironment.getApplication()));

        // Logged out, a star on a ticket list asks for the login too; after it the member's watch list shows.
        steps("tap:OK;back;tap:ホーム;tap:スターライツ LIVE TOUR;tap:すべての公演日;tap:#star");
        assertEquals(LoginFragment.class, screen());
        logInAsMember();
        steps("tap:ウォッチ");
        assertFalse(ids().isEmpty());
        // The list on screen must match the stored watches item for item, in the same order.
        assertEquals(watched(), ids());
    }

    /** The ticket ids the app's user watches, as the stand-in keeps them. */
    private static List<String> watched() {
        String[] u = user();
        // The three values from user go first, and the trailing "1", "1" and "1000" are passed as
        // they stand.
        return AllBeans.getInstance().watchesList(u[0], u[1], u[2], "1", "1", "1000").getTicket_array().stream()
                .map(BeanTicketDetail::getTicket_id).collect(Collectors.toList());
    }
}
