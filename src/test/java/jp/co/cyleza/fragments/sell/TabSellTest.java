/*
 * Checks the Sell tab's button while logged out and while logged in. Logged out, it shows the
 * login label and opens the login screen. After login the app goes straight to the sell page in
 * the web view. Back on the tab, the button shows the sell label and opens the same page with no
 * login.
 */
package jp.co.cyleza.fragments.sell;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.MemberSteps.logIn;
import static jp.co.cyleza.MemberSteps.pageTitle;
import static jp.co.cyleza.MemberSteps.startNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.util.Const;

/** The Sell tab's sell page, behind the login gate while logged out. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabSellTest {

    @Test
    public void sellButtonAsksForALoginFirstThenOpensTheSellPage() {
        startNewUser();
        tap("#item2");
        assertEquals("ログイン（新規会員登録）", ((TextView) find("#sell_btn")).getText().toString());
        tap("#sell_btn");
        assertTrue(ManagerBean.getCurrentFragmanager().getFragment() instanceof LoginFragment);
        // Logging in from this gate lands on the sell page instead of returning to the Sell tab.
        logIn("引き継がない");
        String page = ((WebView) find("#webview")).getUrl();
        assertEquals(Const.HOST_S + "/member/sys/ticketentry.php", page);
        assertEquals("出品ページ", pageTitle(page));

        // After back the button's label has switched, and tapping it opens the same URL without
        // the login screen.
        step("back");
        assertEquals("出品する", ((TextView) find("#sell_btn")).getText().toString());
        tap("#sell_btn");
        assertEquals(page, ((WebView) find("#webview")).getUrl());
    }
}
