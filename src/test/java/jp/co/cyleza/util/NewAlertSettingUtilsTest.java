/*
 * Builds one InitJSONObject with Gson from inline JSON holding four push_narrow lists, then checks
 * each of the four static lookups against its own list. Id "2" appears in every list with a
 * different name, so a lookup that read the wrong list would return a different name.
 */
package jp.co.cyleza.util;

import static jp.co.cyleza.util.NewAlertSettingUtils.anonyIdToString;
import static jp.co.cyleza.util.NewAlertSettingUtils.expressIdToString;
import static jp.co.cyleza.util.NewAlertSettingUtils.meigiIdToString;
import static jp.co.cyleza.util.NewAlertSettingUtils.unitIdToString;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import jp.co.cyleza.bean.InitJSONObject;

/** The names a saved new-ticket alert's narrowing ids get back on its settings screen, each from its own init list. */
public class NewAlertSettingUtilsTest {

    /**
     * Gson reads id_i and name_txt into the list items; only the meigi list has two entries, so
     * its lookup must choose id "2" over "1".
     */
    private static final InitJSONObject INIT = new Gson().fromJson("{"
            + "\"push_narrow_meigi_array\": [{\"id_i\": \"1\", \"name_txt\": \"指定なし\"}, {\"id_i\": \"2\", \"name_txt\": \"名義人同行のみ\"}],"
            + "\"push_narrow_unit_array\": [{\"id_i\": \"2\", \"name_txt\": \"2枚以上\"}],"
            + "\"push_narrow_exp_array\": [{\"id_i\": \"2\", \"name_txt\": \"スピード取引のみ\"}],"
            + "\"push_narrow_anony_array\": [{\"id_i\": \"2\", \"name_txt\": \"匿名配送のみ\"}]}", InitJSONObject.class);

    @Test
    public void eachIdIsNamedFromItsOwnList() {
        assertEquals("名義人同行のみ", meigiIdToString(INIT, "2"));
        assertEquals("2枚以上", unitIdToString(INIT, "2"));
        assertEquals("スピード取引のみ", expressIdToString(INIT, "2"));
        assertEquals("匿名配送のみ", anonyIdToString(INIT, "2"));
    }

    @Test
    public void anUnknownOrMissingIdOrNoInitGivesNoName() {
        assertEquals("", meigiIdToString(INIT, "9"));
        assertEquals("", unitIdToString(INIT, ""));
        assertEquals("", expressIdToString(INIT, null));
        assertEquals("", anonyIdToString(null, "2"));
    }
}
