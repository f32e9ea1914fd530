/*
 * Walks the three home banners. Each banner is reached by swiping the pager and tapping the shared
 * click view. The checks are the bargain index and its narrowed tickets, the official-ticket intro
 * with its link to the dates, and a themed special whose entries open their dates.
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

/** The home banners' specials (events/special), the index of bargains and the official tickets. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventSpecialTest {

    @Test
    public void bannersOpenTheirSpecialsAndTheOfficialTicketsOpenThePerformanceDates() {
        new AppStart().start();
        step("tap:#click_view"); // bargains: an index by reading, tickets narrowed to bargains
        // The index lists each performance with its number of bargain tickets.
        assertTrue(texts().startsWith("お得なチケット特集 | チケット | 花月歌劇団 夏公演「星の海」 | 3 | スターライツ LIVE TOUR | 4 | "
                + "東京フェニックス vs 大阪ライオンズ | 3 | ミッドナイトブルー ホールツアー | 3 |"));
        step("tap:花月歌劇団 夏公演「星の海」");
        assertTrue(texts().contains("6,800"));
        // Only the bargain price 6,800 appears. The 9,500 ticket of the same performance is
        // filtered out.
        assertFalse(texts().contains("9,500"));
        step("back");
        // Two backs leave the ticket list and then the index, returning to home.
        step("back");

        // One swipe moves the pager to the second banner.
        step("swipe:#image_slide_view_pager");
        step("tap:#click_view");
        assertTrue(HomeFeedTest.current() instanceof OfficialTicketIntroFragment);
        assertTrue(texts().startsWith("公式チケット | チケット | スターライツ | 公式リセールで安心してチケットを取引できます。 | LIVE TOUR 東京公演"));
        step("tap:チケット一覧を見る");
        // The intro's button opens the tour's dates, with the first one twenty days from today.
        assertTrue(texts().startsWith("スターライツ LIVE TOUR | チケット | すべての公演日 | 4 | " + HomeFeedTest.dateOf(20) + " 東京"));
        step("back");
        step("back");

        // Another swipe reaches the third banner.
        step("swipe:#image_slide_view_pager");
        step("tap:#click_view");
        assertTrue(texts().startsWith("夏フェス特集 | チケット | スターライツ LIVE TOUR | ミッドナイトブルー ホールツアー | アニメフェス 2日間通し券 |"));
        step("tap:アニメフェス 2日間通し券");
        // The pass has a single date, fifty days ahead, with one ticket.
        assertTrue(texts().contains("すべての公演日 | 1 | " + HomeFeedTest.dateOf(50) + " 東京 | 1"));
    }
}
