/*
 * Response wrapper that adds one BeanAppsHomeItem to the return code and message held by
 * BeanBasic.
 */
package jp.co.cyleza.bean;

public class BeanAppsHome extends BeanBasic {

	private BeanAppsHomeItem homedata_ret_array;

	public BeanAppsHome(String return_code, String return_message,
	                    BeanAppsHomeItem homedata_ret_array) {

		super(return_code, return_message);
		this.homedata_ret_array = homedata_ret_array;
	}

	public BeanAppsHomeItem getHomedata_ret_array() {
		return homedata_ret_array;
	}
}
