/*
 * Immutable FAQ entry holding an id, a title, body text and three addlink values, all strings set
 * once in the constructor.
 */
package jp.co.cyleza.bean;

public class BeanAppsFaqItem {

    private String faqlist_id;
    private String faqlist_name;
    private String faqcontent_text;
    private String addlink_type;
    private String addlink_ref;
    private String addlink_text;

    /**
     * The arguments are positional and all strings, so the compiler cannot catch swapped values;
     * keep the order id, name, content, type, ref, text.
     */
    public BeanAppsFaqItem(String faqlist_id, String faqlist_name,
            String faqcontent_text, String addlink_type, String addlink_ref,
            String addlink_text) {
        super();
        this.faqlist_id = faqlist_id;
        this.faqlist_name = faqlist_name;
        this.faqcontent_text = faqcontent_text;
        this.addlink_type = addlink_type;
        this.addlink_ref = addlink_ref;
        this.addlink_text = addlink_text;
    }

    public String getFaqlist_id() {
        return faqlist_id;
    }

    public String getFaqlist_name() {
        return faqlist_name;
    }

    public String getFaqcontent_text() {
        return faqcontent_text;
    }

    public String getAddlink_type() {
        return addlink_type;
    }

    public String getAddlink_ref() {
        return addlink_ref;
    }

    public String getAddlink_text() {
        return addlink_text;
    }
}
