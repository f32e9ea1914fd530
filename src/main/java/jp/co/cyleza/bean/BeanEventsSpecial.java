/*
 * Carries a special-feature search result: the status pair plus one BeanEventsSpecialItem per
 * feature, each holding its own events. The list can be swapped whole through its setter and is
 * returned as the same ArrayList reference.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

/**
 * 特別企画検索のBeanクラス
 */
public class BeanEventsSpecial extends BeanBasic {

    /**
     * 各特別企画の配列
     */
    private ArrayList<BeanEventsSpecialItem> specialcate_array;

    public BeanEventsSpecial(String return_code, String return_message, ArrayList<BeanEventsSpecialItem> specialcate_array) {
        super(return_code, return_message);

        this.specialcate_array = specialcate_array;
    }

    public ArrayList<BeanEventsSpecialItem> getSpecialcate_array() {
        return specialcate_array;
    }

    public void setSpecialcate_array(ArrayList<BeanEventsSpecialItem> specialcate_array) {
        this.specialcate_array = specialcate_array;
    }
}
