/*
 * Joins lists of values into the comma-separated strings sent as API request parameters; a null
 * list gives an empty string.
 */
package jp.co.cyleza.util;

import java.util.List;

public class RequestParamUtils {
	
	/**
	 * APIに送信する都道府県IDを作成する
	 * @param array 都道府県IDが格納された配列
	 * @return String
	 */
	public static String formatRequestPref(List<String> array){

		if(array == null){
			return "";
		}
		
		String company_prefid = "";
		
		for(String pref : array){
			if(company_prefid.length() != 0){
				company_prefid += ",";
			}
			// A single "0" anywhere discards the whole selection and returns "": for example, 13
			// and 27 give "13,27", but 13 and 0 give "". Entries must be non-null, since equals is
			// called on them.
			if(pref.equals("0")){
				return "";
			}else{
				company_prefid += pref;
			}
		}
		return company_prefid;
	}

	/**
	 * APIに送る開始時間を作成する
	 * @param array 開始時間が格納された配列
	 * @return String
	 */
	public static String formatRequestStartT(List<String> array){
		
		if(array == null){
			return "";
		}
		
		String request_start_t = "";
		
		for(String start_t : array){
			if(request_start_t.length() != 0){
				request_start_t += ",";
			}
			// Entries are joined as they are, with no check; an empty list gives "".
			request_start_t += start_t;
		}
		return request_start_t;
	}
	
}
