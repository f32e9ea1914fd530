/*
 * Carries a register result for last-minute alerts: the BeanBasic status pair and the list of
 * entries; BeanCloseAlertsDelete extends it so both results share this one getter.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

/**
 * 直前アラート登録結果のBeanクラス
 */
public class BeanCloseAlertsRegister extends BeanBasic {

    /**
     * 直前アラート配列
     */
    private ArrayList<BeanCloseAlertListItem> closedata_array;

    public BeanCloseAlertsRegister(String return_code, String return_message, ArrayList<BeanCloseAlertListItem> closedata_array) {
        super(return_code, return_message);

        this.closedata_array = closedata_array;
    }

    public ArrayList<BeanCloseAlertListItem> getClosedata_array() {
        return closedata_array;
    }
}
