/*
 * Walks the app to a performance's ticket list and to a tag's list, and compares the rows shown,
 * read through TicketJobs.rows(), with the parameters ApiStub recorded for the latest
 * tickets/search or tickets/tagsearch call. params() and sortedBy() read only that last call, so
 * each check reflects the request the preceding step caused. Paging, each sort tab, the tag list's
 * kouens, the sell button's login and the browsing history are covered.
 */
package jp.co.cyleza.fragments.home;

import static jp.co.cyleza.fragments.home.TicketJobs.ids;
import static jp.co.cyleza.fragments.home.TicketJobs.rows;
import static jp.co.cyleza.fragments.home.TicketJobs.screen;
import static jp.co.cyleza.fragments.home.TicketJobs.start;
import static jp.co.cyleza.fragments.home.TicketJobs.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import stubs.api.ApiStub;

/** The ticket list of a performance and of a tag, from the start, with the stand-in's tickets. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // rows measured as drawn: the list is taller than the screen
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TicketListJobTest {

    @Test
    public void aLongListComesInPagesOf50AndTheKouenGoesIntoTheHistory() throws Exception {
        start();
        steps("tap:話題;tap:ニューイヤー・クラシックコンサート;tap:すべての公演日");
        // The first request returns one page of 50 rows.
        assertEquals(50, rows().size());
        // The first page asks for the window from 1 to 51 with order code 3.
        assertEquals(List.of("103", "3", "1", "51"), params("tickets/search", "kouen_id", "order", "from", "to"));

        // Cheapest first, then the list's end brings the next page: the remaining 10.
        steps("tap:安い順;swipeup:#list_view");
        // The swipe loads the next page, and 60 rows in total means 10 were left.
        assertEquals(60, rows().size());
        // The next window moves on by 50, from 51 to 101.
        assertEquals(List.of("1", "51", "101"), params("tickets/search", "order", "from", "to"));
        // The rows are compared numerically by price, so 9000 sorts before 11000; the sort is
        // stable, so tickets of equal price keep their shown order.
        assertEquals(rows().stream().sorted(Comparator.comparingInt(t -> Integer.parseInt(t.getPrice_i()))).collect(Collectors.toList()), rows());
        // At the end of the last page nothing more is asked for.
        Map<String, String> last = ApiStub.shared().lastCall("tickets/search");
        steps("swipeup:#list_view");
        // assertSame checks that it is the very same recorded map, so the swipe past the last page
        // sent no new request.
        assertSame(last, ApiStub.shared().lastCall("tickets/search"));

        steps("back;back;tap:閲覧履歴");
        assertTrue(AppStart.texts(), AppStart.texts().contains("ニューイヤー・クラシックコンサート | 閲覧履歴削除"));
    }

    @Test
    public void eachSortTabSendsItsOrderCodeAndTheListFollowsIt() throws Exception {
        start();
        steps("tap:スターライツ LIVE TOUR;tap:すべての公演日");
        // The list opens on order code 3, newest entry first.
        sortedBy("3", t -> t.getEntry_t(), true);
        steps("tap:日付");
        // The date key joins start_t, with slashes turned into dashes, and start_txt, and compares
        // these strings in ascending order.
        sortedBy("0", t -> t.getStart_t().replace('/', '-') + t.getStart_txt(), false);
        steps("tap:安い順");
        sortedBy("1", t -> Integer.parseInt(t.getPrice_i()), false);
        steps("tap:高い順");
        sortedBy("2", t -> Integer.parseInt(t.getPrice_i()), true);
    }

    @Test
    public void aTagListShowsTheTicketsOfEachKouenOfTheTag() throws Exception {
        start();
        steps("tap:キーワードで検索;type:#search_edit=フェニックス;tap:東京フェニックス;tap:すべての公演日");
        assertEquals(TicketTagListFragment.class, screen());
        // The tag chosen from the search is sent as tag_id 3.
        assertEquals("3", ApiStub.shared().lastCall("tickets/tagsearch").get("tag_id"));
        // The ids are sorted before comparing, because the list's order is not under test here.
        assertEquals(List.of("1016", "1017", "1018", "1019", "1020"), ids().stream().sorted().collect(Collectors.toList()));
        // The tag's tickets come from two kouens, 301 and 302.
        assertEquals(List.of("301", "302"), rows().stream().map(BeanTicketDetail::getKouen_id).distinct().sorted().collect(Collectors.toList()));

        // Selling needs a member: the sell button asks for a login first.
        steps("tap:出品する");
        assertEquals(LoginFragment.class, screen());
    }

    /**
     * Names absent from the last call map to null.
     */
    private static List<String> params(String endpoint, String... names) throws Exception {
        Map<String, String> call = ApiStub.shared().lastCall(endpoint);
        return Arrays.stream(names).map(call::get).collect(Collectors.toList());
    }

    /** The latest search sent this order code, and the list shows more than one ticket in that order. */
    private static <T extends Comparable<T>> void sortedBy(String code, Function<BeanTicketDetail, T> key, boolean descending) throws Exception {
        assertEquals(code, ApiStub.shared().lastCall("tickets/search").get("order"));
        List<T> shown = rows().stream().map(key).collect(Collectors.toList());
        Comparator<T> order = descending ? Comparator.<T>reverseOrder() : Comparator.<T>naturalOrder();
        // Needs at least two rows and two distinct keys, so a sort check cannot pass on one row or
        // on all-equal keys.
        assertTrue(shown.toString(), shown.size() > 1 && shown.stream().distinct().count() > 1);
        // The shown keys must already be in the expected order.
        assertEquals(shown.stream().sorted(order).collect(Collectors.toList()), shown);
    }
}
