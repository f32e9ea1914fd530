/*
 * Immutable record of one advertising image, holding its row id, area name, image URL and link
 * target as strings that are set only through the constructor.
 */
package jp.co.cyleza.bean;

public class AdvertisingImage {

	// 広告画像を管理するテーブルのid
	private String id_i;

	// どこの領域の広告か
	private String name_txt;

	// パーツを生成する時の画像のURL
	private String image_url_txt;

	// パーツを押した際にどこに飛んでいくか
	private String link_url_txt;

	public AdvertisingImage(String id_i, String name_txt, String image_url_txt, String link_url_txt) {
		super();
		this.id_i = id_i;
		this.name_txt = name_txt;
		this.image_url_txt = image_url_txt;
		this.link_url_txt = link_url_txt;
	}

	public String getId_i() {
		return id_i;
	}

	public String getName_txt() {
		return name_txt;
	}

	public String getImage_url_txt() {
		return image_url_txt;
	}

	public String getLink_url_txt() {
		return link_url_txt;
	}
}
