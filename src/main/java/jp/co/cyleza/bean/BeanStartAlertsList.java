/*
 * Holds a start-alert list response: the BeanBasic return code and message plus two lists, one of
 * Startdata entries and one of start-alert items. Both lists are stored as given and read back
 * through getters.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

/**
 * 開演アラート(安心アラート)一覧Bean クラス.
 *
 */
public class BeanStartAlertsList extends BeanBasic {

	private ArrayList<Startdata> startdata_array;
	private ArrayList<BeanStartAlertItem> startalert_array;

	public BeanStartAlertsList(String return_code, String return_message, ArrayList<Startdata> startdata_array, ArrayList<BeanStartAlertItem> startalert_array) {
		super(return_code, return_message);
		this.startdata_array = startdata_array;
		this.startalert_array = startalert_array;
	}

	public ArrayList<Startdata> getStartdata_array() {
		return startdata_array;
	}
	
	public ArrayList<BeanStartAlertItem> getStartAlertArray(){
		return startalert_array;
	}

}
