/*
 * Opens a tag's performances and picks the one with zero tickets. The empty screen offers a
 * new-ticket alert, prefilled with the performance's name, and a sell button that requires a
 * login. A performance with tickets opens its ticket list instead.
 */
package jp.co.cyleza.fragments.home;

import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.texts;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.mypage.NewAlertSettingKouenOnlyFragment;

/** A tag's performance without tickets offers a new-ticket alert or selling. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeKouenListEmptyTest {

    @Test
    public void aPerformanceWithoutTicketsOffersAnAlertOrSelling() {
        new AppStart().start();
        step("tap:アーティスト");
        step("tap:スターライツ");
        // Each performance shows its ticket count, four and zero.
        assertTrue(texts().contains("スターライツ LIVE TOUR | 4 | スターライツ ファンミーティング | 0"));
        step("tap:スターライツ LIVE TOUR"); // with tickets: its list
        assertTrue(HomeFeedTest.current() instanceof TicketListFragment);
        step("back");
        step("tap:スターライツ ファンミーティング");
        // A count of zero picks the empty screen instead of a ticket list.
        assertTrue(HomeFeedTest.current() instanceof HomeKouenListEmptyFragment);
        assertTrue(texts().startsWith("スターライツ ファンミーティング | チケット | スターライツ ファンミーティング | 掲載中のチケットはありません。 | 新着アラートを登録する | 出品する"));
        step("tap:新着アラートを登録する");
        assertTrue(HomeFeedTest.current() instanceof NewAlertSettingKouenOnlyFragment);
        // The alert form names the performance it was opened from.
        assertTrue(texts().contains("公演名 | スターライツ ファンミーティング"));
        step("back");
        step("tap:出品する"); // selling is for members
        // The device's account is not a member, so the login screen opens.
        assertTrue(HomeFeedTest.current() instanceof LoginFragment);
    }
}
