/*
 * Runs one scenario end to end: the member logs in through AlertJobs, adds an end alert by
 * browsing categories and another by search, then deletes one with a long press and one through
 * selection mode. Each stage is checked on screen and against the alerts AllBeans returns for the
 * member. kept turns those alerts into sorted "kouen_id start_t" strings, so the comparison does
 * not depend on the order the server returns.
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
import jp.co.cyleza.webserver.AllBeans;

/**
 * The member adds listing-end alerts for a performance date through the categories and through the search, and
 * deletes them, from the start. The stand-in takes closealert/regist's start_t only as YYYYMMDD.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EndAlertJobTest {

    @Test
    public void addAndDeleteEndAlerts() {
        AlertJobs.loginAsMember();
        steps("tap:掲載終了アラート;tap:掲載終了アラートを追加;tap:カテゴリから探す;tap:コンサート;tap:男性アイドル;tap:スターライツ LIVE TOUR");
        String tokyo = AlertJobs.dateRow("東京"); // e.g. "2027/01/05 (火) 東京"
        steps("tap:" + tokyo + ";tap:登録する");
        assertTrue(texts(), texts().startsWith("登録が完了しました | OK"));

        steps("tap:OK;tap:掲載終了アラートを追加;type:#search_edit=ぞぞぞ");
        // A word with no match shows the no-prediction message instead of a list.
        assertTrue(texts(), texts().contains("予測ワードがありません"));
        steps("type:#search_edit=ミッド;tap:ミッドナイトブルー ホールツアー");
        String fukuoka = AlertJobs.dateRow("福岡");
        steps("tap:" + fukuoka + ";tap:登録する;tap:OK");
        // The first ten characters are the date: "2027/01/05 (火) 東京" gives "2027/01/05". The
        // assertion below expects it as "2027-01-05" after the slashes become dashes.
        String day1 = tokyo.substring(0, 10), day2 = fukuoka.substring(0, 10);
        assertTrue(texts(), texts().contains("スターライツ LIVE TOUR | " + day1) && texts().contains("ミッドナイトブルー ホールツアー | " + day2));
        String[] u = AlertJobs.user();
        // Sorted, the entries pair kouen_id 101 with the Tokyo date and 102 with the Fukuoka date.
        assertEquals(List.of("101 " + day1.replace('/', '-'), "102 " + day2.replace('/', '-')), kept(u));

        // A long press asks for confirmation, and OK deletes that single alert.
        steps("hold:スターライツ LIVE TOUR;tap:OK");
        assertFalse(texts(), texts().contains("スターライツ LIVE TOUR"));
        // The floating button switches to selection mode, and the delete button removes every
        // selected row at once.
        steps("tap:#fab_mode_btn;tap:ミッドナイトブルー ホールツアー;tap:選択したアラートを削除");
        assertTrue(texts(), texts().contains("掲載終了アラートは登録されていません"));
        assertEquals(List.of(), kept(u));
    }

    private static List<String> kept(String[] u) {
        // The three values from AlertJobs.user go first, and the trailing "1" and "100" are passed
        // as they stand. The list is empty when nothing is kept, which the final check relies on.
        return AllBeans.getInstance().closeAlertsList(u[0], u[1], u[2], "1", "100").getClosealert_array().stream()
                .map(a -> a.getKouen_id() + " " + a.getStart_t()).sorted().collect(Collectors.toList());
    }
}
