/*
 * Holds one notice as three strings (name, URL and date), fixed at construction and exposed
 * through getters only. It has no parent class and does no parsing, so notice_date keeps whatever
 * format it arrived in.
 */
package jp.co.cyleza.bean;

public class BeanUsersNoticeItem {

    private String notice_name;
    private String notice_url;
    private String notice_date;

    public BeanUsersNoticeItem(String notice_name,
                               String notice_url,
                               String notice_date) {

        this.notice_name = notice_name;
        this.notice_url = notice_url;
        this.notice_date = notice_date;
    }

    public String getNotice_name() {
        return notice_name;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public String getNotice_date() {
        return notice_date;
    }

}
