/*
 * Creates one FragManager per main tab, once per helper, and hands them out by tab. getFragManager
 * maps the UIActivityMain.Tabs constants to their stacks, and removeAll empties every stack.
 */
package jp.co.cyleza.fragments.base;

import jp.co.cyleza.activity.UIActivityMain;

public class FragmentHelper {

	private final FragManager managerHome;
	private final FragManager managerStar;
	private final FragManager managerMyPage;
	private final FragManager managerSell;

	public FragmentHelper() {
		managerHome = new FragManager();
		managerStar = new FragManager();
		managerMyPage = new FragManager();
		managerSell = new FragManager();
	}

	public FragManager getManagerHome() {
		return managerHome;
	}

	public FragManager getManagerStar() {
		return managerStar;
	}

	public FragManager getManagerMyPage() {
		return managerMyPage;
	}

	public FragManager getManagerSell() {
		return managerSell;
	}

	public FragManager[] getAllFragManagers() {
		// A new array on each call, in the order home, sell, star, my page.
		return new FragManager[]{
		    managerHome, managerSell, managerStar, managerMyPage
        };
	}

	public void removeAll() {
	    FragManager[] managers = getAllFragManagers();
	    for (FragManager manager : managers) {
	        manager.removeAllFragments();
        }
    }

    /**
     * Keys that match no tab constant give null, so callers must check before use.
     */
    public FragManager getFragManager(int keyNumber) {
        switch (keyNumber) {
            case UIActivityMain.Tabs.HOME:
                return getManagerHome();
            case UIActivityMain.Tabs.STAR:
                return getManagerStar();
            case UIActivityMain.Tabs.MYPAGE:
                return getManagerMyPage();
            case UIActivityMain.Tabs.SELL:
                return getManagerSell();
            default:
                return null;
        }
    }
    
}
