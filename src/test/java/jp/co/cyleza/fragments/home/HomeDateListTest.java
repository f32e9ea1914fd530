/*
 * Covers a performance's date list. A date opens its tickets. The sell button sends a non-member
 * to the login first, and after logging in it opens the entry page for that performance. A
 * performance without dates offers a new-ticket alert instead.
 */
package jp.co.cyleza.fragments.home;

import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.fragments.mypage.NewAlertSettingKouenOnlyFragment;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.util.Const;

/** A performance's dates (events/schedule), its sell button behind the login and the alert of one without dates. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeDateListTest {

    @Test
    public void datesListTicketsSellingAsksForTheLoginAndNoDatesOfferAnAlert() {
        new AppStart().start();
        step("tap:スターライツ LIVE TOUR");
        // Each date row shows its city and ticket count, and the sell button follows the last
        // date.
        assertTrue(texts().startsWith("スターライツ LIVE TOUR | チケット | すべての公演日 | 4 | " + HomeFeedTest.dateOf(20) + " 東京 | 2 | "
                + HomeFeedTest.dateOf(21) + " 東京 | 1 | " + HomeFeedTest.dateOf(35) + " 大阪 | 1 | 出品する"));
        // Tapping the third date opens that date's tickets, whose header names the city and date.
        step("tap:" + HomeFeedTest.dateOf(35) + " 大阪");
        assertTrue(texts().contains("大阪、" + HomeFeedTest.dateOf(35)));
        step("back");
        step("tap:出品する"); // the device's account is no member: the login comes first
        assertTrue(HomeFeedTest.current() instanceof LoginFragment);
        step("type:#multiuse_login_username=member@example.com");
        step("type:#multiuse_login_password=pass1234");
        step("tap:#multiuse_login_loginbutton");
        // Declining to move the device account's data finishes the login and continues to the
        // entry page.
        step("tap:引き継がない");
        assertTrue(HomeFeedTest.current() instanceof WebViewFragment);
        // The entry URL carries the performance id as kid, 101 here.
        assertEquals(Const.HOST_S + "/member/sys/ticketentry.php?kid=101", ((WebViewSerializableItem) HomeFeedTest.current().getArgumentsSerializable()).url);
        step("back");
        // Two backs return to home, through the web page and the date list.
        step("back");

        step("tap:スポーツ");
        step("tap:もっとみる");
        // This game has no tickets yet, so its screen shows the start notice and an empty message
        // in place of dates.
        step("tap:FCみなと ホーム開幕戦"); // no tickets yet: no dates, an alert instead
        assertTrue(texts().startsWith("FCみなと ホーム開幕戦 | チケット | FCみなと ホーム開幕戦のチケットは、試合の2週間前から受付開始 | 掲載中のチケットはありません。"));
        step("tap:新着アラートを登録する");
        assertTrue(HomeFeedTest.current() instanceof NewAlertSettingKouenOnlyFragment);
        // The alert form comes filled in with the performance's name.
        assertTrue(texts().contains("公演名 | FCみなと ホーム開幕戦"));
    }
}
