/*
 * Carries a list of BeanUsersNoticeItem entries with a return code and message passed to
 * BeanBasic; the list is set only by the constructor and returned by reference.
 */
package jp.co.cyleza.bean;

import java.util.List;

public class BeanUsersNotice extends BeanBasic {

    private List<BeanUsersNoticeItem> notice_array;

    public BeanUsersNotice(String return_code,
                           String return_message,
                           List<BeanUsersNoticeItem> notice_array ) {
        super(return_code, return_message);
        this.notice_array =notice_array;
    }

    public List<BeanUsersNoticeItem> getNotice_array() {
        return notice_array;
    }


}
