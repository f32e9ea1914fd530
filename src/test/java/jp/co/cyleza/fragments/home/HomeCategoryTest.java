/*
 * Follows the home category menu down into a concert category's subcategories and their
 * performances. It covers a child subcategory opened by a parent, a subcategory with no listings
 * that shows a dialog and stays on the category screen, and a menu entry that opens a web page on
 * the HOST_S host.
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
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.util.Const;

/** The home category menu, its subcategories (events/category) and their performances (events/subcategory). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeCategoryTest {

    @Test
    public void subcategoriesLeadToTheirPerformancesAndAnEmptyOneSaysSo() {
        new AppStart().start();
        step("tap:カテゴリ");
        step("tap:コンサート");
        // The category screen lists its subcategories first and then its performances.
        assertTrue(texts().startsWith("コンサート | チケット | J-POP | 男性アイドル | 女性アイドル | ロック | クラシック | スターライツ LIVE TOUR"));
        step("tap:J-POP"); // opens its child list
        step("tap:男性アイドル");
        // The child's header shows the path from its parent, "J-POP > 男性アイドル".
        assertTrue(texts().contains("J-POP > 男性アイドル | チケット | スターライツ LIVE TOUR | ホーム"));
        step("tap:スターライツ LIVE TOUR");
        // All four dates appear, and the first one, twenty days ahead, has two tickets.
        assertTrue(texts().contains("すべての公演日 | 4 | " + HomeFeedTest.dateOf(20) + " 東京 | 2"));
        step("back");
        // Backing out twice returns to the category screen.
        step("back");
        step("tap:クラシック");
        assertTrue(texts().contains("クラシック | チケット | ニューイヤー・クラシックコンサート | ホーム"));
        step("back");
        step("tap:女性アイドル"); // nothing listed there
        // The empty subcategory shows a dialog instead of a list.
        assertTrue(texts().startsWith("掲載中のチケットはありません"));
        step("tap:OK");
        // OK closes the dialog and leaves the category screen current.
        assertTrue(HomeFeedTest.current() instanceof HomeCategoryFragment);
        step("back");
        step("tap:カテゴリ");
        step("tap:公式リセール"); // a web page entry of the menu
        assertTrue(HomeFeedTest.current() instanceof WebViewFragment);
        // The web fragment's argument holds the page URL, built from HOST_S and the official
        // resale path.
        assertEquals(Const.HOST_S + "/sys/official.php", ((WebViewSerializableItem) HomeFeedTest.current().getArgumentsSerializable()).url);
    }
}
