/*
 * Runs keyword search from home. Suggestions come from events/search, opening one adds it to a
 * local history, and an empty box shows that history newest first. The delete button removes one
 * entry per tap until the empty message returns.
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

/** Keyword suggestions from events/search, the local search history and its delete button. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSearchTest {

    @Test
    public void suggestionsOpenPerformancesThatStayInTheHistoryUntilDeleted() {
        new AppStart().start();
        step("tap:キーワードで検索");
        // The history starts out empty.
        assertTrue(texts().contains("検索履歴はありません"));
        step("type:#search_edit=　"); // only a full-width space: no search, the history stays
        assertTrue(texts().contains("検索履歴はありません"));
        step("type:#search_edit=zzz");
        // A keyword matching nothing shows a no-suggestions message.
        assertTrue(texts().contains("予測ワードがありません"));
        step("type:#search_edit=とうきょう"); // reading in hiragana: the tag and both games
        assertTrue(texts().contains("東京フェニックス | 東京フェニックス vs 大阪ライオンズ | 大阪ライオンズ vs 東京フェニックス"));
        step("tap:大阪ライオンズ vs 東京フェニックス");
        // A suggestion opens that performance's dates.
        assertTrue(HomeFeedTest.current() instanceof HomeDateListFragment);
        step("back");
        step("type:#search_edit=ミッド");
        step("tap:ミッドナイトブルー ホールツアー");
        step("back");
        step("type:#search_edit=");
        // With the box cleared, the history shows newest first, so the last opened performance
        // leads.
        assertTrue(texts().contains("検索履歴 | 予測ワード | ミッドナイトブルー ホールツアー | 大阪ライオンズ vs 東京フェニックス"));
        step("tap:大阪ライオンズ vs 東京フェニックス"); // a history row opens its dates too
        assertTrue(texts().startsWith("大阪ライオンズ vs 東京フェニックス | チケット | すべての公演日"));
        step("back");
        step("tap:#delete");
        // The first delete removes the newest entry.
        assertFalse(texts().contains("ミッドナイトブルー"));
        step("tap:#delete");
        // A second delete empties the history.
        assertTrue(texts().contains("検索履歴はありません"));
    }
}
