/*
 * Carries the result of an auto-login authorization check: BeanBasic keeps the status code and
 * message, and this class adds a token expiry, the user data and a flag for a disabled common ID.
 * All three added fields are stored as given and can each be replaced through its setter.
 */
package jp.co.cyleza.bean;

/**
 * 自動ログイン権限認証結果のBeanクラス
 */
public class BeanAuthsMigration extends BeanBasic {

    /**
     * トークンの有効期限
     */
    private String expiry_t;
    /**
     * ユーザー情報
     */
    private Userdata_array userdata_array;
    /**
     * 共通ID無効化フラグ
     */
    private String expired_i;

    public BeanAuthsMigration(String return_code, String return_message, String expiry_t, Userdata_array userdata_array, String expired_i) {
        super(return_code, return_message);

        this.expiry_t = expiry_t;
        this.userdata_array = userdata_array;
        this.expired_i = expired_i;
    }

    public String getExpiry_t() {
        return expiry_t;
    }

    public void setExpiry_t(String expiry_t) {
        this.expiry_t = expiry_t;
    }

    public String getExpired_i() {
        return expired_i;
    }

    public void setExpired_i(String expired_i) {
        this.expired_i = expired_i;
    }

    public Userdata_array getUserdata_array() {
        return userdata_array;
    }

    public void setUserdata_array(Userdata_array userdata_array) {
        this.userdata_array = userdata_array;
    }
}
