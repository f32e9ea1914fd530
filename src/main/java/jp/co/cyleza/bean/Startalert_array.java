/*
 * Holds one kouen entry for a start alert: identifier, kouen id and text as strings, plus a
 * numeric status. The constructor sets all four, and each setter changes one afterwards.
 */
package jp.co.cyleza.bean;

public class Startalert_array {
    private String id_i;
    private String kouen_id;
    private String kouen_txt;
    /**
     * The only int field, so it defaults to 0 if never set; what each value means is up to the
     * callers.
     */
    private int status;

    /**
     * The three String parameters come first in field order and status comes last.
     */
    public Startalert_array(String id_i, String kouen_id, String kouen_txt, int status) {
        this.id_i      = id_i;
        this.kouen_id  = kouen_id;
        this.kouen_txt = kouen_txt;
        this.status    = status;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
