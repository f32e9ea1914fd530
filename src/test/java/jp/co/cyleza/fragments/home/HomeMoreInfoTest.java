/*
 * Checks a home tab's "more" list in popularity, reading and schedule order. Only the rows below a
 * fixed header change between orders. A row opens its performance's dates, while the header row
 * with the search box opens nothing.
 */
package jp.co.cyleza.fragments.home;

import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.texts;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;

/** A home tab's "more" list (events/genremore) in its three orders. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeMoreInfoTest {

    @Test
    public void theMoreListComesInThreeOrdersAndOpensThePerformanceDates() {
        new AppStart().start();
        step("tap:もっとみる");
        // The header and the order buttons stay the same in all three orders, so each assertion
        // checks only the rows that follow.
        String head = "人気 | チケット | キーワードで検索 | 人気順 | 50音順 | 日程順 | ";
        // Popularity is the initial order.
        assertTrue(texts().startsWith(head + "スターライツ LIVE TOUR | 花月歌劇団 夏公演「星の海」 | 東京フェニックス vs 大阪ライオンズ | ミッドナイトブルー ホールツアー | アニメフェス 2日間通し券 |"));
        step("tap:50音順");
        // Reading order sorts by the performances' readings, so the display names do not follow
        // kana order.
        assertTrue(texts().startsWith(head + "アニメフェス 2日間通し券 | 花月歌劇団 夏公演「星の海」 | スターライツ LIVE TOUR | 東京フェニックス vs 大阪ライオンズ | ミッドナイトブルー ホールツアー |"));
        step("tap:日程順");
        // Schedule order starts with the earliest date.
        assertTrue(texts().startsWith(head + "東京フェニックス vs 大阪ライオンズ | 花月歌劇団 夏公演「星の海」 | スターライツ LIVE TOUR | ミッドナイトブルー ホールツアー | アニメフェス 2日間通し券 |"));
        step("tap:ミッドナイトブルー ホールツアー");
        // Three dates in total, with two tickets for the Aichi date and one for Fukuoka.
        assertTrue(texts().startsWith("ミッドナイトブルー ホールツアー | チケット | すべての公演日 | 3 | " + HomeFeedTest.dateOf(25) + " 愛知 | 2 | "
                + HomeFeedTest.dateOf(27) + " 福岡 | 1"));
        step("back");
        ListView list = (ListView) AppStart.find("#list_view");
        list.performItemClick(list.getChildAt(0), 0, 0); // the header row around the search box is no performance
        AppStart.settle();
        // Clicking the header row leaves the more list current.
        assertTrue(HomeFeedTest.current() instanceof HomeMoreInfoFragment);
        step("tap:キーワードで検索"); // the list's own search box
        // The search box inside the list opens the search screen.
        assertTrue(HomeFeedTest.current() instanceof HomeSearchFragment);
    }
}
