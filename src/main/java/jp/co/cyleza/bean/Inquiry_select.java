/*
 * Holds an id string and a name string, both replaceable through setters, and implements
 * Serializable. InitJSONObject keeps a list of these in inquiry_select_array.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

/*
 * Inquiry_select
 */
public class Inquiry_select implements Serializable {

    private String id_i;
    private String name_txt;

    public Inquiry_select(String id_i,String name_txt){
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
