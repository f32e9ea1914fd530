/*
 * Carries a mail-settings result: BeanBasic holds the status code and message, and this class adds
 * a remaining-seat mail flag, a repost flag and the user's mail address. Unlike the login bean,
 * every added field has a setter, so the values can change after construction.
 */
package jp.co.cyleza.bean;

/**
 * メール設定結果のBeanクラス
 */
public class BeanAuthsMailconf extends BeanBasic {

    /**
     * 残席メールのフラグ
     */
    private String remain_flag;
    /**
     * 再計上保留公演のフラグ
     */
    private String repost_flag;

    /**
     * ユーザーメールアドレス
     */
    private String user_mail;

    /**
     * Passes the status pair up to BeanBasic, then stores both flags and the address as given,
     * with no checks.
     */
    public BeanAuthsMailconf(String return_code, String return_message, String remain_flag, String repost_flag, String user_mail) {
        super(return_code, return_message);

        this.remain_flag = remain_flag;
        this.repost_flag = repost_flag;
        this.user_mail = user_mail;
    }

    public String getRemain_flag() {
        return remain_flag;
    }

    public void setRemain_flag(String remain_flag) {
        this.remain_flag = remain_flag;
    }

    public String getRepost_flag() {
        return repost_flag;
    }

    public void setRepost_flag(String repost_flag) {
        this.repost_flag = repost_flag;
    }

    public String getUser_mail() {
        return user_mail;
    }

    public void setUser_mail(String user_mail) {
        this.user_mail = user_mail;
    }
}
