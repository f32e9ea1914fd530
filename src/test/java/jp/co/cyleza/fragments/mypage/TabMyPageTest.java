/*
 * Tests My page: the summary counts, coupons and badge, the bought and sold trade lists with their
 * status tabs, the notices, and the reaction to an expired token. memberOnMyPage starts a new user
 * and logs in from the My page tab. text and count read labels from the current screen. opensPage
 * taps an item and checks that the web view loaded the expected path under Const.HOST_S with the
 * expected title, then goes back, so the caller stays on the screen it started from.
 */
package jp.co.cyleza.fragments.mypage;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.AppStart.texts;
import static jp.co.cyleza.MemberSteps.NAME;
import static jp.co.cyleza.MemberSteps.logIn;
import static jp.co.cyleza.MemberSteps.pageTitle;
import static jp.co.cyleza.MemberSteps.shows;
import static jp.co.cyleza.MemberSteps.startNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.Const;
import stubs.api.ApiStub;

/** My page: its summary, the bought and sold tickets, the notices, and an ended login. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabMyPageTest {

    /**
     * Needed by AlwaysUseUtil to read the login state after the expired-token dialog.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void memberOnMyPage() {
        startNewUser();
        tap("#item4");
        tap("ログイン");
        logIn("引き継がない");
    }

    private static String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** The number a count cell shows. */
    private static String count(String id) {
        // The number sits in the first child of the cell's ViewGroup, not in the cell itself.
        return ((TextView) ((ViewGroup) find(id)).getChildAt(0)).getText().toString();
    }

    /** Opens the web page behind a tap, checks the stand-in serves it, and goes back. */
    private static void opensPage(String what, String path, String title) {
        tap(what);
        String page = ((WebView) find("#webview")).getUrl();
        assertEquals(Const.HOST_S + path, page);
        assertEquals(title, pageTitle(page));
        step("back");
    }

    @Test
    public void summaryShowsTheMembersCountsCouponsAndBadge() {
        startNewUser();
        tap("#item4");
        // Before login the count cell shows "-" instead of a number.
        assertEquals("-", count("#buy_trade"));
        tap("ログイン");
        logIn("引き継がない");
        assertEquals(NAME, text("#user_name"));
        assertEquals("本人確認済み", text("#user_identification"));
        assertEquals("有効期限:2027/03/31", text("#limit_date_text"));
        String counts = String.join(",", count("#buy_trade"), count("#buy_post_end"), count("#sell_post"), count("#sell_trade"),
                count("#sell_post_end"), text("#coupon_count"), text("#stamp_count"));
        // The order is bought trading, bought ended, selling, sold trading, sold ended, coupons,
        // stamps, giving "1,1,1,1,0,2,5".
        assertEquals("1,1,1,1,0,2,5", counts);
        opensPage("#coupon_count_btn", "/member/sys/coupon.php", "クーポン");
        opensPage("#friend_invite_btn", "/member/sys/invite.php", "友達招待");
    }

    @Test
    public void tradeListsShowEachStatusAndOpenTheTradePage() {
        memberOnMyPage();
        tap("#buy_trade");
        assertTrue(texts(), texts().contains("スターライツ LIVE TOUR | 東京 | 東京シティアリーナ | スタンド 3階 | 8,000"));
        ListView list = (ListView) find("#list_view");
        list.performItemClick(list.getChildAt(0), 0, 0); // the header row with the status tabs is no trade
        // Lets the click's work finish before the texts are read. The list must still show the
        // same trade afterwards.
        AppStart.settle();
        assertTrue(texts(), texts().contains("スターライツ LIVE TOUR | 東京 | 東京シティアリーナ | スタンド 3階 | 8,000"));
        // Each status tab swaps the list, here to the ended bought trades.
        tap("#mypage_buy_info_post_end");
        assertTrue(texts(), texts().contains("花月歌劇団 夏公演「星の海」 | 兵庫 | 花月大劇場 | 2階 B席 | 6,000"));
        opensPage("花月歌劇団 夏公演「星の海」", "/member/sys/trade.php?tid=1014", "取引画面");
        // opensPage already went back once. This extra back leaves the bought list so that
        // #sell_post on My page can be tapped.
        step("back");
        tap("#sell_post");
        assertTrue(texts(), texts().contains("ミッドナイトブルー ホールツアー | 福岡 | 福岡ポートホール | 1階 後方 | 8,200"));
        tap("#mypage_sell_info_trade");
        assertTrue(texts(), texts().contains("大阪ライオンズ vs 東京フェニックス"));
        tap("#mypage_sell_info_post_end");
        // The trade shown under trading must not appear under ended, where the empty view shows
        // instead.
        assertFalse(texts(), texts().contains("大阪ライオンズ vs 東京フェニックス"));
        assertTrue(shows("#empty"));
    }

    @Test
    public void noticesOpenTheirPages() {
        memberOnMyPage();
        tap("#mypage_tab_notice");
        assertTrue(texts(), texts().contains("システムメンテナンスのお知らせ"));
        assertTrue(texts(), texts().contains("利用規約改定のお知らせ"));
        opensPage("スピード取引を始めました", "/sys/info.php?id=2", "お知らせ");
    }

    @Test
    public void anEndedLoginIsClearedAndTheLoginScreenOpens() throws Exception {
        memberOnMyPage();
        // Expires the tokens of member 100001 in ApiStub, so the next call My page makes with them
        // fails.
        ApiStub.shared().expireTokens("100001");
        // Switching to the first tab and back makes My page load again with the expired token.
        tap("#item1");
        tap("#item4");
        assertTrue(texts(), texts().startsWith("ログイン情報が無効です。再度ログインしてください。"));
        tap("OK");
        // After OK the app is logged out and the login screen is current.
        assertTrue(AlwaysUseUtil.isLoginOut(app));
        assertTrue(ManagerBean.getCurrentFragmanager().getFragment() instanceof LoginFragment);
    }
}
