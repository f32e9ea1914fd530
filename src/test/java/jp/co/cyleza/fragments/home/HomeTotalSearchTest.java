/*
 * Covers a tag's total search: all dates and performances, narrowing to one date, and the full
 * list. A tag found by its kana reading that has no tickets shows a start notice and an empty
 * message, and its request button needs a member login.
 */
package jp.co.cyleza.fragments.home;

import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.fragments.multiuse.LoginFragment;

/** A tag's dates and performances (events/tagtotalsearch), and a tag without any. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTotalSearchTest {

    @Test
    public void aTagListsItsDatesAndPerformancesAndATagWithoutTicketsOffersARequest() {
        new AppStart().start();
        step("tap:アーティスト");
        step("tap:ミッドナイトブルー"); // search_target 1: the tag's total search
        // The header counts all dates, then each performance with its own count, then its dates.
        assertTrue(texts().startsWith("ミッドナイトブルー | チケット | すべての公演日 | 3 | ミッドナイトブルー ホールツアー | 3 | "
                + HomeFeedTest.dateOf(25) + " 愛知 | 2 | " + HomeFeedTest.dateOf(27) + " 福岡 | 1"));
        step("tap:" + HomeFeedTest.dateOf(27) + " 福岡");
        // Tapping a date opens the tag's ticket list narrowed to that date.
        assertTrue(HomeFeedTest.current() instanceof TicketTagListFragment);
        assertTrue(texts().contains("福岡、" + HomeFeedTest.dateOf(27)));
        // The Fukuoka date's list leaves out the Nagoya venue of the other date.
        assertFalse(texts().contains("名古屋センチュリーホール"));
        step("back");
        step("tap:すべての公演日");
        // "すべての公演日" lists both venues.
        assertTrue(texts().contains("名古屋センチュリーホール") && texts().contains("福岡ポートホール"));
        step("back");
        step("back");

        step("tap:キーワードで検索");
        // The reading typed in hiragana finds the tag whose name is written in katakana.
        step("type:#search_edit=にゅーかまー");
        step("tap:ニューカマーズ");
        // Without tickets, the tag screen shows its start notice and the empty message instead of
        // dates.
        assertTrue(texts().startsWith("ニューカマーズ | チケット | ニューカマーズのチケットは、10月1日(木) 10:00 受付開始予定 | 掲載中のチケットはありません。"));
        step("tap:公演をリクエストする"); // the request form is for members
        assertTrue(HomeFeedTest.current() instanceof LoginFragment);
    }
}
