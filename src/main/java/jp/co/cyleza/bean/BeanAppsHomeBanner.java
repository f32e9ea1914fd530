/*
 * Immutable banner entry: an image URL, a title, a menu value and a link URL, plus three further
 * image URLs named hd, hvga and wqhd.
 */
package jp.co.cyleza.bean;

public class BeanAppsHomeBanner {

	private String image_url;
	private String title;
	private String menu;
	private String link_url;
	private String image_url_hd;
	private String image_url_hvga ;
	private String image_url_wqhd;
	
	/**
	 * The three extra URLs come in the order hd, hvga, wqhd, and all are strings, so the compiler
	 * does not catch a mix-up.
	 */
	public BeanAppsHomeBanner(String image_url, String title, String menu, String link_url,
	                          String image_url_hd, String image_url_hvga, String image_url_wqhd ) {
		super();

		this.image_url = image_url;
		this.title = title;
		this.menu = menu;
		this.link_url = link_url;
		this.image_url_hd = image_url_hd;
		this.image_url_hvga = image_url_hvga;
		this.image_url_wqhd = image_url_wqhd;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getLink_url() {
		return link_url;
	}

	public String getMenu() {
		return menu;
	}

	public String getImage_url_hvga() {
		return image_url_hvga;
	}

	public String getImage_url_hd() {
		return image_url_hd;
	}

	public String getImage_url_wqhd() {
		return image_url_wqhd;
	}

	public String getTitle() {
		return title;
	}
}
