/*
 * Drives the opinion and inquiry form through AppStart's tap, step and texts helpers, then checks
 * what ApiStub recorded. Each test starts from a fresh launch with the first-launch screens
 * passed. toForm opens the form from the action bar. send requires the confirmation dialog before
 * tapping OK, and last reads the newest entry of a recorded list. The success test matches typed
 * values field by field. The refusal test instead compares list sizes before and after, so
 * submissions left in the shared stub by other tests cannot affect it.
 */
package jp.co.cyleza.fragments.mypage;

import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import stubs.api.ApiStub;

/** An opinion and an inquiry with a subject reach the stand-in; the form refuses what is missing. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppQuestionFragmentTest {

    /**
     * Runs before every test so each one begins on the home screen, where toForm expects the
     * action bar button.
     */
    @Before
    public void start() {
        AppStart.launch();
        AppStart.passFirstLaunch();
    }

    @Test
    public void opinionAndInquiryReachTheStandIn() throws Exception {
        // The nanoTime suffix makes the body unique, so matching it against the last recorded
        // opinion shows the entry came from this run and not from an earlier test sharing the
        // stub.
        String opinion = "検索履歴を消せるようにしてほしい " + System.nanoTime();
        toForm();
        AppStart.step("type:#edit_text=" + opinion);
        send();
        assertTrue(texts().startsWith("ご意見ありがとうございました。"));
        assertEquals(opinion, last(ApiStub.shared().opinions()).get("msg_txt"));
        tap("OK");

        String inquiry = "ウォッチが表示されません " + System.nanoTime();
        // Switching to the inquiry mode adds the subject, name, kana and mail fields that the
        // following steps fill.
        tap("回答が必要なお問い合わせはこちら");
        tap("#subject");
        tap("アプリの不具合");
        AppStart.step("type:#edit_name=山田 太郎");
        AppStart.step("type:#edit_kana=ヤマダ タロウ");
        AppStart.step("type:#edit_mail=taro@example.com");
        AppStart.step("type:#edit_text=" + inquiry);
        send();
        assertTrue(texts().startsWith("お問い合わせありがとうございました。"));
        Map<String, String> sent = last(ApiStub.shared().inquiries());
        // The kana is typed but not checked. Only subject, body, name and mail are compared, in
        // that fixed order against the recorded parameters.
        assertEquals(List.of("アプリの不具合", inquiry, "山田 太郎", "taro@example.com"),
                List.of(sent.get("subject_txt"), sent.get("msg_txt"), sent.get("username_txt"), sent.get("usermail_txt")));
    }

    @Test
    public void missingMessageOrSubjectIsRefusedAndNothingSent() throws Exception {
        // Sizes are taken first because the stub's lists are shared, so the final checks compare
        // against this baseline rather than zero.
        int opinions = ApiStub.shared().opinions().size(), inquiries = ApiStub.shared().inquiries().size();
        toForm();
        // A body of only spaces and a newline must count as empty and be refused.
        AppStart.step("type:#edit_text= \n ");
        tap("送信する");
        assertTrue(texts().startsWith("ご意見・ご要望本文をご入力ください。 | OK"));
        tap("OK");

        tap("回答が必要なお問い合わせはこちら");
        AppStart.step("type:#edit_text=チケットが届きません");
        tap("送信する");
        // The body is filled here but no subject is chosen, so the subject message shows. The body
        // check is reached only once a subject is set, below.
        assertTrue(texts().startsWith("お問い合わせの種類を選択してください。 | OK"));
        tap("OK");
        tap("#subject");
        tap("その他");
        AppStart.step("type:#edit_name=山田 太郎");
        AppStart.step("type:#edit_kana=ヤマダ タロウ");
        AppStart.step("type:#edit_mail=taro@example.com");
        AppStart.step("type:#edit_text=  ");
        tap("送信する");
        assertTrue(texts().startsWith("お問い合わせ内容を入力してください。 | OK"));
        // Neither refused form may add an entry to either recorded list.
        assertEquals(opinions, ApiStub.shared().opinions().size());
        assertEquals(inquiries, ApiStub.shared().inquiries().size());
    }

    @Test
    public void memberInquiryGoesWithoutNameAndMail() throws Exception {
        // Logs in through the Sell tab's login button and declines the data transfer. The inquiry
        // form then hides the name and mail fields, and the stub records the member's uid 100001
        // with usertype_id "1" instead.
        tap("出品");
        tap("ログイン（新規会員登録）");
        AppStart.step("type:#multiuse_login_username=member@example.com");
        AppStart.step("type:#multiuse_login_password=pass1234");
        tap("#multiuse_login_loginbutton");
        tap("引き継がない");
        tap("ホーム");
        toForm();
        tap("回答が必要なお問い合わせはこちら");
        assertFalse(texts().contains("お名前"));
        tap("#subject");
        tap("出品について");
        AppStart.step("type:#edit_text=出品したチケットの価格を変更したい");
        send();
        assertTrue(texts().startsWith("お問い合わせありがとうございました。"));
        Map<String, String> sent = last(ApiStub.shared().inquiries());
        assertEquals(List.of("1", "100001", "出品について"), List.of(sent.get("usertype_id"), sent.get("uid"), sent.get("subject_txt")));
    }

    private static void toForm() {
        tap("#action_bar_right_img1");
        tap("ご意見・ご要望");
    }

    /** The send button, then OK on "この内容で送信しますか？". */
    private static void send() {
        tap("送信する");
        // Checking the confirmation text first makes sure the OK below closes the confirm dialog
        // and not an error dialog.
        assertTrue(texts().startsWith("この内容で送信しますか？"));
        tap("OK");
    }

    private static Map<String, String> last(List<Map<String, String>> sent) {
        // With an empty list the index is -1 and List.get throws IndexOutOfBoundsException, so
        // callers rely on a submission having been recorded.
        return sent.get(sent.size() - 1);
    }
}
