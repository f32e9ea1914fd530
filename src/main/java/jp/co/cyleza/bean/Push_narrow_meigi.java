/*
 * Holds one narrowing-list entry with the same four string fields as the other status-based
 * entries: identifier, display text, status identifier and second status identifier. Values are
 * stored as passed, with no parsing or validation.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

public class Push_narrow_meigi implements Serializable {

    private String id_i;
    private String name_txt;
    private String status_id;
    private String ng_status_id;

    /**
     * The four String parameters can be swapped without a compile error; callers must pass them in
     * field order.
     */
    public Push_narrow_meigi(String id_i, String name_txt, String status_id, String ng_status_id) {
        this.id_i          = id_i;
        this.name_txt      = name_txt;
        this.status_id     = status_id;
        this.ng_status_id  = ng_status_id;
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

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getNg_status_id() {
        return ng_status_id;
    }

    public void setNg_status_id(String ng_status_id) {
        this.ng_status_id = ng_status_id;
    }
}
