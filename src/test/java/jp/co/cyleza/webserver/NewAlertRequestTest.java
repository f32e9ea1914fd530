/*
 * These tests register and count new alerts for a device account through AllBeans, whose calls
 * return their beans directly with no executor or looper. They fill a NewAlertSettingEditData,
 * send it, and read the stored alert back through newalert/list. They check that each condition is
 * kept under its own field. They also check that an edit with the alert id replaces the stored
 * alert rather than adding one, and that each added condition narrows the hit count.
 */
package jp.co.cyleza.webserver;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.bean.BeanAuthsNoAccount;
import jp.co.cyleza.bean.BeanNewAlertsDetailItem;
import jp.co.cyleza.fragments.mypage.NewAlertSettingEditData;

/**
 * newalert/regist and newalert/hit send each chosen condition of the edit data under its own key: what the stand-in
 * keeps and counts, for a new device account.
 */
@RunWith(AppTestRunner.class)
public class NewAlertRequestTest {

    private final AllBeans api = AllBeans.getInstance();
    private String uid, token;

    /**
     * Runs before each test, so each test works on a new account whose alert list holds only what
     * that test registers; alerts().get(0) relies on that.
     */
    @Before
    public void deviceAccount() {
        BeanAuthsNoAccount account = api.authsNoAccount("", "0", "");
        uid = account.getUser_id();
        token = account.getToken();
    }

    @Test
    public void registSendsEveryConditionAndAnEditKeepsOneAlert() {
        NewAlertSettingEditData data = new NewAlertSettingEditData();
        data.setKouen("101", "スターライツ LIVE TOUR");
        data.setTagId("1");
        data.setCategoryId("10101");
        // Sent with a time but kept as the date alone, as the expected "2027-01-05" below shows.
        data.setKouenDate("2027-01-05 18:30"); // start_t of a saved alert
        data.setKouenPref("13", "東京");
        data.setPriceMin("8000");
        data.setPriceMax("12000");
        data.setOwner("2", "名義人同行のみ");
        data.setUnit("3", "連番のみ（バラ不可）");
        data.setExpress("2", "スピード取引のみ");
        data.setAnony("1", "指定なし");
        assertEquals("0", api.newAlertsRegister(uid, token, "2", data).getReturn_code());
        BeanNewAlertsDetailItem kept = alerts().get(0);
        assertEquals(List.of("101", "1", "10101", "2027-01-05", "13", "8000", "12000", "2", "3", "2", "1"),
                List.of(kept.getKouen_id(), kept.getTag_id(), kept.getCategory_id(), kept.getStart_t(), kept.getPref_id(),
                        kept.getPrice_i_min(), kept.getPrice_i_max(), kept.getOwner(), kept.getUnit(), kept.getExpress(), kept.getAnony()));

        // With the alert id set, the next register edits that alert: the list still holds one
        // alert, now with a price max of 20000.
        data.setAlertId(kept.getId_i());
        data.setPriceMax("20000");
        api.newAlertsRegister(uid, token, "2", data);
        assertEquals(1, alerts().size());
        assertEquals("20000", alerts().get(0).getPrice_i_max());
    }

    @Test
    public void hitCountsTheTicketsOnSaleThatMeetTheConditions() {
        NewAlertSettingEditData data = new NewAlertSettingEditData();
        data.setKouen("101", "スターライツ LIVE TOUR");
        data.setKouenPref("13", "東京");
        data.setPriceMin("8000");
        data.setPriceMax("12000");
        // Two tickets on sale match show 101 in Tokyo at 8000 to 12000; adding owner "2" leaves
        // one.
        assertEquals("2", api.newAlertsHit(uid, token, "2", "1", "50", data).getCount_i());
        data.setOwner("2", "名義人同行のみ");
        assertEquals("1", api.newAlertsHit(uid, token, "2", "1", "50", data).getCount_i());
    }

    private List<BeanNewAlertsDetailItem> alerts() {
        // Page "1" with a page size of "100", enough for the single alert these tests make.
        return api.newAlertsList(uid, token, "2", "1", "100").getPushalert_array();
    }
}
