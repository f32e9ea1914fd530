/*
 * Carries the BeanBasic return code and message of a new-alert delete response, together with the
 * list of alert items it returns.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

/**
 * 新着アラート削除用Bean
 *
 */
public class BeanNewAlertsDelete extends BeanBasic {

	private ArrayList<BeanNewAlertsDetailItem> pushalert_array;

	public BeanNewAlertsDelete(String return_code, String return_message,
			ArrayList<BeanNewAlertsDetailItem> pushalert_array) {
		super(return_code, return_message);
		this.pushalert_array = pushalert_array;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it show through in this bean.
	 */
	public ArrayList<BeanNewAlertsDetailItem> getPushalert_array() {
		return pushalert_array;
	}
}
