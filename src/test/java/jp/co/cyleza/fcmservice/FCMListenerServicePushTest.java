/*
 * Feeds data messages into FCMListenerService as Firebase delivers them and follows each one to
 * the screen it opens. push builds the message and settles the app. With the app in front, the
 * in-app dialog appears; with the app in the background or closed, a system notification is posted
 * first, and tapNotification fires its PendingIntent. view then checks the dialog and taps its
 * open button, and screen reports the fragment that ends up current. Each test starts from
 * AppStart.firstLaunch and steps into the app state the push type needs.
 */
package jp.co.cyleza.fcmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.R;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.util.Const;
import stubs.api.ApiStub;

/** A push as FCM hands it to the app, then the dialog or the notification tap, then its screen. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FCMListenerServicePushTest {

    private static final String KOUEN = "スターライツ LIVE TOUR"; // kouen 101 of the stand-in, first date in 20 days
    /**
     * The first date of performance 101, twenty days from ApiStub's today. The close-alert push
     * encodes it in its "p" value, and the ticket list should show it.
     */
    private static final LocalDate FIRST_DATE = ApiStub.today().plusDays(20);

    /** FCM delivers a data message to the app's messaging service. */
    private static void push(String... keysAndValues) {
        // The builder takes the sender id as its recipient. Only the data entries added below
        // matter to the service.
        RemoteMessage.Builder message = new RemoteMessage.Builder("000000000000@fcm.googleapis.com");
        // Arguments come in key, value pairs, so ("t", "deal") adds data t=deal. An odd count
        // would read past the end of the array.
        for (int i = 0; i < keysAndValues.length; i += 2) message.addData(keysAndValues[i], keysAndValues[i + 1]);
        // A fresh service goes through its create lifecycle, and its receive callback is called
        // directly, as the messaging library would call it.
        Robolectric.buildService(FCMListenerService.class).create().get().onMessageReceived(message.build());
        // settle runs the queued work, so the dialog, notification or screen change exists before
        // the test looks.
        AppStart.settle();
    }

    private static List<Notification> notifications() {
        // Robolectric's shadow lists every notification posted to the NotificationManager.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The user taps the notification: its PendingIntent broadcasts to NotificationClickReceiver. */
    private static void tapNotification(String text) throws Exception {
        // The most recently posted notification is the one the test taps.
        Notification n = notifications().get(notifications().size() - 1);
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent stands for the user's tap, and it reaches the receiver named
        // in the method comment.
        n.contentIntent.send();
        AppStart.settle();
    }

    /** The in-app push dialog shows the text; the user taps "見る". */
    private static void view(String text) {
        // The dialog's visible texts are joined with " | ". The full text becomes the assertion
        // message, so a failure shows what was actually on screen.
        assertTrue(AppStart.texts(), AppStart.texts().startsWith("お知らせ | " + text + " | 閉じる | 見る"));
        AppStart.tap("見る");
    }

    private static String screen() {
        // The simple class name of the top fragment is compared with a plain string in each test.
        return ManagerBean.getCurrentFragmanager().getFragment().getClass().getSimpleName();
    }

    @Test
    public void startAlertInFrontShowsTheDialogThenTheSchedule() {
        AppStart.firstLaunch();
        // Type sa_f arrives while the app is in front. "p" joins the performance id and its name
        // with an underscore.
        push("t", "sa_f", "message", KOUEN + " のチケットの掲載が始まりました", "p", "101_" + KOUEN);
        // In front, the app shows its own dialog and posts no system notification.
        assertTrue(notifications().isEmpty());
        view(KOUEN + " のチケットの掲載が始まりました");
        assertEquals("HomeDateListFragment", screen());
        // The schedule opens on all dates of performance 101, which lists four.
        assertTrue(AppStart.texts(), AppStart.texts().startsWith(KOUEN + " | チケット | すべての公演日 | 4 | "));
    }

    @Test
    public void closeAlertInTheBackgroundNotifiesAndOpensTheTicketListOfItsDate() throws Exception {
        AppStart.firstLaunch();
        AppStart.step("home");
        // Type ca_f sends the date label and name in arg2 and arg3. "p" holds the id and
        // FIRST_DATE in yyyyMMdd form, and that decides which date's tickets open.
        push("t", "ca_f", "arg2", "1/5", "arg3", KOUEN, "p", "101_" + FIRST_DATE.format(DateTimeFormatter.BASIC_ISO_DATE));
        tapNotification("1/5 " + KOUEN + " のチケットの掲載がまもなく終了します。");
        view("1/5 " + KOUEN + " のチケットの掲載がまもなく終了します。");
        assertEquals("TicketListFragment", screen());
        String texts = AppStart.texts();
        // The list shows FIRST_DATE as yyyy/MM/dd together with a ticket of that day priced
        // 12,000.
        assertTrue(texts, texts.contains(FIRST_DATE.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))) && texts.contains("12,000"));
        assertTrue(texts, !texts.contains("11,000")); // a ticket of the next day
    }

    @Test
    public void priceDropWithTheAppClosedStartsItAndOpensTheTicketDetail() throws Exception {
        AppStart.firstLaunch();
        AppStart.step("back"); // the app closes
        // Type odetail sends the name, date label and price in arg1 to arg3, and "id" holds the
        // ticket to open.
        push("t", "odetail", "arg1", KOUEN, "arg2", "1/5", "arg3", "9,000", "id", "1002");
        tapNotification(KOUEN + " 1/5 のチケットが 9,000 円に値下げされました。");
        // Tapping with the app closed starts UIActivityMain, and the dialog then shows inside it.
        assertTrue(AppStart.top() instanceof UIActivityMain);
        view(KOUEN + " 1/5 のチケットが 9,000 円に値下げされました。");
        assertEquals("TicketDetailFragment", screen());
        assertTrue(AppStart.texts(), AppStart.texts().contains("チケットID | 1002"));
    }

    @Test
    public void dealOpensItsPageOnMyPageForAMember() {
        AppStart.firstLaunch();
        AppStart.step("tap:マイページ");
        AppStart.step("tap:ログイン");
        AppStart.step("type:#multiuse_login_username=member@example.com");
        AppStart.step("type:#multiuse_login_password=pass1234");
        AppStart.step("tap:#multiuse_login_loginbutton");
        AppStart.step("tap:引き継がない"); // the offer to move the device account's data
        AppStart.step("tap:ホーム");
        // Type deal carries a site path in "p". The app loads it on the HOST_S host inside the My
        // Page tab.
        push("t", "deal", "message", "注文が入りました", "p", "/member/sys/sell.php?com=one&ticket_id=1001");
        view("注文が入りました");
        assertEquals("WebViewFragment", screen());
        // item4 is the selected bottom tab, which is the My Page tab this test asserts.
        assertEquals(R.id.item4, ((UIActivityMain) AppStart.top()).getTabLayout().getSelectedItemId());
        assertEquals(Const.HOST_S + "/member/sys/sell.php?com=one&ticket_id=1001", shadowOf(webView(AppStart.top().getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void unknownTypeNotifiesButOpensNothing() throws Exception {
        AppStart.firstLaunch();
        AppStart.step("home");
        // "survey" has no screen of its own, so only its message is shown.
        push("t", "survey", "message", "アンケートのお願い");
        tapNotification("アンケートのお願い");
        view("アンケートのお願い");
        // After "見る" the user is still on TabHome.
        assertEquals("TabHome", screen());
    }

    /**
     * Searches depth-first for the first WebView that is shown and returns null when the tree has
     * none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView && v.isShown()) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
