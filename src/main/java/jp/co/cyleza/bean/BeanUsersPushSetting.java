/*
 * Holds a single deal_push string alongside the return code and message passed to BeanBasic; it is
 * read-only and is not converted to a boolean.
 */
package jp.co.cyleza.bean;

public class BeanUsersPushSetting extends BeanBasic {

    private String deal_push;

    public BeanUsersPushSetting(String return_code,
                           String return_message,
                           String deal_push) {
        super(return_code, return_message);
        this.deal_push = deal_push;
    }

    public String getDeal_push() {
        return deal_push;
    }

}
