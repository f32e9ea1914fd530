/*
 * Describes one special feature inside a BeanEventsSpecial result: its ID, title, header text, the
 * filter and order used for its results, and the events those results contain. Each string field
 * can be replaced through a setter, but the event list reference is set only in the constructor,
 * though its contents can still change through the returned ArrayList.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

public class BeanEventsSpecialItem {

    /**
     * 特別企画ID
     */
    private String specialcate_id;
    /**
     * 特別企画タイトル
     */
    private String specialcate_txt;
    /**
     * ヘッダ文字列
     */
    private String header_display;
    /**
     * 絞り込み条件
     */
    private String narrow;
    /**
     * 結果の表示順
     */
    private String order;
    /**
     * 結果の公演配列
     */
    private ArrayList<BeanKouenItem> kouentxt_array;

    /**
     * Stores the six values as given in argument order, with no checks, so a null for any of them
     * is kept and returned later.
     */
    public BeanEventsSpecialItem(String specialcate_id, String specialcate_txt, String header_display, String narrow, String order, ArrayList<BeanKouenItem> kouentxt_array) {
        this.specialcate_id = specialcate_id;
        this.specialcate_txt = specialcate_txt;
        this.header_display = header_display;
        this.narrow = narrow;
        this.order = order;
        this.kouentxt_array = kouentxt_array;
    }

    public String getSpecialcate_id() {
        return specialcate_id;
    }

    public void setSpecialcate_id(String specialcate_id) {
        this.specialcate_id = specialcate_id;
    }

    public String getSpecialcate_txt() {
        return specialcate_txt;
    }

    public void setSpecialcate_txt(String specialcate_txt) {
        this.specialcate_txt = specialcate_txt;
    }

    public String getHeader_display() {
        return header_display;
    }

    public void setHeader_display(String header_display) {
        this.header_display = header_display;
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

    public ArrayList<BeanKouenItem> getKouentxt_array() {
        return kouentxt_array;
    }
}
