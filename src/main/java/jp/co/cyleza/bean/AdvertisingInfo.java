/*
 * Immutable record of one advertising entry, with all five values held as strings and set only in
 * the constructor.
 */
package jp.co.cyleza.bean;

public class AdvertisingInfo {

	private String id_i;

	private String locate_txt;

	private String type;

	private String name_txt;

	// 1：使える　2:使えない
	private String active;

	public AdvertisingInfo(String id_i, String locate_txt, String type, String name_txt, String active) {
		super();
		this.id_i = id_i;
		this.locate_txt = locate_txt;
		this.type = type;
		this.name_txt = name_txt;
		this.active = active;
	}

	public String getId_i() {
		return id_i;
	}

	public String getLocate_txt() {
		return locate_txt;
	}

	public String getType() {
		return type;
	}

	public String getName_txt() {
		return name_txt;
	}

	/**
	 * Returns the flag as a string, so callers compare it with "1" as text rather than as a
	 * number.
	 */
	public String getActive() {
		return active;
	}
}
