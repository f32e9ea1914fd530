/*
 * Adds nothing to BeanBasic; it only forwards the return code and message.
 */
package jp.co.cyleza.bean;

public class BeanUsersRegister extends BeanBasic {

    public BeanUsersRegister(String return_code,
                             String return_message) {
        super(return_code, return_message);
    }
}
