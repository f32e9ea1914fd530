/*
 * Holds a plain identifier and name pair used as one narrowing choice.
 */
package jp.co.cyleza.bean;

public class Tike_narrow {
    private String id_i;
    private String name_txt;

    /**
     * Both parameters are Strings, so the identifier must come first.
     */
    public Tike_narrow(String id_i, String name_txt) {
        this.id_i = id_i;
        this.name_txt = name_txt;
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
}
