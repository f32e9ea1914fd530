/*
 * Runs a mail login from My page: an empty form and then a wrong password each raise an alert and
 * leave the user logged out. The member then logs in with data migration. My page shows the
 * member's name and coupon count, and the user_info preferences hold the uid, user type, mail and
 * login status. The watch list includes ticket ids 1003 and 1016, and the locally stored push flag
 * matches the server's deal push value.
 */
package jp.co.cyleza.fragments.multiuse;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.AppStart.texts;
import static jp.co.cyleza.MemberSteps.MAIL;
import static jp.co.cyleza.MemberSteps.NAME;
import static jp.co.cyleza.MemberSteps.dealPushAtServer;
import static jp.co.cyleza.MemberSteps.logIn;
import static jp.co.cyleza.MemberSteps.startNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.UserDataUtil;

/** Mail login from My page and what it keeps. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The user_info preferences are read directly to check what the login stored.
     */
    private final SharedPreferences user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);

    @Test
    public void mailLoginRefusesMistakesThenMigratesAndShowsTheMember() {
        startNewUser();
        tap("#item4");
        tap("ログイン");
        // With nothing entered, the mail address is the first field asked for.
        tap("#multiuse_login_loginbutton");
        assertTrue(texts(), texts().startsWith("メールアドレスを入力してください"));
        tap("OK");
        step("type:#multiuse_login_username=" + MAIL);
        step("type:#multiuse_login_password=wrongpass");
        tap("#multiuse_login_loginbutton");
        assertTrue(texts(), texts().startsWith("メールアドレスまたはパスワードが正しくありません"));
        tap("OK");
        // The failed attempt stores no login.
        assertFalse(AlwaysUseUtil.isLogin(app));

        // The 引き継ぐ choice takes the migration path.
        logIn("引き継ぐ");
        assertEquals(NAME, ((TextView) find("#user_name")).getText().toString());
        assertEquals("2", ((TextView) find("#coupon_count")).getText().toString());
        assertEquals("100001", user.getString("uid", ""));
        assertEquals("1", user.getString("user_type_id", ""));
        assertEquals(MAIL, user.getString("user_email", ""));
        assertEquals("login_in", user.getString("login_status", ""));
        // containsAll accepts other watched ids besides these two.
        assertTrue(UserDataUtil.getWatchdataList().containsAll(List.of("1003", "1016")));
        // The deal push setting is read from the stand-in right after the login.
        assertEquals(dealPushAtServer().equals("1"), app.getSharedPreferences("PUSH_NOTIFICATION_SETTING", 0)
                .getAll().get("IS_PUSH_NOTIFICATION_SETTING"));
    }
}
