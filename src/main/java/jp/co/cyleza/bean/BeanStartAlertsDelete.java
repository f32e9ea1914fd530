/*
 * Carries the return code and message of a start-alert release response with its list of alert
 * items. The constructor's startdata_array argument fills the startalert_array field.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

/**
 * 開演アラート(安心アラート)解除用Bean クラス.
 *
 */
public class BeanStartAlertsDelete extends BeanBasic {

	private ArrayList<BeanStartAlertItem> startalert_array;
	
	public BeanStartAlertsDelete(String return_code, String return_message, ArrayList<BeanStartAlertItem> startdata_array) {
		super(return_code, return_message);
		startalert_array = startdata_array;
	}

	public ArrayList<BeanStartAlertItem> getStartalert_array() {
		return startalert_array;
	}

}
