/*
 * Base for alert rows: keeps a type ID fixed at construction and a checked state exposed through
 * the CheckableItem methods.
 */
package jp.co.cyleza.bean;

import jp.co.cyleza.item.CheckableItem;

/**
 * アラート項目のベースとなるBeanクラス
 */
public class BeanBaseAlertsItem implements CheckableItem {

    /**
     * Starts false, the Java default, until setChecked is called.
     */
    private boolean isChecked;
	/**
     * 種別ID
     */
    private String id_i;

    public BeanBaseAlertsItem(String id_i) {
        this.id_i = id_i;
    }

    public String getId_i() {
        return id_i;
    }

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
