/*
 * Registration-check response that adds one string flag to the BeanBasic return code and message.
 */
package jp.co.cyleza.bean;

public class BeanAuthorizationRegcheck extends BeanBasic {

	//  1:登録・認証済み　0:未登録
	private String registed;

	public BeanAuthorizationRegcheck(String return_code,
	                                 String return_message, String registed) {
		super(return_code, return_message);
		this.registed = registed;
	}

	public String getRegisted() {
		return registed;
	}
}
