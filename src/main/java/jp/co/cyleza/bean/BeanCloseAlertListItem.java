/*
 * Names one last-minute alert entry by event ID and start time, both fixed once built.
 */
package jp.co.cyleza.bean;

/**
 * 直前アラートのBeanクラス
 */
public class BeanCloseAlertListItem {

    /**
     * 公演ID
     */
    private String kouen_id;
    /**
     * 開始時間
     */
    private String start_t;

    /**
     * Takes the start time before the event ID.
     */
    public BeanCloseAlertListItem(String start_t, String kouen_id) {
        this.start_t = start_t;
        this.kouen_id = kouen_id;
    }

    public String getKouen_id() {
        return kouen_id;
    }

    public String getStart_t() {
        return start_t;
    }
}
