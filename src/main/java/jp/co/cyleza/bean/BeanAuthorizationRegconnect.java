/*
 * Response carrying only the BeanBasic return code and message, with no fields of its own.
 */
package jp.co.cyleza.bean;

public class BeanAuthorizationRegconnect extends BeanBasic {

	// return_codeによる登録か確認

	public BeanAuthorizationRegconnect(String return_code,
	                                   String return_message) {
		super(return_code, return_message);
	}
}
