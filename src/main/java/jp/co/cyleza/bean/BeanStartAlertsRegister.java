/*
 * Carries only the BeanBasic return code and message of a start-alert register response.
 */
package jp.co.cyleza.bean;

/**
 * 開演アラート(安心アラート)登録用Bean クラス.
 *
 */
public class BeanStartAlertsRegister extends BeanBasic {
	public BeanStartAlertsRegister(String return_code, String return_message) {
		super(return_code, return_message);
	}
}
