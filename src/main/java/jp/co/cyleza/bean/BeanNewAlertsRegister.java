/*
 * Extends the delete bean, so a register response carries the same code, message and alert list,
 * plus the id_i string given as the last constructor argument.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

/**
 * 新着アラート登録アラートアイテム
 */

public class BeanNewAlertsRegister extends BeanNewAlertsDelete {
	private String id_i;

	public BeanNewAlertsRegister(String return_code, String return_message, ArrayList<BeanNewAlertsDetailItem> pushalert_array, String id_i) {
		super(return_code, return_message, pushalert_array);
		this.id_i = id_i;
	}

	public String getId_i() {
		return id_i;
	}

	public void setId_i(String id_i) {
		this.id_i = id_i;
	}
}
