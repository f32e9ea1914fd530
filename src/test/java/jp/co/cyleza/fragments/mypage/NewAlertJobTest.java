/*
 * Runs one scenario in which a member builds new-ticket alerts through the condition screen. It
 * also checks the refusals for a missing keyword, a minimum above the maximum price, and a
 * category with neither place nor date. It then edits an alert and reads the stored alerts from
 * AllBeans to compare field values, before deleting by long press and in bulk. Every later step
 * depends on the screens and alerts the earlier steps left.
 */
package jp.co.cyleza.fragments.mypage;

import static jp.co.cyleza.AppStart.texts;
import static jp.co.cyleza.fragments.mypage.AlertJobs.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.bean.BeanNewAlertsDetailItem;
import jp.co.cyleza.webserver.AllBeans;

/** The member creates, previews, registers, edits and deletes new-ticket alerts from the start. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewAlertJobTest {

    @Test
    public void createEditAndDeleteNewAlerts() {
        AlertJobs.loginAsMember();
        steps("tap:新着速報;tap:新着速報を追加;tap:この条件で検索する");
        // With no keyword chosen, searching is refused.
        assertTrue(texts(), texts().startsWith("キーワードを指定してください | OK"));

        // A tag and its performance, Tokyo, a price range (min above max first), units and speed trade.
        steps("tap:OK;tap:#keyword_name_row;type:#search_edit=スター;tap:スターライツ;tap:#kouen_name_row;tap:スターライツ LIVE TOUR"
                + ";tap:#kouen_pref_row;scroll:東京;tap:東京;tap:#price_row;wheel:#news_price_set_mincost=20000;tap:決定");
        assertTrue(texts(), texts().startsWith("最低金額·最高金額の設定が不正です。 | OK"));
        steps("tap:OK;wheel:#news_price_set_mincost=8000;wheel:#news_price_set_maxcost=12000;tap:決定"
                + ";tap:#unit_row;tap:2枚以上;tap:#express_row;tap:スピード取引のみ;tap:この条件で検索する");
        // With 8,000 to 12,000 yen, two or more tickets and speed trade only, the count screen
        // reports 2 matching tickets.
        assertTrue(texts(), texts().contains("現在の該当チケット  | 2 |  件"));
        // Registering from the result screen and closing the done dialog returns to the alert
        // list.
        steps("tap:この条件で登録する;tap:OK");
        assertTrue(texts(), texts().contains("スターライツ LIVE TOUR | 東京"));

        // Edit: the saved conditions come back by name; anonymous delivery is added.
        steps("tap:スターライツ LIVE TOUR");
        assertTrue(texts(), texts().contains("一枚あたりの金額 | 8,000円 ～ 12,000円 | 名義 | 指定なし | 枚数 | 2枚以上 | スピード取引 | スピード取引のみ"));
        steps("tap:#anony_row;tap:匿名配送のみ;tap:この条件で検索する;tap:この条件で登録する;tap:OK");

        // A category from the keyword search, and a second tag in Aichi.
        steps("tap:新着速報を追加;tap:#keyword_name_row;type:#search_edit=コンサ;tap:コンサート;tap:この条件で検索する");
        // A category keyword alone is refused until a place or date is added, unlike the tag
        // above.
        assertTrue(texts(), texts().startsWith("開催地もしくは公演日を選択してください | OK"));
        steps("tap:OK;tap:#kouen_pref_row;scroll:東京;tap:東京;tap:この条件で検索する;tap:この条件で登録する;tap:OK");
        steps("tap:新着速報を追加;tap:#keyword_name_row;type:#search_edit=ミッド;tap:ミッドナイトブルー;tap:#kouen_pref_row;scroll:愛知;tap:愛知"
                + ";tap:この条件で検索する;tap:この条件で登録する;tap:OK");
        assertTrue(texts(), texts().contains("スターライツ LIVE TOUR | 東京 | コンサート | 東京 | ミッドナイトブルー | 愛知"));

        String[] u = AlertJobs.user();
        List<BeanNewAlertsDetailItem> kept = AllBeans.getInstance().newAlertsList(u[0], u[1], u[2], "1", "100").getPushalert_array();
        // Kouen 101 is the performance chosen for the first alert. get(0) fails if that alert is
        // missing.
        BeanNewAlertsDetailItem edited = kept.stream().filter(a -> a.getKouen_id().equals("101")).collect(Collectors.toList()).get(0);
        // Expected after choosing Tokyo, 8,000 to 12,000, two or more, speed only and anonymous
        // only: tag "1", pref "13", the two prices, then "2" for each of unit, express and anony.
        assertEquals(List.of("1", "13", "8000", "12000", "2", "2", "2"), List.of(edited.getTag_id(), edited.getPref_id(),
                edited.getPrice_i_min(), edited.getPrice_i_max(), edited.getUnit(), edited.getExpress(), edited.getAnony()));
        // Saving the edit must update the alert rather than add a second one for kouen 101.
        assertEquals(1, kept.stream().filter(a -> a.getKouen_id().equals("101")).count());
        // The category alert is kept with category "1", an empty tag and pref "13".
        assertTrue(kept.stream().anyMatch(a -> a.getCategory_id().equals("1") && a.getTag_id().isEmpty() && a.getPref_id().equals("13")));

        // Delete one after asking, then the other two at once.
        steps("hold:コンサート;tap:OK");
        assertFalse(texts(), texts().contains("コンサート"));
        steps("tap:#fab_mode_btn;tap:スターライツ LIVE TOUR;tap:ミッドナイトブルー;tap:選択したアラートを削除");
        assertFalse(texts(), texts().contains("スターライツ LIVE TOUR") || texts().contains("ミッドナイトブルー"));
        // Since && binds tighter than ||, the third condition is an empty tag together with
        // category "1", and none of the three alerts may remain.
        assertTrue(AllBeans.getInstance().newAlertsList(u[0], u[1], u[2], "1", "100").getPushalert_array().stream().noneMatch(a ->
                a.getKouen_id().equals("101") || a.getTag_id().equals("2") || a.getTag_id().isEmpty() && a.getCategory_id().equals("1")));
    }
}
