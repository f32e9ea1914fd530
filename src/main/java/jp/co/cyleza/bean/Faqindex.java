/*
 * Groups a list of Faqcat2 entries under one id and name, and InitJSONObject collects these
 * objects in its faqindex_array. Unlike Faqcat2, every field here can be replaced through a
 * setter.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

/*
 * Faqindex
 */
public class Faqindex {

    private String faqcat1_id;
    private String faqcat1_name;
    private ArrayList<Faqcat2> faqcat2_array;

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getFaqcat2_array.
     */
    public Faqindex (String faqcat1_id,String faqcat1_name,ArrayList<Faqcat2> faqcat2_array){
        this.faqcat1_id = faqcat1_id;
        this.faqcat1_name = faqcat1_name;
        this.faqcat2_array = faqcat2_array;
    }

	public String getFaqcat1_id() {
		return faqcat1_id;
	}
	public void setFaqcat1_id(String faqcat1_id) {
		this.faqcat1_id = faqcat1_id;
	}
	public String getFaqcat1_name() {
		return faqcat1_name;
	}
	public void setFaqcat1_name(String faqcat1_name) {
		this.faqcat1_name = faqcat1_name;
	}
	public ArrayList<Faqcat2> getFaqcat2_array() {
		return faqcat2_array;
	}
	public void setFaqcat2_array(ArrayList<Faqcat2> faqcat2_array) {
		this.faqcat2_array = faqcat2_array;
	}
}
