/*
 * Holds a new-alert hit result: the BeanBasic return code and message, plus the matched
 * performance's id, name, count, start time, weekday and prefecture. It also keeps the response_t
 * value and the matching tickets. All values except the ticket list are strings, and every field
 * has a getter and setter.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

/**
 * 新着アラートヒットBean
 */
public class BeanNewAlertsHit extends BeanBasic {

	private String kouen_id;
	private String kouen_txt;
	/**
	 * The count is a string, so callers parse it before doing arithmetic, and it is never checked
	 * against the size of ticket_array.
	 */
	private String count_i;
	private String start_t;
	private String week;
	private String pref_id;
	private String response_t;
	private ArrayList<BeanTicketDetail> ticket_array;

	/**
	 * The return code and message go first, to the superclass, and the other fields follow in
	 * declaration order, with response_t just before the ticket list.
	 */
	public BeanNewAlertsHit(String return_code, String return_message,
							String kouen_id, String kouen_txt,
							String count_i, String start_t, String week, String pref_id,
							String response_t, ArrayList<BeanTicketDetail> ticket_array) {
		super(return_code, return_message);
		this.kouen_id = kouen_id;
		this.kouen_txt = kouen_txt;
		this.count_i = count_i;
		this.start_t = start_t;
		this.week = week;
		this.pref_id = pref_id;
		this.response_t = response_t;
		this.ticket_array = ticket_array;
	}

	public String getKouen_id() {
		return kouen_id;
	}

	public void setKouen_id(String kouen_id) {
		this.kouen_id = kouen_id;
	}

	public String getKouen_txt() {
		return kouen_txt;
	}

	public void setKouen_txt(String kouen_txt) {
		this.kouen_txt = kouen_txt;
	}

	public String getCount_i() {
		return count_i;
	}

	public void setCount_i(String count_i) {
		this.count_i = count_i;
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

	public String getPref_id() {
		return pref_id;
	}

	public void setPref_id(String pref_id) {
		this.pref_id = pref_id;
	}

	public ArrayList<BeanTicketDetail> getTicket_array() {
		return ticket_array;
	}

	public void setTicket_array(ArrayList<BeanTicketDetail> ticket_array) {
		this.ticket_array = ticket_array;
	}

	public String getResponse_t() {
		return response_t;
	}

	public void setResponse_t(String response_t) {
		this.response_t = response_t;
	}
}
