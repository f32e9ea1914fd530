package jp.co.cyleza.fragments.oauth;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.settle;
import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.AppStart.texts;
import static jp.co.cyleza.MemberSteps.MAIL;
import static jp.co.cyleza.MemberSteps.NAME;
import static jp.co.cyleza.MemberSteps.api;
import static jp.co.cyleza.MemberSteps.pageTitle;
import static jp.co.cyleza.MemberSteps.startNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.twitter.sdk.android.core.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.item.serializable.OAuthDataSerializable;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.OAuthLoginUtils;

/**
 * A5 social login after a Twitter sign-in. The Twitter Kit stand-in never signs in, so these tests go on
 * from where a sign-in would have led, with the login screen's own code: the user lookup's success
 * (authorization/exists), and the re-login screen started as the login screen starts it
 * (authorization/login, authorization/regconnect).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OAuthReloginFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** My page's login screen, as the member opens it. */
    private static LoginFragment openLogin() {
        startNewUser();
        tap("#item4");
        tap("ログイン");
        return (LoginFragment) ManagerBean.getCurrentFragmanager().getFragment();
    }

    @Test
    public void linkedTwitterAccountLogsInAtOnce() throws Exception {
        LoginFragment login = openLogin();
        Method lookup = LoginFragment.class.getDeclaredMethod("twitterUserListener");
        lookup.setAccessible(true);
        ((OAuthLoginUtils.TwitterUserListener) lookup.invoke(login)).success(new User(777001L, NAME, "mihon"));
        settle();
        tap("引き継がない");
        assertEquals(NAME, ((TextView) find("#user_name")).getText().toString());
        assertEquals("100001", AlwaysUseUtil.getUserId(app));
        assertEquals(MAIL, AlwaysUseUtil.getUserEmail(app));
    }

    @Test
    public void reloginWithMailAndPasswordLinksTheNewTwitterAccount() throws Exception {
        LoginFragment login = openLogin();
        String twitterId = String.valueOf(800000000L + System.nanoTime() % 100000000L);
        OAuthDataSerializable data = new OAuthDataSerializable();
        data.setOutside_uid(twitterId);
        data.setProvider_txt("twitter");
        data.setToken(AlwaysUseUtil.getUserToken(app));
        data.setName(NAME);
        data.setNickname("mihon_new");
        Field listener = LoginFragment.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        data.setLoginListener((LoginListener) listener.get(login));
        login.startFragment(login, new OAuthReloginFragment(), data);
        settle();
        assertEquals("Twitterアカウント", ((TextView) find("#sns_account")).getText().toString());
        assertEquals("@mihon_new", ((TextView) find("#sns_account_name")).getText().toString());

        // A8: the sign-up page for this Twitter account is the stand-in's.
        tap("#new_register");
        String page = ((WebView) find("#webview")).getUrl();
        assertEquals(Const.HOST_S + "/sys/user.php?com=form&ref=app&provider=twitter&outsideUid=" + twitterId + "&nickname=mihon_new", page);
        assertEquals("会員登録", pageTitle(page));
        step("back");

        step("type:#multiuse_login_username=" + MAIL);
        step("type:#multiuse_login_password=wrongpass");
        tap("#multiuse_login_loginbutton");
        assertTrue(texts(), texts().startsWith("メールアドレスまたはパスワードが正しくありません"));
        tap("OK");
        step("type:#multiuse_login_password=pass1234");
        tap("#multiuse_login_loginbutton");
        assertTrue(texts(), texts().startsWith("すでに別のTwitterアカウントで登録されています。 @mihon_new のTwitterアカウントに変更いたしますか？"));
        tap("変更する");
        tap("引き継がない");
        assertEquals(NAME, ((TextView) find("#user_name")).getText().toString());

        JsonObject exists = api("/authorization/exists", "provider_txt", "twitter", "outside_uid", twitterId, "token", "x");
        assertEquals("0", exists.get("relogin_flag").getAsString());
        assertEquals("100001", exists.get("user_id").getAsString());
    }
}
