/*
 * Tests signing in with a Twitter account from the login screen, using the account served by
 * Twitter Kit, 777002, which is not yet linked to a member. The first sign-in opens the re-login
 * screen. That screen offers the sign-up page, refuses a wrong password, and after the right one
 * asks to switch the member's linked account before logging in. After a logout, the same button
 * logs the member in directly without that screen. Login state is read through AlwaysUseUtil with
 * the application context.
 */
package jp.co.cyleza.fragments.oauth;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.AppStart.texts;
import static jp.co.cyleza.MemberSteps.MAIL;
import static jp.co.cyleza.MemberSteps.NAME;
import static jp.co.cyleza.MemberSteps.pageTitle;
import static jp.co.cyleza.MemberSteps.startNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.Const;

/**
 * Social login from the login screen's Twitter button, which signs in the Twitter Kit stand-in's
 * account (777002, not linked yet): the re-login screen (authorization/login, the link offer,
 * authorization/regconnect), then, after a logout, a login at once (authorization/exists).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OAuthReloginFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void twitterSignInLinksTheAccountByReloginThenLogsInAtOnce() {
        startNewUser();
        tap("#item4");
        tap("ログイン");
        tap("#twitter_login");
        // The re-login screen names the social account being linked.
        assertEquals("Twitterアカウント", ((TextView) find("#sns_account")).getText().toString());
        assertEquals("@mihon_taro", ((TextView) find("#sns_account_name")).getText().toString());

        // The sign-up page for this Twitter account is the stand-in's.
        tap("#new_register");
        String page = ((WebView) find("#webview")).getUrl();
        // The sign-up URL carries the provider, the outside uid 777002 and the nickname as query
        // parameters.
        assertEquals(Const.HOST_S + "/sys/user.php?com=form&ref=app&provider=twitter&outsideUid=777002&nickname=mihon_taro", page);
        assertEquals("会員登録", pageTitle(page));
        step("back");

        step("type:#multiuse_login_username=" + MAIL);
        step("type:#multiuse_login_password=wrongpass");
        tap("#multiuse_login_loginbutton");
        // A wrong password keeps the re-login screen and shows the error dialog.
        assertTrue(texts(), texts().startsWith("メールアドレスまたはパスワードが正しくありません"));
        tap("OK");
        step("type:#multiuse_login_password=pass1234");
        tap("#multiuse_login_loginbutton");
        // The member already has another Twitter account linked, and 変更する switches the link to
        // this one before login finishes.
        assertTrue(texts(), texts().startsWith("すでに別のTwitterアカウントで登録されています。 @mihon_taro のTwitterアカウントに変更いたしますか？"));
        tap("変更する");
        tap("引き継がない");
        assertEquals(NAME, ((TextView) find("#user_name")).getText().toString());

        tap("#user_layout");
        tap("ログアウト");
        tap("OK");
        assertFalse(AlwaysUseUtil.isLogin(app));
        tap("#item4");
        tap("ログイン");
        tap("#twitter_login");
        // Once linked, the second sign-in skips the re-login screen and logs in as member 100001
        // with the member's mail.
        assertFalse(texts(), texts().contains("Twitterアカウント"));
        assertEquals(NAME, ((TextView) find("#user_name")).getText().toString());
        assertEquals("100001", AlwaysUseUtil.getUserId(app));
        assertEquals(MAIL, AlwaysUseUtil.getUserEmail(app));
    }
}
