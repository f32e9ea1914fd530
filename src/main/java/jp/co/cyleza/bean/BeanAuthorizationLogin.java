/*
 * Immutable login response: the BeanBasic code and message plus a user id, a login token, a
 * reconnect flag and user data.
 */
package jp.co.cyleza.bean;

public class BeanAuthorizationLogin extends BeanBasic {

	// ユーザID
	private String user_id;
	// 端末認証IDを発行するためのトークン
	private String login_token;

	/**
	 * A string flag, so callers compare it as text.
	 */
	private String reconnect_flag;

	private Userdata_array userdata_array;

	public BeanAuthorizationLogin(String return_code,
	                              String return_message, String user_id, String login_token,
	                              String reconnect_flag,
	                              Userdata_array userdata_array) {
		super(return_code, return_message);
		this.user_id = user_id;
		this.login_token = login_token;
		this.reconnect_flag = reconnect_flag;
		this.userdata_array = userdata_array;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getLogin_token() {
		return login_token;
	}

	public String getReconnect_flag() {
		return reconnect_flag;
	}


	public Userdata_array getUserdata_array() {
		return userdata_array;
	}
}
