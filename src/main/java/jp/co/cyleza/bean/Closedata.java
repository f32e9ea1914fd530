/*
 * Pairs a kouen_id with a start_t string; both can be replaced through setters, and with no
 * no-argument constructor every instance must be built with both values.
 */
package jp.co.cyleza.bean;

public class Closedata {
    private String kouen_id;
    private String start_t;

    public String getKouen_id() {
        return kouen_id;
    }

    public void setKouen_id(String kouen_id) {
        this.kouen_id = kouen_id;
    }

    public String getStart_t() {
        return start_t;
    }

    public Closedata(String kouen_id, String start_t) {
        this.kouen_id = kouen_id;
        this.start_t = start_t;
    }

    public void setStart_t(String start_t) {
        this.start_t = start_t;
    }
}
