package jp.co.cyleza.fragments.home;

import static jp.co.cyleza.fragments.home.TicketJobs.ids;
import static jp.co.cyleza.fragments.home.TicketJobs.start;
import static jp.co.cyleza.fragments.home.TicketJobs.steps;
import static jp.co.cyleza.fragments.home.TicketJobs.tapMatching;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import stubs.api.ApiStub;

/** Narrowing a ticket list with the choices of tickets/searchinfo and tickets/seattype, and what the search then sends. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TicketNarrowJobTest {

    @Test
    public void narrowingByPlaceSeatAndStatusShowsTheHitsAndANarrowingWithoutHitsAnEmptyList() throws Exception {
        start();
        steps("tap:スターライツ LIVE TOUR;tap:すべての公演日;tap:絞り込み;tap:都道府県");
        assertTrue(AppStart.texts(), AppStart.texts().contains("都道府県 | チケット | 東京 | 大阪 |"));
        steps("tap:東京;tap:決定;tap:席種");
        assertTrue(AppStart.texts(), AppStart.texts().contains("席種 | チケット | アリーナ | スタンド |"));
        steps("tap:スタンド;tap:決定;tap:除く;tap:この条件で検索");
        assertEquals(List.of("13", "2", "5"), sent("pref_id", "seattype", "narrow"));
        assertEquals(List.of("1004"), ids()); // the one standing ticket in Tokyo that is not sold yet

        // Osaka has no standing tickets: the list comes back empty.
        steps("tap:絞り込み;tap:都道府県;tap:東京;tap:大阪;tap:決定;tap:この条件で検索");
        assertEquals(List.of("27", "2", "5"), sent("pref_id", "seattype", "narrow"));
        assertEquals(List.of(), ids());
    }

    @Test
    public void eachConditionGoesIntoTheSearchRequestInItsOwnParameter() throws Exception {
        start();
        steps("tap:スターライツ LIVE TOUR;tap:すべての公演日;tap:絞り込み;tap:公演日");
        String day = tapMatching("\\d{4}/\\d{2}/\\d{2} \\(.\\) ").replaceAll("\\D", ""); // the first date offered
        steps("tap:決定;tap:時間指定;tap:18:30;tap:決定;tap:枚数;tap:2枚;tap:決定;tap:取引方法;tap:電子チケット;tap:決定"
                + ";tap:その他;tap:スピード取引;tap:決定;tap:除く;tap:この条件で検索");
        // narrow: units (2 = 6), trade methods (21), not sold (5), icons (speed = 8), in that order
        assertEquals(List.of(day, "1830", "6,21,5,8", "", ""), sent("start_t", "start_time", "narrow", "pref_id", "seattype"));
        assertEquals(List.of("1001"), ids());
    }

    private static List<String> sent(String... names) throws Exception {
        Map<String, String> call = ApiStub.shared().lastCall("tickets/search");
        return Arrays.stream(names).map(call::get).collect(Collectors.toList());
    }
}
