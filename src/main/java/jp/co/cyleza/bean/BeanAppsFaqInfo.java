/*
 * Immutable group of FAQ entries: a category id and name plus its list of BeanAppsFaqItem.
 */
package jp.co.cyleza.bean;

import java.util.List;

public class BeanAppsFaqInfo {

    private String faqcat2_id;
    private String faqcat2_name;
    /**
     * The list reference is kept and returned as given, so it may be null or shared with the
     * caller.
     */
    private List<BeanAppsFaqItem> faqlist_array;

    public BeanAppsFaqInfo(String faqcat2_id, String faqcat2_name,
            List<BeanAppsFaqItem> faqlist_array) {
        super();
        this.faqcat2_id = faqcat2_id;
        this.faqcat2_name = faqcat2_name;
        this.faqlist_array = faqlist_array;
    }

    public String getFaqcat2_id() {
        return faqcat2_id;
    }

    public String getFaqcat2_name() {
        return faqcat2_name;
    }

    public List<BeanAppsFaqItem> getFaqlist_array() {
        return faqlist_array;
    }

}
