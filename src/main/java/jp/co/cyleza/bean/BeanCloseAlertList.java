/*
 * Wraps an alert-list result: the BeanBasic status pair plus the list of last-minute alert rows,
 * stored and returned as the same ArrayList reference.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

/**
 * 直前アラート一覧のBeanクラス
 */
public class BeanCloseAlertList extends BeanBasic {

    /**
     * 直前アラート配列
     */
    private ArrayList<BeanCloseAlertItem> closealert_array;

    public BeanCloseAlertList(String return_code, String return_message, ArrayList<BeanCloseAlertItem> closealert_array) {
        super(return_code, return_message);

        this.closealert_array = closealert_array;
    }

    public ArrayList<BeanCloseAlertItem> getClosealert_array() {
        return closealert_array;
    }
}
