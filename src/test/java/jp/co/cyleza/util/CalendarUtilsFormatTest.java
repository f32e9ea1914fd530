package jp.co.cyleza.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The date forms the callers of CalendarUtils hand on and show (5 January 2024 is a Friday, 金).
 */
public class CalendarUtilsFormatTest {

    @Test
    public void datesAndTimesReadAsTheScreensAndTheApiNeedThem() {
        // A link's st=20240105 becomes the date query of the ticket list and its day of the week.
        assertEquals("2024-01-05", CalendarUtils.getPureDateHyphenFormat("20240105"));
        assertEquals("金", CalendarUtils.getWeekFromDate("20240105"));
        // List headers and the narrowing screen show a chosen date and time.
        assertEquals("2024/01/05", CalendarUtils.getPureDateToDateFormat("20240105"));
        assertEquals("18:30", CalendarUtils.getPureTimeToTimeFormat("1830"));
        // The ticket detail shows the API's close_t with its week.
        assertEquals("2024/01/05 (金) 18:30",
                CalendarUtils.getPureDateTimeToDateTimeFormat(CalendarUtils.getPureTime("2024-01-05 18:30:00"), "金"));
        assertEquals("2024/01/05 (金) 18:30", CalendarUtils.getPureDateTimeToDateTimeFormat("202401051830", ""));
        // The calendar screen hands a 0-based month.
        assertEquals("金", CalendarUtils.getDayOfWeekShort(2024, 0, 5));
        // The API's date lists are sent as digits alone.
        assertEquals("20240105", CalendarUtils.getPureTime("2024/01/05"));
    }
}
