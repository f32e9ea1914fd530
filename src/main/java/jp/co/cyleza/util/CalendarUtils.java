package jp.co.cyleza.util;

import java.util.Calendar;

/**
 * Date and time text helpers. A "pure" value is the digits alone: a date is yyyyMMdd, a time HHmm,
 * a date-time yyyyMMddHHmm(ss) (as sent to the API and in links, e.g. st=20240105). Shown
 * dates read "2024/01/05", times "18:30", and the day of the week is one letter ("金"), the form
 * the API's week field has. Input that does not have the digits needed is returned unchanged
 * (null as "").
 */
public class CalendarUtils {

    private static final String[] WEEK = {"日", "月", "火", "水", "木", "金", "土"};

    private CalendarUtils() {
    }

    /**
     * "2024/01/05 (金) " or "2024-01-05 18:30:00" -> "20240105" / "20240105183000"; "18:30" -> "1830"
     */
    public static String getPureTime(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /**
     * "20240105" -> "2024-01-05"
     */
    public static String getPureDateHyphenFormat(String date) {
        return formatDate(date, "-");
    }

    /**
     * "20240105" -> "2024/01/05"
     */
    public static String getPureDateToDateFormat(String date) {
        return formatDate(date, "/");
    }

    /**
     * "1830" -> "18:30"
     */
    public static String getPureTimeToTimeFormat(String time) {
        String digits = getPureTime(time);
        return digits.length() != 4 ? unchanged(time) : digits.substring(0, 2) + ":" + digits.substring(2);
    }

    /**
     * ("202401051830", "金") -> "2024/01/05 (金) 18:30". The day of the week is worked out from the
     * date when week is empty; a date alone gives "2024/01/05 (金)".
     */
    public static String getPureDateTimeToDateTimeFormat(String dateTime, String week) {
        String digits = getPureTime(dateTime);
        if (digits.length() < 8) {
            return unchanged(dateTime);
        }
        String result = formatDate(digits, "/") + " (" + (week == null || week.isEmpty() ? getWeekFromDate(digits) : week) + ")";
        return digits.length() < 12 ? result : result + " " + digits.substring(8, 10) + ":" + digits.substring(10, 12);
    }

    /**
     * Day of the week of a date ("20240105", "2024-01-05" or "2024/01/05") -> "金"; "" when it is
     * not a date.
     */
    public static String getWeekFromDate(String date) {
        String digits = getPureTime(date);
        if (digits.length() < 8) {
            return "";
        }
        return getDayOfWeekShort(Integer.parseInt(digits.substring(0, 4)),
                Integer.parseInt(digits.substring(4, 6)) - 1, Integer.parseInt(digits.substring(6, 8)));
    }

    /**
     * @param month 0-based, as in Calendar
     */
    public static String getDayOfWeekShort(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String formatDate(String date, String separator) {
        String digits = getPureTime(date);
        if (digits.length() < 8) {
            return unchanged(date);
        }
        return digits.substring(0, 4) + separator + digits.substring(4, 6) + separator + digits.substring(6, 8);
    }

    private static String unchanged(String text) {
        return text == null ? "" : text;
    }
}
