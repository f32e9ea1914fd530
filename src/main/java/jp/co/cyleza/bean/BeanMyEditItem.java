/*
 * Holds one editable item as five strings set together by the constructor, each also readable and
 * replaceable through its own getter and setter.
 */
package jp.co.cyleza.bean;

public class BeanMyEditItem {

    private String editlist_name;
    private String editurl_text;
    private String limit_date;
    private String editurl_img;
    /**
     * This is kept as a String rather than a boolean, so callers compare its text instead of
     * testing a flag.
     */
    private String is_contact_form;

    /**
     * Takes the five values in field order with no checks, so any of them may be null or empty and
     * is stored as given.
     */
    public BeanMyEditItem(String editlist_name, String editurl_text, String limit_date, String editurl_img, String is_contact_form) {
        this.editlist_name = editlist_name;
        this.editurl_text = editurl_text;
        this.limit_date = limit_date;
        this.editurl_img = editurl_img;
        this.is_contact_form = is_contact_form;
    }

    public String getEditlist_name() {
        return editlist_name;
    }

    public void setEditlist_name(String editlist_name) {
        this.editlist_name = editlist_name;
    }

    public String getEditurl_text() {
        return editurl_text;
    }

    public void setEditurl_text(String editurl_text) {
        this.editurl_text = editurl_text;
    }

    public String getLimit_date() {
        return limit_date;
    }

    public void setLimit_date(String limit_date) {
        this.limit_date = limit_date;
    }

    public String getEditurl_img() {
        return editurl_img;
    }

    public void setEditurl_img(String editurl_img) {
        this.editurl_img = editurl_img;
    }

    public String getIs_contact_form() {
        return is_contact_form;
    }

    public void setIs_contact_form(String is_contact_form) {
        this.is_contact_form = is_contact_form;
    }
}
