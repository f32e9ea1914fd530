/*
 * Maps prefecture ids to names and back using one fixed table whose position is the id, and
 * renders comma-separated id lists as names joined by "、". Index 0 holds the nationwide entry: the
 * id lookups treat it as out of range, while the reverse lookup still returns 0 for it.
 */
package jp.co.cyleza.util;

import android.text.TextUtils;

public class PrefUtils {

	private static final String[] ALL_PREFS = {
			"全国", "北海道", "青森", "岩手", "秋田", "宮城", "山形", "福島",
			"茨城", "栃木", "群馬", "埼玉", "千葉", "東京", "神奈川", "新潟", "富山", "石川", "福井", "山梨", "長野",
			"岐阜", "静岡", "愛知", "三重", "滋賀", "京都", "大阪", "兵庫", "奈良", "和歌山", "鳥取", "島根", "岡山",
			"広島", "山口", "徳島", "香川", "愛媛", "高知", "福岡", "佐賀", "長崎", "熊本", "大分", "宮崎", "鹿児島",
			"沖縄" };

	/**
	 * @param id サーバー側のPrefId
	 * @return 指定した id に対応する都道府県名
	 */
	public static String getPref(final int id) {
		// Ids of 0, negative ids and ids at or past the 48-entry length give "", e.g. 13 yields 東京
		// and 48 yields "".
		if (id <= 0 || ALL_PREFS.length <= id) {
			return "";
		}
		return ALL_PREFS[id];
	}

	public static String getPref(final String stringId) {
		if (stringId != null && stringId.length() != 0) {
			try {
				final int index = Integer.parseInt(stringId);
				if (index <= 0 || ALL_PREFS.length <= index) {
					return "";
				}
				return ALL_PREFS[index];
			} catch (final NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/**
	 * 都道府県名を引数に、インデックス番号を返す
	 * @param pref
	 * @return int
	 */
	public static int getPrefIndexOf(final String pref){
		if(TextUtils.isEmpty(pref)){
			return -1;
		}
		
		for(int i = 0; i < ALL_PREFS.length; i++){
			if(pref.equals(ALL_PREFS[i])){
				return i;
			}
		}
		return -1;
	}

	/**
	 * カンマ区切りの地域情報を地域名に変換する
	 * @param prefs カンマ区切りの地域情報
	 * @return 地域名
	 */
	public static String prefIdToString(final String prefs) {
		if (prefs == null) {
			return "";
		}
		
		String result = "";
		
		final String[] splitPrefs = prefs.split(",");
		for (final String prefId : splitPrefs) {
			// The separator is added only once something has been written, so "0,13" gives 東京 with
			// no leading mark, while "13,27" gives 東京、大阪.
			if (result.length() != 0) {
				result += "、";
			}
			result += getPref(prefId);
		}
		return result;
	}

}
