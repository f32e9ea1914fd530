/*
 * Describes one ticket listing: performance, venue, seat, trade method, price, timing, seller and
 * delivery fields, nearly all as strings, plus an int category id and a check flag. Through
 * CheckableItem, a list can mark tickets with isChecked and setChecked without touching the
 * listing data. Instances come from one long constructor call and are gathered in the ticket lists
 * of the search and hit beans. Being Serializable, they can be passed around whole.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

import jp.co.cyleza.item.CheckableItem;

/**
 * チケット詳細情報格納Bean.
 *
 */
public class BeanTicketDetail implements Serializable, CheckableItem {

	private String ticket_id;
	private String kouen_txt;
	private String icon_id;
	private String sicon_id;
	private String start_t; // 公演開始日・時間
	private String week;
	private String start_txt;
	private String pref_id;
	private String kaijo_txt; // 会場
	private String zaseki_txt;
	private String trade_ap; // 取引方法ID
	private String trade_txt;
	private String watch_count;
	private String sellunit_i;
	private String barach_id;
	private String type_id;
	/**
	 * The price is a string, so sorting or summing by price needs parsing, and an empty or
	 * non-numeric value is not rejected here.
	 */
	private String price_i; // 販売価格
	private String entry_t; // 入力時間
	private String express_id; // 配送状態
	private String kouen_id;
	private String forcused_id;

	private String close_t;
	private String close_week;
	private String seller_identification;
	private String cancel_time_text;

	/**
	 * This is the only numeric field and so can never be null, unlike the string category ids in
	 * the tag and alert beans.
	 */
	private int category_id;
	private String official_partner_img;

	/**
	 * The check flag is not a constructor argument, so each new instance starts as false until
	 * setChecked is called, and the flag is serialized with the rest.
	 */
	private boolean isChecked;

	/**
	 * All 27 values are positional and many are adjacent strings, so swapping two arguments still
	 * compiles but silently stores one field's value in another. The camelCase parameters from
	 * forcusedId onward fill the snake_case fields of the same name.
	 */
	public BeanTicketDetail(String ticket_id, String kouen_txt, String icon_id,
			String sicon_id, String start_t, String week, String start_txt,
			String pref_id, String kaijo_txt, String zaseki_txt,
			String trade_ap, String trade_txt, String watch_count,
			String sellunit_i, String barach_id, String type_id,
			String price_i, String entry_t,String express_id,
			String kouen_id, String forcusedId, String closeT, String closeWeek,
							String sellerIdentification, String cancelTimeText, int categoryId, String officialPartnerImg) {
		// The class extends nothing, so this calls Object's no-argument constructor and adds
		// nothing beyond the implicit call.
		super();
		this.ticket_id = ticket_id;
		this.kouen_txt = kouen_txt;
		this.icon_id = icon_id;
		this.sicon_id = sicon_id;
		this.start_t = start_t;
		this.week = week;
		this.start_txt = start_txt;
		this.pref_id = pref_id;
		this.kaijo_txt = kaijo_txt;
		this.zaseki_txt = zaseki_txt;
		this.trade_ap = trade_ap;
		this.trade_txt = trade_txt;
		this.watch_count = watch_count;
		this.sellunit_i = sellunit_i;
		this.barach_id = barach_id;
		this.type_id = type_id;
		this.price_i = price_i;
		this.entry_t = entry_t;
		this.express_id = express_id;
		this.kouen_id = kouen_id;
		this.forcused_id = forcusedId;
		this.close_t = closeT;
		this.close_week = closeWeek;
		this.seller_identification = sellerIdentification;
		this.cancel_time_text = cancelTimeText;
		this.category_id = categoryId;
        this.official_partner_img = officialPartnerImg;
	}

	public String getTicket_id() {
		return ticket_id;
	}

	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}

	public String getKouen_txt() {
		return kouen_txt;
	}

	public void setKouen_txt(String kouen_txt) {
		this.kouen_txt = kouen_txt;
	}

	public String getIcon_id() {
		return icon_id;
	}

	public void setIcon_id(String icon_id) {
		this.icon_id = icon_id;
	}

	public String getSicon_id() {
		return sicon_id;
	}

	public void setSicon_id(String sicon_id) {
		this.sicon_id = sicon_id;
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

	public String getStart_txt() {
		return start_txt;
	}

	public void setStart_txt(String start_txt) {
		this.start_txt = start_txt;
	}

	public String getPref_id() {
		return pref_id;
	}

	public void setPref_id(String pref_id) {
		this.pref_id = pref_id;
	}

	public String getKaijo_txt() {
		return kaijo_txt;
	}

	public void setKaijo_txt(String kaijo_txt) {
		this.kaijo_txt = kaijo_txt;
	}

	public String getZaseki_txt() {
		return zaseki_txt;
	}

	public void setZaseki_txt(String zaseki_txt) {
		this.zaseki_txt = zaseki_txt;
	}

	public String getTrade_ap() {
		return trade_ap;
	}

	public void setTrade_ap(String trade_ap) {
		this.trade_ap = trade_ap;
	}

	public String getTrade_txt() {
		return trade_txt;
	}

	public void setTrade_txt(String trade_txt) {
		this.trade_txt = trade_txt;
	}

	public String getWatch_count() {
		return watch_count;
	}

	public void setWatch_count(String watch_count) {
		this.watch_count = watch_count;
	}

	public String getSellunit_i() {
		return sellunit_i;
	}

	public void setSellunit_i(String sellunit_i) {
		this.sellunit_i = sellunit_i;
	}

	/**
	 * Returns an empty string when barach_id is null, so callers can compare or display it without
	 * a null check. The other getters return null as stored.
	 */
	public String getBarach_id() {
		return barach_id == null ? "" : barach_id;
	}

	public void setBarach_id(String barach_id) {
		this.barach_id = barach_id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getPrice_i() {
		return price_i;
	}

	public void setPrice_i(String price_i) {
		this.price_i = price_i;
	}

	public String getEntry_t() {
		return entry_t;
	}

	public void setEntry_t(String entry_t) {
		this.entry_t = entry_t;
	}

	public String getExpress_id() {
		return express_id;
	}

	public void setExpress_id(String express_id) {
		this.express_id = express_id;
	}

	public String getKouen_id() {
		return kouen_id;
	}

	public void setKouen_id(String kouen_id) {
		this.kouen_id = kouen_id;
	}

	/**
	 * Part of CheckableItem, this reports the flag last given to setChecked.
	 */
	@Override
	public boolean isChecked() {
		return isChecked;
	}

	public String getForcused_id() {
		return forcused_id;
	}

	public void setForcused_id(String forcused_id) {
		this.forcused_id = forcused_id;
	}

	@Override
	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public String getClose_t() {
		return close_t;
	}

	public void setClose_t(String close_t) {
		this.close_t = close_t;
	}

	public String getClose_week() {
		return close_week;
	}

	public void setClose_week(String close_week) {
		this.close_week = close_week;
	}

	public String getSeller_identification() {
		return seller_identification;
	}

	public void setSeller_identification(String seller_identification) {
		this.seller_identification = seller_identification;
	}

	public String getCancel_time_text() {
		return cancel_time_text;
	}

	public void setCancel_time_text(String cancel_time_text) {
		this.cancel_time_text = cancel_time_text;
	}

	/**
	 * Category id has no setter, so it keeps the value passed to the constructor.
	 */
	public int getCategory_id() {
		return category_id;
	}

    /**
     * Like category_id, the official partner image has no setter and keeps its constructor value.
     */
    public String getOfficial_partner_img(){
        return official_partner_img;
    }
}
