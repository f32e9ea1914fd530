package jp.co.cyleza.fragments.mypage;

import static jp.co.cyleza.AppStart.step;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.util.AlwaysUseUtil;

/** Steps the alert job tests share: the member's login from the start, and what the stand-in keeps for the app's user. */
final class AlertJobs {

    private AlertJobs() {
    }

    /** From the start: first launch, then My page, the login screen with the member's mail and password, no data migration. */
    static void loginAsMember() {
        AppStart.launch();
        AppStart.passFirstLaunch();
        step("tap:マイページ");
        step("tap:ログイン");
        step("type:#multiuse_login_username=member@example.com");
        step("type:#multiuse_login_password=pass1234");
        step("tap:#multiuse_login_loginbutton");
        step("tap:引き継がない");
    }

    /** Runs steps separated by ";", as AppStart's -Dsteps does. */
    static void steps(String steps) {
        for (String s : steps.split(";")) step(s);
    }

    /** The first shown text starting with a date (yyyy/MM/dd) and ending with the suffix, e.g. a row of a date list. */
    static String dateRow(String suffix) {
        return Arrays.stream(AppStart.texts().split(" \\| ")).filter(t -> t.matches("\\d{4}/\\d{2}/\\d{2}.*") && t.endsWith(suffix))
                .findFirst().orElseThrow(() -> new AssertionError("no date row ending with " + suffix + " on " + AppStart.texts()));
    }

    /** The logged-in user's uid, token and user type, as the app sends them. */
    static String[] user() {
        return new String[] {AlwaysUseUtil.getUserId(RuntimeEnvironment.getApplication()),
                AlwaysUseUtil.getUserToken(RuntimeEnvironment.getApplication()), AlwaysUseUtil.getUserType(RuntimeEnvironment.getApplication())};
    }
}
