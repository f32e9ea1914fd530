/*
 * Holds a tag id and text with the category id and text it belongs to, read-only after
 * construction and Serializable.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

/**
 * 公演名クラス.
 *
 */
public class BeanTagItem implements Serializable {

	private String tag_id;
	private String tag_txt;
	private String category_id;
	private String category_txt;

	public BeanTagItem(String tag_id, String tag_text, String category_id, String category_txt) {
		this.tag_id = tag_id;
		this.tag_txt = tag_text;
		this.category_id = category_id;
		this.category_txt = category_txt;
	}

	/**
	 * This getter reads tag_txt, though its name spells text in full unlike the field.
	 */
	public String getTag_text() {
		return tag_txt;
	}

	public String getTag_id() {
		return tag_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_txt() {
		return category_txt;
	}
}
