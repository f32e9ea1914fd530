/*
 * Carries a login result: BeanBasic keeps the status code and message, and this class adds the
 * user ID, login token and user data.
 */
package jp.co.cyleza.bean;

/**
 * ログイン結果のBeanクラス
 */
public class BeanAuthsLogin extends BeanBasic {

    /* ユーザーID */
    private String user_id;
    /* ログイントークン */
    private String login_token;
    /* ユーザーデータ */
    private Userdata_array userdata_array;

    /**
     * This constructor is the only place the three added fields are set, since the class has no
     * setters.
     */
    public BeanAuthsLogin(String return_code, String return_message, String user_id, String login_token, Userdata_array userdata_array) {
        super(return_code, return_message);

        this.user_id = user_id;
        this.login_token = login_token;
        this.userdata_array = userdata_array;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getLogin_token() {
        return login_token;
    }

    public Userdata_array getUserdata_array() {
        return userdata_array;
    }
}
