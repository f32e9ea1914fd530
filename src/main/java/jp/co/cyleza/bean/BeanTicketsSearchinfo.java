/*
 * Carries three lists (pref_array strings, BeanStartDateArray entries and start_time_array
 * strings) together with a return code and message that the constructor hands to BeanBasic. Values
 * are fixed at construction because there are no setters, and each getter returns the stored list
 * reference itself, not a copy.
 */
package jp.co.cyleza.bean;

import java.util.List;

public class BeanTicketsSearchinfo extends BeanBasic {
    private List<String> pref_array;
    private List<BeanStartDateArray> start_date_array;
    private List<String> start_time_array;

    public BeanTicketsSearchinfo(String return_code,
                                 String return_message,
                                 List<String> pref_array,
                                 List<BeanStartDateArray> start_date_array,
                                 List<String> start_time_array) {

        super(return_code, return_message);
        this.pref_array = pref_array;
        this.start_date_array = start_date_array;
        this.start_time_array = start_time_array;
    }

    public List<String> getPref_array() {
        return this.pref_array;
    }

    public List<BeanStartDateArray> getStart_date_array() {
        return this.start_date_array;
    }

    public List<String> getStart_time_array() {
        return this.start_time_array;
    }


}
