/*
 * Drives one session through launch, the first-launch pass and the member's login (declining the
 * migration offer), then opens the sell-complete link so that ReviewActivity comes up. The
 * satisfied path must end in a store intent. The unsatisfied path must send an opinion that
 * ApiStub records. Opening the same link a second time must not bring the prompt back.
 */
package jp.co.cyleza.activity;

import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.AppStart.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import stubs.api.ApiStub;

/** The sell-complete page (init review_dialog_array) brings up the review prompt, with its store and opinion paths. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReviewActivityTest {

    @Test
    public void sellCompletePagePromptsOnceWithStoreAndOpinionPaths() throws Exception {
        AppStart.launch();
        AppStart.passFirstLaunch();
        tap("出品");
        tap("ログイン（新規会員登録）");
        AppStart.step("type:#multiuse_login_username=member@example.com");
        AppStart.step("type:#multiuse_login_password=pass1234");
        tap("#multiuse_login_loginbutton");
        tap("引き継がない");
        AppStart.step("link:/member/sys/ticket.php?com=postend");
        // The link step opens the page at that path, and that page is what brings up the prompt.
        assertTrue(top() instanceof ReviewActivity);

        tap("満足している");
        tap("レビューを書く");
        // The app's last intent sent outside is the newest entry in AppStart.outside. Action and
        // data are joined with a space so that a failure shows both.
        Intent store = AppStart.outside.get(AppStart.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + top().getPackageName(), store.getAction() + " " + store.getDataString());
        AppStart.step("back"); // from the store back to the app
        // The taps that follow need the prompt's choice buttons on screen again.
        AppStart.step("back");

        // ApiStub.shared() outlives each test, so the nanoTime suffix makes sure the opinion
        // checked below is this run's.
        String opinion = "出品完了までが分かりやすかった " + System.nanoTime();
        tap("満足していない");
        tap("意見を送る");
        AppStart.step("type:#edit_text=" + opinion);
        tap("送信する");
        tap("OK");
        tap("OK"); // ご意見ありがとうございました。
        // The newest opinion ApiStub kept is the last in its list, and its text is under msg_txt.
        List<Map<String, String>> opinions = ApiStub.shared().opinions();
        assertEquals(opinion, opinions.get(opinions.size() - 1).get("msg_txt"));
        assertFalse(top() instanceof ReviewActivity);

        AppStart.step("link:/member/sys/ticket.php?com=postend"); // within term_day: no second prompt
        assertFalse(top() instanceof ReviewActivity);
    }
}
