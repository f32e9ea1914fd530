/*
 * Checks that an exception escaping a background thread reaches the app's crash handler, which
 * reports it to the crashes record kept by ApiStub. The thread throws, the test waits for it to
 * end, and then it polls the recorded crashes for the exact log text.
 */
package jp.co.cyleza.exception;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import jp.co.cyleza.AppTestRunner;
import stubs.api.ApiStub;

/** The Application's start installs the crash handler, so an uncaught exception is reported to the stand-in (apps/crash). */
@RunWith(AppTestRunner.class)
public class ErrorUncaughtExceptionHandlerTest {

    @Test
    public void uncaughtExceptionIsReportedToTheStandIn() throws Exception {
        // The nanoTime suffix makes the log text unique, so a crash recorded by an earlier test
        // cannot satisfy the check.
        String log = "ウォッチ一覧の読み込みに失敗 " + System.nanoTime();
        Thread thread = new Thread(() -> { throw new IllegalStateException(log); });
        thread.start();
        // join only waits for the thread to die. The report may arrive later, which is why the
        // loop below polls.
        thread.join();
        // The report is polled every 50 ms for up to ten seconds, and the assertion that follows
        // gives the final verdict.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!reported(log) && System.currentTimeMillis() < deadline) Thread.sleep(50);
        assertTrue(reported(log));
    }

    private static boolean reported(String log) throws Exception {
        // A crash matches only when its "log" entry equals the whole message.
        return ApiStub.shared().crashes().stream().anyMatch(c -> log.equals(c.get("log")));
    }
}
