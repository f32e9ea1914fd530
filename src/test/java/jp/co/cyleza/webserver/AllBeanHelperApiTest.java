package jp.co.cyleza.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.bean.BeanAuthsLogin;
import jp.co.cyleza.bean.BeanAuthsNoAccount;
import jp.co.cyleza.bean.BeanBasic;
import jp.co.cyleza.bean.BeanEventsSearch;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.bean.BeanWatchesList;
import jp.co.cyleza.util.AlwaysUseUtil;
import stubs.api.ApiStub;

/**
 * The API rules the jobs rest on, through the app's own AllBeanHelper/AllBeans/RestClientJson
 * against the stand-in that Const points at.
 */
@RunWith(AppTestRunner.class)
public class AllBeanHelperApiTest {

    /**
     * The Robolectric application, passed to AlwaysUseUtil.saveUserInfo and to the watches calls.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** What the listener got on the main thread: success or failure, and the bean. */
    private static class Result {
        /**
         * Set only by onMainThreadTaskSuccess, so it stays false when only the finish callback
         * runs, which is how a refused call shows.
         */
        boolean success;
        /**
         * Taken from the finish callback, which receives the bean on refusal as well as success
         * (the wrong login's bean is read as a BeanBasic).
         */
        Object bean;
    }

    /** Runs one helper call as the screens do (worker thread, then the main looper) and returns its result. */
    private static Result call(BiConsumer<ExecutorService, AllBeanHelper.APISimpleListener> request) throws InterruptedException {
        Result result = new Result();
        // Counts finish callbacks so the check below can demand exactly one.
        List<Result> finished = new ArrayList<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        request.accept(executor, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object bean) {
                result.success = true;
            }

            @Override
            public void onMainThreadTaskFinish(Object bean) {
                result.bean = bean;
                finished.add(result);
            }
        });
        // shutdown plus awaitTermination waits, for up to 30 s, for the single queued request to
        // end on the worker.
        executor.shutdown();
        assertTrue(executor.awaitTermination(30, TimeUnit.SECONDS));
        // Runs whatever the listener's main-thread callbacks left queued on the main looper;
        // without it the Result could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if the helper never reported finish, or reported it more than once.
        assertEquals("finish callbacks", 1, finished.size());
        return result;
    }

    @Test
    public void loginIsRefusedOnAWrongPasswordAndAcceptedOnTheRightOne() throws Exception {
        // Differs from the accepted password only by its last digit.
        Result wrong = call((ex, l) -> AllBeanHelper.authsLogin(ex, "member@example.com", "pass12345", "", "", l));
        assertFalse(wrong.success);
        BeanBasic refused = (BeanBasic) wrong.bean;
        // Any code but "0", the success code, counts as a refusal.
        assertNotEquals("0", refused.getReturn_code());
        assertFalse(refused.getReturn_message().isEmpty()); // what the error dialog shows

        Result right = call((ex, l) -> AllBeanHelper.authsLogin(ex, "member@example.com", "pass1234", "", "", l));
        assertTrue(right.success);
        BeanAuthsLogin login = (BeanAuthsLogin) right.bean;
        assertEquals("100001", login.getUser_id());
        assertFalse(login.getLogin_token().isEmpty());
    }

    @Test
    public void aPostBodyCarriesJapaneseTextIntact() throws Exception {
        // A random UUID makes the text unique, so an opinion kept from an earlier call cannot pass
        // the check.
        String msg = "公演日を選べるようにしてください（テスト " + UUID.randomUUID() + "）";
        assertTrue(call((ex, l) -> AllBeanHelper.appsOpinion(ex, msg, "", "", "3", l)).success);
        List<String> received = new ArrayList<>();
        for (Map<String, String> opinion : ApiStub.shared().opinions()) received.add(opinion.get("msg_txt"));
        // The received list is printed if the check fails.
        assertTrue(received.toString(), received.contains(msg));
    }

    @Test
    public void aKeywordSearchFindsWhatMatchesAndNothingElse() throws Exception {
        // A space and Japanese in the GET query, as typed in the search box.
        Result hit = call((ex, l) -> AllBeanHelper.eventsSearch(ex, "東京 フェニックス", "webticket", l));
        assertTrue(hit.success);
        List<String> names = new ArrayList<>();
        for (BeanKouenItem item : ((BeanEventsSearch) hit.bean).getKouentxt_array()) names.add(item.getKouen_txt());
        assertTrue(names.toString(), names.contains("東京フェニックス vs 大阪ライオンズ"));
        assertTrue(names.toString(), names.contains("大阪ライオンズ vs 東京フェニックス"));
        // No result may lack the joined name, even though the keyword had a space in it.
        for (String name : names) assertTrue(name, name.contains("東京フェニックス"));

        Result none = call((ex, l) -> AllBeanHelper.eventsSearch(ex, "該当なしのことば", "webticket", l));
        assertTrue(none.success);
        // A search with no match is still a success, with an empty list rather than a failure.
        assertTrue(((BeanEventsSearch) none.bean).getKouentxt_array().isEmpty());
    }

    @Test
    public void aWatchedTicketIsListedForThatUserAndALostLoginIsRefused() throws Exception {
        // A random device id makes a new account on each run, so its watch list can be expected to
        // hold just the one ticket registered below.
        Result account = call((ex, l) -> AllBeanHelper.authsNoAccount(ex, UUID.randomUUID().toString(), "1", "", l));
        assertTrue(account.success);
        BeanAuthsNoAccount device = (BeanAuthsNoAccount) account.bean;
        // The watches calls get only the context, so the account's id and token must be saved
        // before they run.
        AlwaysUseUtil.saveUserInfo(context, device.getUser_id(), device.getToken(), "2");

        assertTrue(call((ex, l) -> AllBeanHelper.watchesRegist(null, ex, context, "1007", l)).success);
        Result list = call((ex, l) -> AllBeanHelper.watchesList(null, ex, context, "1", l));
        assertTrue(list.success);
        List<String> ids = new ArrayList<>();
        for (BeanTicketDetail t : ((BeanWatchesList) list.bean).getTicket_array()) ids.add(t.getTicket_id());
        assertEquals(List.of("1007"), ids);

        // The watch tab sends the user to log in again on code 2.
        ApiStub.shared().expireTokens(device.getUser_id());
        Result lost = call((ex, l) -> AllBeanHelper.watchesList(null, ex, context, "1", l));
        assertFalse(lost.success);
        // Code "2" marks the refused call after the tokens expired.
        assertEquals("2", ((BeanBasic) lost.bean).getReturn_code());
    }
}
