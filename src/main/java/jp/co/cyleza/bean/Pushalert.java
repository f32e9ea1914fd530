/*
 * Holds one saved alert condition as eleven strings, including an identifier, kouen fields, a
 * start time, pref_id, a price range and owner, unit, express and anony values. Userdata_array
 * carries a list of these. Every value is text and is stored exactly as received, so any numeric
 * meaning has to be parsed by whoever reads it. Unlike most of the neighbouring beans, this class
 * does not implement Serializable.
 */
package jp.co.cyleza.bean;

public class Pushalert {

    private String id_i;
    private String kouen_id;
    private String kouen_txt;
    private String start_t;
    private String pref_id;
    /**
     * Lower bound of the price range, kept as text; nothing here parses it or compares it with
     * price_i_max.
     */
    private String price_i_min;
    /**
     * Upper bound of the price range, also text; which bound is larger is up to the code that
     * builds or reads this object.
     */
    private String price_i_max;
    private String owner;
    private String unit;
    private String express;
    private String anony;

    /**
     * All eleven parameters are Strings and are assigned in declaration order, so a caller that
     * shifts one argument gets no compiler error, only misplaced values.
     */
    public Pushalert(String id_i, String kouen_id, String kouen_txt, String start_t, String pref_id, String price_i_min, String price_i_max, String owner, String unit, String express, String anony) {
        this.id_i = id_i;
        this.kouen_id = kouen_id;
        this.kouen_txt = kouen_txt;
        this.start_t = start_t;
        this.pref_id = pref_id;
        this.price_i_min = price_i_min;
        this.price_i_max = price_i_max;
        this.owner = owner;
        this.unit = unit;
        this.express = express;
        this.anony = anony;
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

    public String getPref_id() {
        return pref_id;
    }

    public void setPref_id(String pref_id) {
        this.pref_id = pref_id;
    }

    public String getPrice_i_min() {
        return price_i_min;
    }

    public void setPrice_i_min(String price_i_min) {
        this.price_i_min = price_i_min;
    }

    public String getPrice_i_max() {
        return price_i_max;
    }

    public void setPrice_i_max(String price_i_max) {
        this.price_i_max = price_i_max;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getAnony() {
        return anony;
    }

    public void setAnony(String anony) {
        this.anony = anony;
    }
}
