/*
 * Base of the result beans, holding the status code and message that each subclass passes to this
 * constructor.
 */
package jp.co.cyleza.bean;

/**
 * ベースとなるBeanクラス
 */
public class BeanBasic {

    /**
     * ステータスコード
     */
    private String return_code;
    /**
     * メッセージ
     */
    private String return_message;

    public BeanBasic(String return_code, String return_message) {

        this.return_code = return_code;
        this.return_message = return_message;
    }

    public String getReturn_code() {
        return return_code;
    }

    public String getReturn_message() {
        return return_message;
    }

    /**
     * True only when the code is exactly the string "0"; a null code or any other value, such as
     * "2", counts as failure, and subclasses may widen this.
     */
    public boolean isSuccess() {
        return this.return_code != null && this.return_code.equals("0");
    }
}
