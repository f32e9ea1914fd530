/*
 * Each test starts the app through AppStart and checks which activity ends up on top. On a first
 * launch that is the guide, on later launches UIActivityMain, and under maintenance StartActivity.
 * Between launches, ApiStub.shared() switches server state (maintenance, expired tokens), and
 * Robolectric's shadow of the application denies or grants permissions. Since one ApiStub serves
 * every test in the JVM, any state a test changes there is put back in finally.
 */
package jp.co.cyleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.util.AlwaysUseUtil;
import stubs.api.ApiStub;

/** The launcher, the first-launch guide, later launches, the init gates and the permission screen. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartActivityLaunchTest {

    /**
     * This is the application Robolectric runs, read for the stored user type and user id and
     * shadowed for permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchGoesThroughTheGuideToTheHomeFeed() {
        // launch returns the first activity that comes up, so a fresh install must open on the
        // guide.
        assertTrue(AppStart.launch() instanceof AppGuideFirstLaunchActivity);
        AppStart.tap("同意する");
        AppStart.tap("はじめる");
        assertTrue(AppStart.top() instanceof UIActivityMain);
        assertTrue(AppStart.texts(), AppStart.texts().contains("スターライツ LIVE TOUR"));
        assertEquals("2", AlwaysUseUtil.getUserType(app)); // the device-only account from auths/noaccount
    }

    @Test
    public void laterLaunchSkipsTheGuide() {
        // firstLaunch goes through the guide once, so the relaunch below is a later launch.
        AppStart.firstLaunch();
        AppStart.step("relaunch");
        assertTrue(AppStart.top() instanceof UIActivityMain);
        assertTrue(AppStart.texts(), AppStart.texts().contains("スターライツ LIVE TOUR"));
    }

    @Test
    public void aConfirmationLinkWithoutItsQueryStartsTheAppAsUsual() {
        AppStart.firstLaunch();
        // The link carries only ui, and the app must still reach the main screen.
        AppStart.step("open:/sys/mailconf?ui=reg0001");
        assertTrue(AppStart.top() instanceof UIActivityMain);
    }

    @Test
    public void maintenanceShowsItsMessageAndOkRetries() throws Exception {
        AppStart.firstLaunch();
        // A failed assertion would otherwise leave maintenance on for the tests that follow, hence
        // the finally below.
        ApiStub.shared().setMaintenance(true);
        try {
            AppStart.step("relaunch");
            // OK retries while maintenance is still on, so the app stays on StartActivity and
            // shows the message again.
            AppStart.tap("OK");
            assertTrue(AppStart.top() instanceof StartActivity);
            assertTrue(AppStart.texts(), AppStart.texts().startsWith("ただいまメンテナンス中です。"));
        } finally {
            ApiStub.shared().setMaintenance(false);
        }
        AppStart.tap("OK");
        assertTrue(AppStart.top() instanceof UIActivityMain);
    }

    @Test
    public void disabledTokenClearsTheUserAndGoesOn() throws Exception {
        AppStart.firstLaunch();
        // This disables the token of the device account that firstLaunch stored. The relaunch must
        // then clear the user id to "", mark the user as logged out and still reach the main
        // screen.
        ApiStub.shared().expireTokens(AlwaysUseUtil.getUserId(app));
        AppStart.step("relaunch");
        assertTrue(AppStart.top() instanceof UIActivityMain);
        assertEquals("", AlwaysUseUtil.getUserId(app));
        assertTrue(AlwaysUseUtil.isLoginOut(app));
    }

    @Test
    public void missingPermissionsLeadToThePermissionScreenUntilGranted() {
        AppStart.firstLaunch();
        String[] requested = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
        // Denying both permissions makes the relaunch stop on the permission screen.
        shadowOf(app).denyPermissions(requested);
        AppStart.step("relaunch");
        assertTrue(AppStart.top() instanceof PermissionDescriptionActivity);
        AppStart.tap("設定へ移動"); // the app's page in the system settings, where the user allows them
        shadowOf(app).grantPermissions(requested);
        // Once granted, returning from the settings lets the app go on to the main screen.
        AppStart.step("back");
        assertTrue(AppStart.top() instanceof UIActivityMain);
    }
}
