/*
 * Maps a push-filter id to its display name using the lists held by InitJSONObject. Each of the
 * four methods walks one of those lists in order and returns the name of the first non-null item
 * whose id equals the given one.
 */
package jp.co.cyleza.util;

import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.bean.Push_narrow_anony;
import jp.co.cyleza.bean.Push_narrow_exp;
import jp.co.cyleza.bean.Push_narrow_meigi;
import jp.co.cyleza.bean.Push_narrow_unit;

public class NewAlertSettingUtils {

    public static String meigiIdToString(InitJSONObject initJSON, String id) {
        // Every lookup returns an empty string when initJSON is null or no item matches, so
        // callers can show the result directly.
        if (initJSON == null) {
            return "";
        }

        for (Push_narrow_meigi item : initJSON.getPush_narrow_meigi_array()) {
            // Ids are compared with equals on the item's id, so a null id argument never matches
            // and yields an empty string.
            if (item != null && item.getId_i().equals(id)) {
                return item.getName_txt();
            }
        }

        return "";
    }

    public static String expressIdToString(InitJSONObject initJSON, String id) {
        if (initJSON == null) {
            return "";
        }
        for (Push_narrow_exp item : initJSON.getPush_narrow_exp_array()) {
            if (item != null && item.getId_i().equals(id)) {
                return item.getName_txt();
            }
        }
        return "";
    }

    public static String anonyIdToString(InitJSONObject initJSON, String id) {
        if (initJSON == null) {
            return "";
        }

        for (Push_narrow_anony item : initJSON.getPush_narrow_anony_array()) {
            if (item != null && item.getId_i().equals(id)) {
                return item.getName_txt();
            }
        }
        return "";
    }

    public static String unitIdToString(InitJSONObject initJSON, String id) {
        if (initJSON == null) {
            return "";
        }

        for (Push_narrow_unit item : initJSON.getPush_narrow_unit_array()) {
            if (item != null && item.getId_i().equals(id)) {
                return item.getName_txt();
            }
        }
        return "";
    }
}
