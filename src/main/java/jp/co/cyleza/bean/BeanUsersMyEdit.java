/*
 * Holds editlist_array of BeanMyEditItem entries plus user_name and mail_txt, alongside a return
 * code and message sent to BeanBasic. Every field here has a setter, so constructor values can be
 * replaced later.
 */
package jp.co.cyleza.bean;

import java.util.List;

public class BeanUsersMyEdit extends BeanBasic {

    private List<BeanMyEditItem> editlist_array;
    private String user_name;
    private String mail_txt;

    /**
     * The three trailing arguments are stored as given with no null or empty checks, so a null
     * list comes back as null from getEditlist_array.
     */
    public BeanUsersMyEdit(String return_code,
                           String return_message,
                           List<BeanMyEditItem> editlist_array,
                           String user_name,
                           String mail_txt) {
        super(return_code, return_message);
        this.editlist_array = editlist_array;
        this.user_name = user_name;
        this.mail_txt = mail_txt;
    }

    public List<BeanMyEditItem> getEditlist_array() {
        return editlist_array;
    }

    public void setEditlist_array(List<BeanMyEditItem> editlist_array) {
        this.editlist_array = editlist_array;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMail_txt() {
        return mail_txt;
    }

    public void setMail_txt(String mail_txt) {
        this.mail_txt = mail_txt;
    }

}
