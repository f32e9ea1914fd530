/*
 * Holds one narrowing-list entry made of an identifier, a display text and two further
 * identifiers, ng_sellunit_i and ng_barach_id, all kept as strings. Nothing is parsed or
 * validated, and null is stored unchanged.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

public class Push_narrow_unit implements Serializable {

    private String id_i;
    private String name_txt;
    private String ng_sellunit_i;
    private String ng_barach_id;

    /**
     * The parameters follow field order; since all four are Strings, passing ng_barach_id before
     * ng_sellunit_i would still compile.
     */
    public Push_narrow_unit(String id_i, String name_txt, String ng_sellunit_i, String ng_barach_id) {
        this.id_i = id_i;
        this.name_txt = name_txt;
        this.ng_sellunit_i = ng_sellunit_i;
        this.ng_barach_id = ng_barach_id;
    }

    public String getId_i() {
        return id_i;
    }

    public void setId_i(String id_i) {
        this.id_i = id_i;
    }

    public String getName_txt() {
        return name_txt;
    }

    public void setName_txt(String name_txt) {
        this.name_txt = name_txt;
    }

    public String getNg_sellunit_i() {
        return ng_sellunit_i;
    }

    public void setNg_sellunit_i(String ng_sellunit_i) {
        this.ng_sellunit_i = ng_sellunit_i;
    }

    public String getNg_barach_id() {
        return ng_barach_id;
    }

    public void setNg_barach_id(String ng_barach_id) {
        this.ng_barach_id = ng_barach_id;
    }
}
