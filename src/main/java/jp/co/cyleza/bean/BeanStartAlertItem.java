/*
 * Holds one startalert_array entry: the id passed up to BeanBaseAlertsItem plus a tag id and tag
 * text, fixed at construction with no setters.
 */
package jp.co.cyleza.bean;

/**
 * JSON中のstartalert_arrayの子要素を格納するクラス.
 *
 */
public class BeanStartAlertItem extends BeanBaseAlertsItem {

	private String tag_id;
	private String tag_txt;

	public BeanStartAlertItem(String id_i, String tag_id, String tag_txt) {
		super(id_i);
		this.tag_id = tag_id;
		this.tag_txt = tag_txt;
	}

	public String getTag_id() {
		return tag_id;
	}

	public String getTag_txt() {
		return tag_txt;
	}
}
