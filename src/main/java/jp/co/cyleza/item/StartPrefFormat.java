/*
 * Serializable pair of comma-joined start-time and prefecture strings. getStartPrefFormatted
 * builds it by appending to both public fields.
 */
package jp.co.cyleza.item;

import java.io.Serializable;

/**
 * <pre>
 *
 * TicketsSearchItem {@link TicketsSearchItem#getStartPrefFormatted}
 *
 *
 * </pre>
 */

public class StartPrefFormat implements Serializable{

    public String formattedStart_t;
    public String formattedPref_id;

    public StartPrefFormat(String start_t, String pref_id) {
        this.formattedStart_t = start_t;
        this.formattedPref_id = pref_id;
    }

}
