package jp.co.cyleza.fragments.base;

/**
 * 現在のFragManagerを保持する。マルチスレッド対応
 */
public class ManagerBean {
	/**
	 * Shared across threads through volatile and synchronized accessors; null until first set.
	 */
	private static volatile FragManager currentFragmanager;

	/**
	 * @return the currentFragmanager
	 */
	public static synchronized FragManager getCurrentFragmanager() {
		return currentFragmanager;
	}

	/**
	 * 追加したfragをFragmentが管理するmanagerを設定する。
	 * 
	 * @param currentFragmanager
	 *            the currentFragmanager to set
	 */
	public static synchronized void setCurrentFragmanager(
			FragManager currentFragmanager) {
		ManagerBean.currentFragmanager = currentFragmanager;
	}

}
