/*
 * Carries a date search result: the status pair plus a list of date strings, set once and returned
 * as given.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * 日付検索のBeanクラス
 */
public class BeanEventsDate extends BeanBasic {

    /**
     * 日付配列
     */
    private List<String> schedule_array;

    public BeanEventsDate(String return_code, String return_message, List<String> schedule_array) {
        super(return_code, return_message);

        this.schedule_array = schedule_array;
    }

    public List<String> getSchedule_array() {
        return schedule_array;
    }
}
