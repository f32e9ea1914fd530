/*
 * Serializable record of one start time, prefecture id and weekday. The two-argument constructor
 * leaves pref_id null, which getStartPrefFormatted appends as the text null.
 */
package jp.co.cyleza.item;

import java.io.Serializable;

/**
 * 日付、曜日、都道府県の組み合わせ
 */

public class StartPrefPair implements Serializable {
    public String start_t;
    public String pref_id;
    public String week;

    public StartPrefPair(String start_t, String pref_id, String week) {
        this.start_t = start_t;
        this.pref_id = pref_id;
        this.week = week;
    }

    public StartPrefPair(String start_t, String week) {
        this.start_t = start_t;
        this.week = week;
    }
}
