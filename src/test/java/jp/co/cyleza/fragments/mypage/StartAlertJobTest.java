/*
 * Runs one scenario: a logged-in member searches tags to add listing-start alerts and checks the
 * messages for an unknown word and a blank search. The member opens a tag's page from the list,
 * then deletes one alert by long press and the rest in selection mode. tags reads the member's
 * alerts from AllBeans as "tag_id:tag_txt" strings to check the stored state after adding and
 * after deleting.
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
import jp.co.cyleza.bean.BeanStartAlertItem;
import jp.co.cyleza.webserver.AllBeans;

/** The member adds listing-start alerts by tag, opens a tag's performances and deletes alerts from the start. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAlertJobTest {

    @Test
    public void addOpenAndDeleteStartAlerts() {
        AlertJobs.loginAsMember();
        steps("tap:掲載開始アラート;tap:掲載開始アラートを追加;type:#search_edit=ぞぞぞ");
        // A word with no match shows the no-prediction message.
        assertTrue(texts(), texts().contains("予測ワードはありません"));
        steps("type:#search_edit= ");
        // A blank search asks for a word instead of searching.
        assertTrue(texts(), texts().contains("検索ワードを入力してください"));
        steps("type:#search_edit=スター;tap:スターライツ;tap:登録する");
        assertTrue(texts(), texts().startsWith("登録が完了しました | OK"));
        steps("tap:OK;tap:掲載開始アラートを追加;type:#search_edit=ライオン;tap:大阪ライオンズ;tap:登録する;tap:OK"
                + ";tap:掲載開始アラートを追加;type:#search_edit=ミッド;tap:ミッドナイトブルー;tap:登録する;tap:OK");
        assertTrue(texts(), texts().contains("スターライツ | 大阪ライオンズ | ミッドナイトブルー"));
        String[] u = AlertJobs.user();
        // containsAll is used instead of equality, so order and any other stored alerts do not
        // affect the check. Only the final check after deletion requires an empty list.
        assertTrue(tags(u).containsAll(List.of("1:スターライツ", "4:大阪ライオンズ", "2:ミッドナイトブルー")));

        steps("tap:スターライツ");
        // Tapping an alert opens that tag's ticket page, starting with the tag and its
        // performance.
        assertTrue(texts(), texts().startsWith("スターライツ | チケット | スターライツ LIVE TOUR"));

        // back returns to the alert list before the long press.
        steps("back;hold:大阪ライオンズ;tap:OK");
        assertFalse(texts(), texts().contains("大阪ライオンズ"));
        steps("tap:#fab_mode_btn;tap:スターライツ;tap:ミッドナイトブルー;tap:選択したアラートを削除");
        assertTrue(texts(), texts().contains("掲載開始アラートは登録されていません"));
        assertEquals(List.of(), tags(u));
    }

    private static List<String> tags(String[] u) {
        List<BeanStartAlertItem> alerts = AllBeans.getInstance().startAlertsList(u[0], u[1], u[2], "1", "100").getStartAlertArray();
        return alerts.stream().map(a -> a.getTag_id() + ":" + a.getTag_txt()).collect(Collectors.toList());
    }
}
