/*
 * Holds one event entry for search results: its ID, title and position, plus either a reading of
 * the title or a tag ID and name, depending on which constructor built it. It implements
 * Serializable, and no field has a setter.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

public class BeanKouenItem implements Serializable {

	/**
	 * このアイテムの公演ID
	 */
	private String kouen_id;
	/**
	 * このアイテムの公演名
	 */
	private String kouen_txt;
	/**
	 * このアイテムの検索結果での順序
	 */
	private int count_i;
	/**
	 * よみがな 公演名
	 */
	private String read_txt;
	/**
	 * このアイテムのタグID
	 */
	private String tag_id;
	/**
	 * このアイテムのタグ名
	 */
	private String tag_txt;


	/**
	 * Fields the chosen constructor does not set keep their defaults, so here read_txt, tag_id and
	 * tag_txt stay null; every constructor supplies count_i.
	 */
	public BeanKouenItem(String kouen_id, String kouen_txt, int count_i) {
		this.kouen_id = kouen_id;
		this.kouen_txt = kouen_txt;
		this.count_i = count_i;
	}

	public BeanKouenItem(String kouen_id, String kouen_txt, String read_txt, int count_i) {
		this.kouen_id = kouen_id;
		this.kouen_txt = kouen_txt;
		this.read_txt = read_txt;
		this.count_i = count_i;
	}

	public BeanKouenItem(String kouen_id, String kouen_txt, String tag_id, String tag_txt, int count_i) {
		this.kouen_id = kouen_id;
		this.kouen_txt = kouen_txt;
		this.tag_id = tag_id;
		this.tag_txt = tag_txt;
		this.count_i = count_i;
	}

	public String getKouen_id() {
		return kouen_id;
	}

	public String getKouen_txt() {
		return kouen_txt;
	}

	public String getTag_id() {
		return tag_id;
	}

	public String getTag_txt() {
		return tag_txt;
	}

	public String getRead_txt() {
		return read_txt;
	}

	public int getCount_i() {
		return count_i;
	}


}
