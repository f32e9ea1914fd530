/*
 * Holds one schedule entry: event ID, start date and time, weekday, prefecture ID, position in the
 * results and an official partner tag, all as Strings. It implements Serializable so it can be
 * written with Java serialization.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

public class BeanEventsScheduleItem implements Serializable {

	/**
	 * このアイテムの公演ID
	 */
	private String kouen_id;
	/**
	 * このアイテムの開始日時
	 */
	private String start_t;
	/**
	 * このアイテムの曜日
	 */
	private String week;
	/**
	 * このアイテムの都道府県ID
	 */
	private String pref_id;
	/**
	 * このアイテムの検索結果の順序
	 */
	private String count_i;
	/**
	 * 公式パートナータグ
	 */
	private String official_partner_tag;

	public BeanEventsScheduleItem(String kouen_id, String start_t, String week, String pref_id, String count_i, String official_partner_tag) {
		this.kouen_id = kouen_id;
		this.start_t = start_t;
		this.week = week;
		this.pref_id = pref_id;
		this.count_i = count_i;
		this.official_partner_tag = official_partner_tag;
	}

	public String getKouen_id() {
		return kouen_id;
	}

	public String getStart_t() {
		return start_t;
	}

	public String getWeek() {
		return week;
	}

	public String getPref_id() {
		return pref_id;
	}

	public String getCount_i() {
		return count_i;
	}

	public String getOfficial_partner_tag() {
		return official_partner_tag;
	}

	/**
	 * The only setter, letting the start time be rewritten while the other fields stay fixed.
	 */
	public void setStart_t(String start_t) {
		this.start_t = start_t;
	}

}
