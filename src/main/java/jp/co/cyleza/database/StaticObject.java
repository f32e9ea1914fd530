/*
 * Static, synchronized access to the startup InitJSONObject kept on ThisApplication; setJObject
 * ignores null and returns whether it stored the object.
 */
package jp.co.cyleza.database;

import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.bean.InitJSONObject;

/**
 * 起動時設定情報
 */
public class StaticObject {
	private StaticObject() {
		// Throwing blocks any instance from being created.
		throw new RuntimeException("can't init this class");
	}

	/**
	 * アプリ起動時jsonObject初期化設定情報
	 */
	public static synchronized boolean setJObject(InitJSONObject jobject) {
		if (jobject != null) {
			ThisApplication.getInstance().setInitObject(jobject);
			return true;
		}
		return false;
	}

	public static synchronized InitJSONObject getJObject() {
		return ThisApplication.getInstance().getInitObject();
	}

	public static synchronized boolean isNull() {
		return getJObject() == null;
	}
}
