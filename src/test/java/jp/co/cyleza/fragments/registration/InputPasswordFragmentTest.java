package jp.co.cyleza.fragments.registration;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.AppStart.texts;
import static jp.co.cyleza.AppStart.top;
import static jp.co.cyleza.MemberSteps.startNewUser;
import static org.junit.Assert.assertEquals;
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
import jp.co.cyleza.activity.InputPasswordActivity;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.Const;

/** The mail-confirmation link of the stand-in's pending sign-up reg0001 (used once per run of the stand-in). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InputPasswordFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void confirmationLinkSetsThePasswordAndLandsOnTheLinksPageOnce() {
        startNewUser();
        String link = "open:/sys/mailconf/?ui=reg0001&url=%2Fmember%2Fsys%2Fticketentry.php%3Fcom%3Dagree";
        step(link);
        assertTrue(top() instanceof InputPasswordActivity);
        step("type:#text_input_first_password=abc");
        tap("#register_btn");
        assertTrue(texts(), texts().startsWith("パスワードは６文字以上、２０文字以下で指定してください。"));
        tap("OK");
        step("type:#text_input_first_password=newpass99");
        tap("#register_btn");
        assertTrue(texts(), texts().contains("会員登録が完了しました。"));
        tap("#start_btn");
        tap("引き継ぐ");
        tap("OK");
        // The link's url is the sell agreement page: the app lands on the Sell tab's sell page, logged in as the new member.
        assertTrue(top() instanceof UIActivityMain);
        assertTrue(ManagerBean.getCurrentFragmanager().getFragment() instanceof WebViewFragment);
        assertEquals(Const.HOST_S + "/member/sys/ticketentry.php", ((WebView) find("#webview")).getUrl());
        assertEquals("newuser@example.com", AlwaysUseUtil.getUserEmail(app));
        tap("#item4");
        assertEquals("newuser", ((TextView) find("#user_name")).getText().toString());

        // The same link again: the stand-in answers that the sign-up is done, and the app offers the sign-up page.
        step(link);
        step("type:#text_input_first_password=newpass99");
        tap("#register_btn");
        assertTrue(texts(), texts().startsWith("この会員登録はすでに完了しています"));
        tap("OK");
        assertTrue(top() instanceof UIActivityMain);
        assertEquals(Const.HOST_S + "/sys/user.php?com=form", ((WebView) find("#webview")).getUrl());

        // A link whose query is empty: the stand-in refuses the registration and the screen stays.
        step("open:/sys/mailconf/?");
        step("type:#text_input_first_password=newpass99");
        tap("#register_btn");
        assertTrue(top() instanceof InputPasswordActivity);
    }
}
