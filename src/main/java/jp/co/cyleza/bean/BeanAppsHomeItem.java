/*
 * Immutable home-screen payload: the update time and count as strings, lists of banners, content
 * sections and categories, and a notification id with its update time.
 */
package jp.co.cyleza.bean;

import java.util.List;

public class BeanAppsHomeItem {

	private String update_t; // データの更新時間(JST)
	private String count_i; // レコード数
	private List<BeanAppsHomeBanner> banner_array;
	private List<BeanAppsHomeContents> data_array;
	private List<Category_array> category_array;
	/**
	 * This is the only numeric field here; the notification update time beside it is a string.
	 */
	private int notification_android_id; // お知らせ用ＩＤ
	private String notification_android_update; // お知らせの更新時間

	/**
	 * All three lists are stored and returned as given, without copying, so a null list passed in
	 * reaches callers of the getters as null.
	 */
	public BeanAppsHomeItem(String update_t, String count_i,
	                        List<BeanAppsHomeBanner> banner_array,
	                        List<BeanAppsHomeContents> data_array,
	                        List<Category_array> category_array, int notification_android_id, String notification_android_update) {
		super();
		this.update_t = update_t;
		this.count_i = count_i;
		this.banner_array = banner_array;
		this.data_array = data_array;
		this.category_array = category_array;
		this.notification_android_id = notification_android_id;
		this.notification_android_update = notification_android_update;
	}

	public String getUpdate_t() {
		return update_t;
	}

	public String getCount_i() {
		return count_i;
	}

	public int getNotification_android_id() {
		return notification_android_id;
	}

	public String getNotification_android_update() {
		return notification_android_update;
	}

	public List<BeanAppsHomeBanner> getBanner_array() {
		return banner_array;
	}

	public List<BeanAppsHomeContents> getData_array() {
		return data_array;
	}

	public List<Category_array> getCategory_array() {
		return category_array;
	}

}
