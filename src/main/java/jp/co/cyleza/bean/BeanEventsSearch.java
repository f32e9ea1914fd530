/*
 * Carries the result of an event keyword or tag keyword search: the status pair, filter and order
 * strings, the matching events, an event ID and title for the navigation bar, the tag's ID and
 * name when the search came from a tag, and the returned count. Every added field has a getter and
 * a setter, so a caller can rewrite any part after construction.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * 公演キーワード/タグキーワード検索のBeanクラス
 */
public class BeanEventsSearch extends BeanBasic {

    /**
     * 絞り込み条件
     */
    private String narrow;
    /**
     * 表示順
     */
    private String order;
    /**
     * 該当公演配列
     */
    private List<BeanKouenItem> kouentxt_array;
    /**
     * ナビゲーションバーを出す為の公演ID
     */
    private String kouen_id;
    /**
     * ナビゲーションバーを出す為の公演名
     */
    private String kouen_txt;
    /**
     * (タグからの検索の場合に、そのタグのID)
     */
    private String tag_id;
    /**
     * タグ名
     */
    private String tag_txt;
    /**
     * 検索で返された件数
     */
    private String count_i;

    /**
     * Takes ten arguments, nine of them Strings, so a swapped argument still compiles; after the
     * status pair the order is narrow, order, list, event ID, event title, tag ID, tag name,
     * count.
     */
    public BeanEventsSearch(String return_code, String return_message, String narrow, String order, List<BeanKouenItem> kouentxt_array, String kouen_id,
                            String kouen_txt, String tag_id, String tag_txt, String count_i) {
        super(return_code, return_message);
        this.narrow = narrow;
        this.order = order;
        this.kouentxt_array = kouentxt_array;
        this.kouen_id = kouen_id;
        this.kouen_txt = kouen_txt;
        this.tag_id = tag_id;
        this.tag_txt = tag_txt;
        this.count_i = count_i;
    }

    public String getNarrow() {
        return narrow;
    }
    public void setNarrow(String narrow) {
        this.narrow = narrow;
    }
    public String getOrder() {
        return order;
    }
    public void setOrder(String order) {
        this.order = order;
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
    public String getTag_id() {
        return tag_id;
    }
    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }
    public String getTag_txt() {
        return tag_txt;
    }
    public void setTag_txt(String tag_txt) {
        this.tag_txt = tag_txt;
    }
    /**
     * This total is a String, unlike the int count_i inside each BeanKouenItem that gives that
     * item's position.
     */
    public String getCount_i() {
        return count_i;
    }
    public void setCount_i(String count_i) {
        this.count_i = count_i;
    }
}
