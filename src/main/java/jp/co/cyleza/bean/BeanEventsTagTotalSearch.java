/*
 * Carries a combined tag search result with two event lists, BeanKouenItem entries and
 * BeanEventsScheduleItem entries, plus the status pair, the event count, a ticket request flag and
 * a sale start date. Unlike BeanEventsSchedule it keeps the BeanBasic isSuccess, so only code "0"
 * counts as success.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * タグ総合検索のBeanクラス
 */
public class BeanEventsTagTotalSearch extends BeanBasic {

    /**
     * 該当公演配列
     */
    private List<BeanKouenItem> kouentxt_array;
    /**
     * 公演配列
     */
    private List<BeanEventsScheduleItem> startt_array;
    /**
     * 検索された公演の数
     */
    private String count_i;
    /**
     * チケットフラグ
     */
    private String show_request; /*チケットリクエストフラグ*/
    /**
     * 発売開始日
     */
    private String accept_start_date; /*発売開始日*/

    /**
     * Takes the two lists before the three strings; all seven values are stored as given, with no
     * setters to change them later.
     */
    public BeanEventsTagTotalSearch(String return_code, String return_message, List<BeanKouenItem> kouentxt_array, List<BeanEventsScheduleItem> startt_array,
                                    String count_i, String show_request, String accept_start_date) {
        super(return_code, return_message);

        this.kouentxt_array = kouentxt_array;
        this.startt_array = startt_array;
        this.count_i = count_i;
        this.show_request = show_request; /*チケットリクエストフラグ*/
        this.accept_start_date = accept_start_date; /*発売開始日*/
    }

    public List<BeanKouenItem> getKouentxt_array() {
        return kouentxt_array;
    }

    public List<BeanEventsScheduleItem> getStartt_array() {
        return startt_array;
    }

    public String getCount_i() {
        return count_i;
    }

    public String getShow_request() {
        return show_request;
    }

    public String getAccept_start_date() {
        return accept_start_date;
    }

}
