/*
 * Holds a single kouen identifier and is listed in Userdata_array's startdata list.
 */
package jp.co.cyleza.bean;

public class Startdata {
    private String kouen_id;

    public String getKouen_id() {
        return kouen_id;
    }

    public Startdata(String kouen_id) {
        this.kouen_id = kouen_id;
    }

    public void setKouen_id(String kouen_id) {
        this.kouen_id = kouen_id;
    }
}
