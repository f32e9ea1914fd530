/*
 * Wraps the BeanBasic return code and message of a new-alert list response with the list of alert
 * condition items, which can be replaced after construction.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

/**
 * 新着アラートリストBean
 *
 */
public class BeanNewAlertsList extends BeanBasic {

	private ArrayList<BeanNewAlertsDetailItem> pushalert_array;

	public BeanNewAlertsList(String return_code, String return_message,
			ArrayList<BeanNewAlertsDetailItem> pushalert_array) {
		super(return_code, return_message);
		this.pushalert_array = pushalert_array;
	}

	public ArrayList<BeanNewAlertsDetailItem> getPushalert_array() {
		return pushalert_array;
	}

	public void setPushalert_array(
			ArrayList<BeanNewAlertsDetailItem> pushalert_array) {
		this.pushalert_array = pushalert_array;
	}
}
