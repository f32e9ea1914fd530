/*
 * Holds a ticket search response: the BeanBasic code and message, plus the performance's id, name,
 * count, start time, weekday, prefecture and tag. It also keeps the matching ticket details, the
 * StartTime entries and the official partner logo URL and tag type. Everything is set once in the
 * constructor and read through getters, with no setters.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * チケット一覧取得Bean クラス.
 * 
 */
public class BeanTicketsSearch extends BeanBasic {
	private String kouen_id;
	private String kouen_txt;
	private String count_i;
	private String start_t;
	private String week;
	private String pref_id;
	/**
	 * This second start value is kept apart from start_t, and both strings are passed through
	 * unchanged.
	 */
	private String start_time;
	private List<BeanTicketDetail> ticket_array;
	private String tag_id;
	private String tag_txt;

	private List<StartTime> starttime_array;
    private String official_partner_img;//公式パートナー　ブランドロゴ格納用URL
    private String official_partner_tag;//公式パートナーTAGタイプ

	/**
	 * The official partner image and tag come last, as parameters spelled official_parnert_img and
	 * official_parnert_tag, and they land in the official_partner fields.
	 */
	public BeanTicketsSearch(String return_code, String return_message, String kouen_id, String kouen_txt,
							 String count_i, String start_t, String week, String pref_id,
							 String start_time, List<BeanTicketDetail> ticket_array, String tag_id, String tag_txt,
							 List<StartTime> starttime_array, String official_parnert_img, String official_parnert_tag) {
		super(return_code, return_message);
		this.kouen_id = kouen_id;
		this.kouen_txt = kouen_txt;
		this.count_i = count_i;
		this.start_t = start_t;
		this.week = week;
		this.pref_id = pref_id;
		this.start_time = start_time;
		// Both lists are stored by reference, so changes made through getTicket_array or
		// getStarttime_array affect this bean.
		this.ticket_array = ticket_array;
		this.tag_id = tag_id;
		this.tag_txt = tag_txt;
		this.starttime_array = starttime_array;
        this.official_partner_img=official_parnert_img;
        this.official_partner_tag=official_parnert_tag;
	}

	public String getKouen_id() {
		return kouen_id;
	}

	public String getKouen_txt() {
		return kouen_txt;
	}

	public String getCount_i() {
		return count_i;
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

	public String getStart_time() {
		return start_time;
	}

	public List<BeanTicketDetail> getTicket_array() {
		return ticket_array;
	}

	public String getTag_id() {
		return tag_id;
	}

	public String getTag_txt() {
		return tag_txt;
	}

	public List<StartTime> getStarttime_array() {
		return starttime_array;
	}

	public String getOfficial_partner_img(){
		return official_partner_img;
	}
	public String getOfficial_partner_tag() { return official_partner_tag; }

}
