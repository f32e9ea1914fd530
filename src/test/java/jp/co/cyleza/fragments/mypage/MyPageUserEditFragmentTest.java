/*
 * Checks the member-info screen and what logging in and out writes. The app's "user_info"
 * SharedPreferences and the ReadWriteSD files are read directly to see the stored state. Each test
 * starts as a new user through MemberSteps and logs in from the My page tab. It covers the edit
 * pages opening in the web view, logout clearing the login while keeping the token and the login
 * form's mail and checkbox, and the account-deleted page logging the user out.
 */
package jp.co.cyleza.fragments.mypage;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.AppStart.texts;
import static jp.co.cyleza.MemberSteps.MAIL;
import static jp.co.cyleza.MemberSteps.NAME;
import static jp.co.cyleza.MemberSteps.logIn;
import static jp.co.cyleza.MemberSteps.pageTitle;
import static jp.co.cyleza.MemberSteps.startNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.database.ReadWriteSD;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.home.TabHome;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.UserDataUtil;

/**
 * Member info and its edit pages; logout there (what logout clears, what the next login keeps)
 * and on the site's account-deleted page.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyPageUserEditFragmentTest {

    /**
     * Robolectric's application context, used to open the same preferences and files the app
     * writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);

    @Test
    public void memberInfoListsTheEditPagesOfTheSite() {
        startNewUser();
        tap("#item4");
        tap("ログイン");
        logIn("引き継がない");
        tap("#user_layout");
        assertEquals(MAIL, ((TextView) find("#user_mail")).getText().toString());
        // Each pair is a menu label and the site path it must open under Const.HOST_S. The back
        // step returns to member info so the next label can be tapped.
        for (String[] item : new String[][] {{"会員情報の変更", "/member/sys/user.php?com=edit"}, {"口座情報の登録", "/member/sys/user.php?com=bank"}}) {
            tap(item[0]);
            String page = ((WebView) find("#webview")).getUrl();
            assertEquals(Const.HOST_S + item[1], page);
            assertEquals("会員情報", pageTitle(page));
            step("back");
        }
        assertTrue(texts(), texts().contains("退会 | ログアウト"));
    }

    @Test
    public void logoutClearsTheLoginAndTheNextLoginKeepsTheMailButOffersNoMigration() {
        startNewUser();
        ReadWriteSD files = ReadWriteSD.getInstance(app);
        tap("#item4");
        tap("ログイン");
        // Ticking the checkbox before login is what the second login later expects to find still
        // ticked, along with the mail filled in.
        tap("#checkbox");
        logIn("引き継がない");
        // After login the flags are also written to files named "move data.jp", "user_name" and
        // "login_status".
        assertEquals("true", files.readFileFromSD("move data.jp"));
        assertEquals(MAIL, files.readFileFromSD("user_name"));
        assertEquals("login_in", files.readFileFromSD("login_status"));
        // Saved here so the check after logout can show the token survives it.
        String token = user.getString("token", "");

        tap("#user_layout");
        tap("ログアウト");
        // Cancelling the logout dialog must leave the login in place.
        tap("キャンセル");
        assertEquals("login_in", user.getString("login_status", ""));
        tap("ログアウト");
        tap("OK");
        // After a confirmed logout, the uid, user type and mail preferences are empty, both stores
        // say login_out, the token is unchanged and the watch list is cleared.
        assertEquals("", user.getString("uid", ""));
        assertEquals("", user.getString("user_type_id", ""));
        assertEquals("", user.getString("user_email", ""));
        assertEquals("login_out", user.getString("login_status", ""));
        assertEquals("login_out", files.readFileFromSD("login_status"));
        assertEquals(token, user.getString("token", ""));
        assertTrue(UserDataUtil.getWatchdataList().isEmpty());

        tap("#item4");
        tap("ログイン");
        assertEquals(MAIL, ((TextView) find("#multiuse_login_username")).getText().toString());
        assertTrue(((CheckBox) find("#checkbox")).isChecked());
        step("type:#multiuse_login_password=pass1234");
        tap("#multiuse_login_loginbutton");
        // Declining the transfer on the first login means the second login must not ask again.
        assertFalse(texts(), texts().contains("引き継ぎますか"));
        assertEquals(NAME, ((TextView) find("#user_name")).getText().toString());
    }

    @Test
    public void reachingTheAccountDeletedPageLogsOut() {
        startNewUser();
        tap("#item4");
        tap("ログイン");
        logIn("引き継がない");
        tap("#user_layout");
        tap("退会");
        // Reaching the site's taikaipost page in the web view is enough to log out and return to
        // the home tab.
        step("link:/member/sys/user.php?com=taikaipost");
        assertEquals("login_out", user.getString("login_status", ""));
        assertTrue(ManagerBean.getCurrentFragmanager().getFragment() instanceof TabHome);
    }
}
