/*
 * Logs a new user in, then toggles the deal push switch on My page's guide tab and checks the
 * switch, the value kept at the server through dealPushAtServer, and AlwaysUseUtil's local flag.
 * allowNotifications sets Robolectric's AppOps mode, which decides whether the app sees
 * notifications as blocked. While they are blocked, turning the switch on shows a dialog and
 * leaves the switch and the server unchanged, and OK opens the app's details settings.
 */
package jp.co.cyleza.fragments.multiuse;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.AppStart.texts;
import static jp.co.cyleza.MemberSteps.dealPushAtServer;
import static jp.co.cyleza.MemberSteps.logIn;
import static jp.co.cyleza.MemberSteps.startNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.util.AlwaysUseUtil;

/** The deal push switch of My page's guide tab, read from and written to the stand-in. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaseHelpControllerTest {

    /**
     * The Robolectric application, used for AppOps and for the app's stored push flag.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Whether the system lets the app post notifications (the device's app settings). */
    private void allowNotifications(boolean allowed) {
        // Sets the mode for this app's uid and package; MODE_IGNORED is what makes notifications
        // count as blocked.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_POST_NOTIFICATION,
                app.getApplicationInfo().uid, app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    @Test
    public void dealPushSwitchWritesTheSettingUnlessTheDeviceBlocksNotifications() {
        startNewUser();
        tap("#item4");
        tap("ログイン");
        logIn("引き継がない");
        tap("#mypage_tab_guide");
        CompoundButton push = (CompoundButton) find("#pushCheckBox");
        // After the login the switch is on, matching a server value of 1.
        assertTrue(push.isChecked());
        assertEquals("1", dealPushAtServer());

        tap("#pushCheckBox");
        assertFalse(push.isChecked());
        assertEquals("0", dealPushAtServer());
        // Turning the switch off also clears the locally kept flag.
        assertFalse(AlwaysUseUtil.isPushNotification(app));

        allowNotifications(false);
        tap("#pushCheckBox");
        assertTrue(texts(), texts().startsWith("デバイスの設定で通知が許可されていません。"));
        // The refused attempt leaves the switch off and the server at 0.
        assertFalse(push.isChecked());
        assertEquals("0", dealPushAtServer());
        tap("OK");
        // OK on the dialog records an intent for the app details settings as the latest outside
        // intent.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppStart.outside.get(AppStart.outside.size() - 1).getAction());

        allowNotifications(true);
        // With notifications allowed again, the same tap now turns the switch on.
        tap("#pushCheckBox");
        assertTrue(push.isChecked());
        assertEquals("1", dealPushAtServer());
        assertTrue(AlwaysUseUtil.isPushNotification(app));
    }
}
