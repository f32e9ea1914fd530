/*
 * Wraps a start time string and offers a four-digit, digits-only form of it.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

public class StartTime implements Serializable {

    private String start_time = null;

    public StartTime(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        // Returning "" for null means getFormattedStart_time never calls replaceAll on null.
        if( null == start_time ) { return ""; }
        return start_time;
    }

    // Keeps only the digits; returns "" unless exactly four remain
    public String getFormattedStart_time() {
        String tmp_str = getStart_time().replaceAll("[^0-9]","");
        // For example, "18:30" becomes "1830" and is returned, while "9:30" becomes "930" and
        // yields "".
        if ( tmp_str.length() != 4 ) { return ""; }
        return tmp_str;
    }
}
