/*
 * Holds one alert row as seven strings (id_i, kouen_id, kouen_txt, start_t, week, pref_id and
 * status), with a getter and a setter for each, so any value can be changed after construction. It
 * has no parent class, so it carries no return code of its own.
 */
package jp.co.cyleza.bean;

public class Closealert_array {

    private String id_i;
    private String kouen_id;
    private String kouen_txt;
    private String start_t;
    private String week;
    private String pref_id;
    private String status;

    /**
     * Parameters are all Strings in declaration order, so the compiler cannot detect two swapped
     * arguments, and null or empty values are stored without checks.
     */
    public Closealert_array(String id_i,
                            String kouen_id,
                            String kouen_txt,
                            String start_t,
                            String week,
                            String pref_id,
                            String status) {
        this.id_i = id_i;
        this.kouen_id = kouen_id;
        this.kouen_txt = kouen_txt;
        this.start_t = start_t;
        this.week = week;
        this.pref_id = pref_id;
        this.status = status;
    }

    public String getId_i() {
        return id_i;
    }

    public void setId_i(String id_i) {
        this.id_i = id_i;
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

    /**
     * status is a raw string, and no set of allowed values is checked here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
