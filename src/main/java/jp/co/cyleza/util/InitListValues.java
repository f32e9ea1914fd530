package jp.co.cyleza.util;

import android.content.Context;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds a SimpleAdapter with one map per label under the key "list", bound to the view id
 * layoutLabelId.
 */
public final class InitListValues {

	/**
	 * 文字列配列のデータから、シンプルリストを作成して返す
	 * 
	 * @param noticeActivity
	 *            　画面のアクティビティ
	 * @param lv
	 *            セットする画面のリスト
	 * @param labels
	 *            文字列配列
	 * @param listLayout
	 *            リストの見た目
	 * @param layoutLabelId
	 *            ラベルのID
	 * @return SimpleAdapter
	 * 
	 */
	public static SimpleAdapter InitNormalValues(Context noticeActivity,
			ListView lv, String[] labels, int listLayout, int layoutLabelId) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < labels.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("list", labels[i]);
			list.add(item);
		}

		SimpleAdapter adapter = new SimpleAdapter(noticeActivity, list,
				listLayout, new String[] { "list" },
				new int[] { layoutLabelId });

		// lv may be null. The adapter is returned either way, so the caller can attach it later.
		if (lv != null) {
			lv.setAdapter(adapter);
		}
		return adapter;
	}

	/**
	 * ArrayListのデータから、シンプルリストを作成して返す
	 * 
	 * @param noticeActivity
	 *            画面のアクティビティ
	 * @param lv
	 *            セットする画面のリスト
	 * @param labels
	 *            ArrayList
	 * @param listLayout
	 *            リストの見た目
	 * @param layoutLabelId
	 *            ラベルのID
	 * @return SimpleAdapter
	 * 
	 */
	public static SimpleAdapter InitNormalValues(Context noticeActivity,
			ListView lv, ArrayList<String> labels, int listLayout,
			int layoutLabelId) {

		// Copies in iteration order; null elements stay null in the array.
		String[] sArray = new String[labels.size()];
		int i = 0;
		for (String item : labels) {
			sArray[i] = item;
			i++;
		}
		return InitNormalValues(noticeActivity, lv, sArray, listLayout,
				layoutLabelId);
	}
}
