/*
 * Holds an id string, a name string and an int count, all set once by the constructor and read
 * through getters; there are no setters.
 */
package jp.co.cyleza.bean;

/*
 * Faqcat2
 */
public class Faqcat2 {

    private String faqcat2_id;
    private String faqcat2_name;
    private int count_i;

    public Faqcat2 (String faqcat2_id,String faqcat2_name,int count_i){
        this.faqcat2_id = faqcat2_id;
        this.faqcat2_name = faqcat2_name;
        this.count_i = count_i;
    }

	public String getFaqcat2_id() {
		return faqcat2_id;
	}

	public String getFaqcat2_name() {
		return faqcat2_name;
	}

	public int getCount_i() {
		return count_i;
	}

}
