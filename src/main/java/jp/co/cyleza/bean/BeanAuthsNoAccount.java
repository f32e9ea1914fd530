/*
 * Immutable result bean: BeanBasic keeps the return code and message, and this class adds the user
 * id and token given to the constructor, with getters only.
 */
package jp.co.cyleza.bean;

/**
 * アカウントなしユーザー作成結果のBeanクラス
 */
public class BeanAuthsNoAccount extends BeanBasic {

    /* ユーザーID */
    private String user_id;
    /* トークン */
    private String token;

    public BeanAuthsNoAccount(String return_code, String return_message, String user_id, String token) {
        super(return_code, return_message);

        this.user_id = user_id;
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }
}
