/*
 * Describes one new-alert condition as strings: a performance, tag, category, start time,
 * prefecture, price range and several option values, with the id handed up to BeanBaseAlertsItem.
 * Instances are built in one constructor call. They are collected in the pushalert_array lists of
 * the list, delete and register beans.
 */
package jp.co.cyleza.bean;

/**
 * 新着アラートリストのBeanアイテム クラス.
 *
 */
public class BeanNewAlertsDetailItem extends BeanBaseAlertsItem {
	
	private String kouen_id;
	private String kouen_txt;
	private String tag_id;
	private String tag_txt;
	private String category_id;
	private String category_txt;
	private String start_t;
	private String pref_id;
	/**
	 * Both price bounds are strings, so any numeric comparison needs parsing by the caller, and
	 * nothing here keeps min at or below max.
	 */
	private String price_i_min;
	private String price_i_max;
	private String owner;
	private String unit;
	private String express;
	private String anony;
	private String week;
	

	/**
	 * Parameter order is not field order: tag_txt comes before tag_id here, while the fields list
	 * tag_id first. A caller that swaps these two positional arguments stores the name as the id
	 * with no error.
	 */
	public BeanNewAlertsDetailItem(String id_i, String kouen_id,
			String kouen_txt, String tag_txt, String tag_id,
			String category_id, String category_txt, String start_t,
			String pref_id, String price_i_min, String price_i_max,
			String owner, String unit, String express, String anony, String week) {
		// The alert id goes to the superclass constructor, which the language requires to run
		// before the other fields are assigned.
		super(id_i);
		this.kouen_id = kouen_id;
		this.kouen_txt = kouen_txt;
		this.tag_id = tag_id;
		this.tag_txt = tag_txt;
		this.category_id = category_id;
		this.category_txt = category_txt;
		this.start_t = start_t;
		this.pref_id = pref_id;
		this.price_i_min = price_i_min;
		this.price_i_max = price_i_max;
		this.owner = owner;
		this.unit = unit;
		this.express = express;
		this.anony = anony;
		this.week = week;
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

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public String getTag_txt() {
		return tag_txt;
	}

	public void setTag_txt(String tag_txt) {
		this.tag_txt = tag_txt;
	}

	public String getCategory_txt() {
		return category_txt;
	}

	public void setCategory_txt(String category_txt) {
		this.category_txt = category_txt;
	}
	
	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	/**
	 * This setter for week sits apart from its getter, which is the last method of the class.
	 */
	public void setWeek(String week){
		this.week = week;
	}

	public String getStart_t() {
		return start_t;
	}

	public void setStart_t(String start_t) {
		this.start_t = start_t;
	}

	public String getPref_id() {
		return pref_id;
	}

	public void setPref_id(String pref_id) {
		this.pref_id = pref_id;
	}

	public String getPrice_i_min() {
		return price_i_min;
	}

	public void setPrice_i_min(String price_i_min) {
		this.price_i_min = price_i_min;
	}

	public String getPrice_i_max() {
		return price_i_max;
	}

	public void setPrice_i_max(String price_i_max) {
		this.price_i_max = price_i_max;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public String getAnony() {
		return anony;
	}

	public void setAnony(String anony) {
		this.anony = anony;
	}

	public String getWeek() {
		return week;
	}
}
