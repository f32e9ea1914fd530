/*
 * Exercises findEnabledURLItem and findEnabledLaunchItem with hand-built ReviewDialogItem lists.
 * Instead of waiting, shownDaysAgo writes a back-dated time into the LAST_TIME_DATA preferences,
 * keyed by page path or by KEY_LAUNCH_DISPLAYED_DATE.
 */
package jp.co.cyleza.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.bean.ReviewDialogItem;

/** The review prompt's timing: an item of init review_dialog_array is shown again only after term_day days. */
@RunWith(AppTestRunner.class)
public class ReviewUtilsTest {

    /**
     * One day is 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String PAGE = "/member/sys/ticket.php?com=postend";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pageItemShowsOnMatchingPageThenWaitsTermDays() {
        ReviewDialogItem page = item("1", PAGE, "30");
        // The first item is enabled with a zero wait, but its path is not part of the ticket URL,
        // so only the second item can match.
        ArrayList<ReviewDialogItem> items = new ArrayList<>(List.of(item("1", "/sys/faq.php", "0"), page));
        // The URL runs past the item's path with "&tid=5" and still matches.
        String url = Const.HOST_S + PAGE + "&tid=5";
        assertSame(page, ReviewUtils.findEnabledURLItem(context, url, items)); // never shown
        assertNull(ReviewUtils.findEnabledURLItem(context, Const.HOST_S + "/member/sys/", items));

        ReviewUtils.saveDisplayedTime(context, PAGE);
        assertNull(ReviewUtils.findEnabledURLItem(context, url, items));
        // At 29 of 30 days the item is still waiting; at 31 it is returned.
        shownDaysAgo(PAGE, 29);
        assertNull(ReviewUtils.findEnabledURLItem(context, url, items));
        shownDaysAgo(PAGE, 31);
        assertSame(page, ReviewUtils.findEnabledURLItem(context, url, items));
        // Setting enabled to "0" hides the item even though its wait has passed.
        page.setEnabled("0");
        assertNull(ReviewUtils.findEnabledURLItem(context, url, items));
    }

    @Test
    public void launchItemWaitsTermDaysFromTheFirstLaunch() {
        ReviewDialogItem launch = item("1", "", "7");
        // The first item has a page path and the second is disabled, so only the enabled item with
        // an empty path counts as a launch item.
        ArrayList<ReviewDialogItem> items = new ArrayList<>(List.of(item("1", PAGE, "0"), item("0", "", "0"), launch));
        assertNull(ReviewUtils.findEnabledLaunchItem(context, items)); // no launch recorded: counts from now
        shownDaysAgo(ReviewUtils.KEY_LAUNCH_DISPLAYED_DATE, 6);
        assertNull(ReviewUtils.findEnabledLaunchItem(context, items));
        shownDaysAgo(ReviewUtils.KEY_LAUNCH_DISPLAYED_DATE, 8);
        assertSame(launch, ReviewUtils.findEnabledLaunchItem(context, items));
    }

    private static ReviewDialogItem item(String enabled, String path, String termDay) {
        return new ReviewDialogItem(enabled, path, termDay, "アプリの評価", "アプリはいかがですか？", null, null, null);
    }

    private void shownDaysAgo(String key, int days) {
        // DAY is a long, so days * DAY is computed in long; 31 days is 2,678,400,000 ms, which
        // would overflow int.
        context.getSharedPreferences(ReviewUtils.LAST_TIME_DATA, Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis() - days * DAY).commit();
    }
}
