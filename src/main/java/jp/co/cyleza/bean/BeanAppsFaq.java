/*
 * Response wrapper that pairs the BeanBasic return code and message with a single BeanAppsFaqInfo.
 */
package jp.co.cyleza.bean;

public class BeanAppsFaq extends BeanBasic {

    private BeanAppsFaqInfo faqcate2_array;

    public BeanAppsFaq(String return_code, String return_message,
            BeanAppsFaqInfo faqcate2_array) {
        super(return_code, return_message);
        this.faqcate2_array = faqcate2_array;
    }

    public BeanAppsFaqInfo getFaqcate2_array() {
        return faqcate2_array;
    }
}
