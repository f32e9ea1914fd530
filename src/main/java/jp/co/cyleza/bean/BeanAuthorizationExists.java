/*
 * Response for an existing-account check: the BeanBasic code and message plus a user id, a login
 * token, user data, the registered mail and a relogin flag.
 */
package jp.co.cyleza.bean;

public class BeanAuthorizationExists extends BeanBasic {

	// ユーザID
	private String user_id;
	// 端末認証IDを発行するためのトークン
	private String login_token;

	private Userdata_array userdata_array;

	// 登録時のメールアドレス
	private String mail_txt;

	private String relogin_flag;

	/**
	 * Of the seven arguments, the first two go to BeanBasic. Afterwards only user_id, login_token
	 * and userdata_array can be changed; mail_txt and relogin_flag are fixed at construction.
	 */
	public BeanAuthorizationExists(String return_code,
	                               String return_message, String user_id, String login_token,
	                               Userdata_array userdata_array,
	                               String mail_txt, String relogin_flag) {
		super(return_code, return_message);
		this.user_id = user_id;
		this.login_token = login_token;
		this.userdata_array = userdata_array;
		this.mail_txt = mail_txt;
		this.relogin_flag = relogin_flag;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin_token() {
		return login_token;
	}

	public void setLogin_token(String login_token) {
		this.login_token = login_token;
	}

	public Userdata_array getUserdata_array() {
		return userdata_array;
	}

	public void setUserdata_array(Userdata_array userdata_array) {
		this.userdata_array = userdata_array;
	}

	public String getMail_txt() {
		return mail_txt;
	}

	public String getRelogin_flag() {
		return relogin_flag;
	}
}
