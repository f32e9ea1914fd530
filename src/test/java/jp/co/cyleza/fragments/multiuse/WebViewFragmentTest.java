/*
 * Opens the sign-up page from My page and from the login screen, and checks the web view's address
 * and the page title that MemberSteps.pageTitle reads for it. The two addresses differ only in the
 * ref=app parameter, which the My page entry adds.
 */
package jp.co.cyleza.fragments.multiuse;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.MemberSteps.pageTitle;
import static jp.co.cyleza.MemberSteps.startNewUser;
import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.util.Const;

/** The sign-up pages open in the app's web view, at the stand-in's pages. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebViewFragmentTest {

    @Test
    public void signUpFromMyPageAndFromTheLoginScreenOpensTheSitesForm() {
        startNewUser();
        tap("#item4");
        tap("新規会員登録");
        String page = ((WebView) find("#webview")).getUrl();
        // The My page entry adds ref=app to the form address.
        assertEquals(Const.HOST_S + "/sys/user.php?com=form&ref=app", page);
        assertEquals("会員登録", pageTitle(page));
        // Back returns to My page, where the login button is tapped next.
        step("back");
        tap("ログイン");
        tap("#new_register");
        page = ((WebView) find("#webview")).getUrl();
        // The entry from the login screen opens the same form without ref=app.
        assertEquals(Const.HOST_S + "/sys/user.php?com=form", page);
        assertEquals("会員登録", pageTitle(page));
    }
}
