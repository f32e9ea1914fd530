/*
 * Describes one last-minute alert row: the type ID and checked state come from BeanBaseAlertsItem,
 * and this class adds the event's ID, title, date, weekday, prefecture ID and a sold-out flag.
 * Each value is kept as a String exactly as supplied, and each of these six can be replaced
 * through its setter. Lists of these rows are carried by BeanCloseAlertList.
 */
package jp.co.cyleza.bean;

/**
 * 直前アラートのBeanクラス
 */
public class BeanCloseAlertItem extends BeanBaseAlertsItem {

    /**
     * 公演ID
     */
    private String kouen_id;
    /**
     * 公演タイトル
     */
    private String kouen_txt;
    /**
     * 公演日
     */
    private String start_t;
    /**
     * 曜日
     */
    private String week;
    /**
     * 都道府県ID
     */
    private String pref_id;
    /**
     * 売り切れフラグ
     */
    private String status;

    /**
     * id_i is stored by the base class, which offers no setter for it, so it stays fixed while the
     * other six fields can change later.
     */
    public BeanCloseAlertItem(String id_i, String kouen_id, String kouen_txt, String start_t, String week, String pref_id, String status) {
        super(id_i);
        this.kouen_id = kouen_id;
        this.kouen_txt = kouen_txt;
        this.start_t = start_t;
        this.week = week;
        this.pref_id = pref_id;
        this.status = status;
    }

    public String getKouen_id() {
        return kouen_id;
    }

    public void setKouen_id(String kouen_id) {
        this.kouen_id = kouen_id;
    }

    public String getKouen_txt() {
        return kouen_txt;
    }

    public void setKouen_txt(String kouen_txt) {
        this.kouen_txt = kouen_txt;
    }

    public String getStart_t() {
        return start_t;
    }

    public void setStart_t(String start_t) {
        this.start_t = start_t;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getPref_id() {
        return pref_id;
    }

    public void setPref_id(String pref_id) {
        this.pref_id = pref_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
