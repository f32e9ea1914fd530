/*
 * Carries the events found for one date: the status pair, the matching events, an event ID and
 * title used to show the navigation bar, and the count returned for that date. Every field added
 * here has a setter, so the result can be adjusted after it is built.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * 日付別一覧のBeanクラス
 */
public class BeanEventsDateSearch extends BeanBasic {

    /**
     * 該当日にある公演配列
     */
    private List<BeanKouenItem> kouentxt_array;
    /**
     * ナビゲーションバーを出すための公演ID
     */
    private String kouen_id;
    /**
     * ナビゲーションバーを出すための公演名
     */
    private String kouen_txt;
    /**
     * 該当日で返された件数
     */
    private String count_i;

    /**
     * The count arrives as its own String rather than being taken from the list size, so the two
     * can disagree, especially once either is changed through a setter.
     */
    public BeanEventsDateSearch(String return_code, String return_message, List<BeanKouenItem> kouentxt_array, String kouen_id, String kouen_txt, String count_i) {
        super(return_code, return_message);
        this.kouentxt_array = kouentxt_array;
        this.kouen_id = kouen_id;
        this.kouen_txt = kouen_txt;
        this.count_i = count_i;
    }

    public List<BeanKouenItem> getKouentxt_array() {
        return kouentxt_array;
    }
    public void setKouentxt_array(List<BeanKouenItem> kouentxt_array) {
        this.kouentxt_array = kouentxt_array;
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
    public String getCount_i() {
        return count_i;
    }
    public void setCount_i(String count_i) {
        this.count_i = count_i;
    }
 }
