/*
 * Home content item that extends BeanKouenItem with an image and, for link entries, a partition, a
 * URL and an app_in_webview value.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

public class BeanAppsHomeContentsItem extends BeanKouenItem implements Serializable {

	private String image;

	private String partition;

	private String url;
	private String app_in_webview;

	public BeanAppsHomeContentsItem(String kouen_id, String kouen_name,
	                                int count_i, String image) {
		super(kouen_id, kouen_name, count_i);
		this.image = image;
	}

	public BeanAppsHomeContentsItem(String kouen_id, String kouen_name,
									String keyword_id, String keyword_name,
									int count_i, String image) {
		super(kouen_id, kouen_name, keyword_id, keyword_name, count_i);
		this.image = image;
	}

	// 公演IDを持たないリンク項目を生成する
	public BeanAppsHomeContentsItem(String title, String partition, String url, String app_in_webview, String image) {
		// Link items pass a null kouen id and a count of -1 to the parent. Only this constructor
		// sets partition, url and app_in_webview, so they stay null for items built by the other
		// two constructors.
		super(null, title, -1 );
		this.partition = partition;
		this.url = url;
		this.app_in_webview = app_in_webview;
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public String getPartition() {
		return partition;
	}

	public String getUrl() {
		return url;
	}

	public String getApp_in_webview() {
		return app_in_webview;
	}
}
