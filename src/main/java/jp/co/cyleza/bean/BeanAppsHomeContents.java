package jp.co.cyleza.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable section of home content: a title, a display count and a search target as strings, a
 * list of items, a more-info value, and an ad flag.
 */
public class BeanAppsHomeContents implements Serializable {

	private String title;
	private String num_display;
	private String search_target;
	/**
	 * Serializing a section also serializes each BeanAppsHomeContentsItem in this list.
	 */
	private List<BeanAppsHomeContentsItem> datas;
	private String more_info;
	/**
	 * The constructor does not set this flag, so it stays false until setShowAd is called.
	 */
	private boolean showAd;

	public BeanAppsHomeContents(String title, String num_display,
	                            String search_target,
	                            List<BeanAppsHomeContentsItem> datas,
	                            String more_info) {
		super();
		this.title = title;
		this.num_display = num_display;
		this.search_target = search_target;
		this.datas = datas;
		this.more_info = more_info;
	}

	public String getTitle() {
		return title;
	}

	public String getNum_display() {
		return num_display;
	}

	public String getSearch_target() {
		return search_target;
	}

	public List<BeanAppsHomeContentsItem> getDatas() {
		return datas;
	}

	public String getMore_info() {
		return more_info;
	}

	public void setShowAd(boolean showAd) {
		this.showAd = showAd;
	}

	public boolean isShowAd() { return showAd; }
}
