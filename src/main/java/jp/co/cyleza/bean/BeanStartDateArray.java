/*
 * Holds one start time string and its weekday string, both changeable and serializable.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

public class BeanStartDateArray implements Serializable {
	private String start_t;
	private String week;
	
	/**
	 * The dateTime argument fills start_t, and its format is never checked.
	 */
	public BeanStartDateArray(String dateTime, String week) {
		this.start_t = dateTime;
		this.week = week;
	}

	public String getStart_t() {
		return start_t;
	}

	public void setStart_t(String start_t) {
		this.start_t = start_t;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}	
}
