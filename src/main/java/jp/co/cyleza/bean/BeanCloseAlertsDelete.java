/*
 * Reuses the register result's shape for a delete result: the status pair plus the list of alert
 * entries.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

/**
 * 直前アラート削除結果のBeanクラス
 */
public class BeanCloseAlertsDelete extends BeanCloseAlertsRegister {

    public BeanCloseAlertsDelete(String return_code, String return_message, ArrayList<BeanCloseAlertListItem> closedata_array) {
        super(return_code, return_message, closedata_array);
    }
}
