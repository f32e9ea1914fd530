package jp.co.cyleza.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.home.TabHome;
import jp.co.cyleza.fragments.mypage.TabMyPage;
import jp.co.cyleza.fragments.sell.TabSell;
import jp.co.cyleza.fragments.watch.TabWatchList;

/**
 * The main screen after the first start and the root screen of each footer tab open with the app's
 * theme and show their key views (a layout that lacks a view its screen looks up fails here).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UIActivityMainTabsTest {

    @Test
    public void theMainScreenAndEachTabOpenWithTheirViews() {
        AppStart.launch();
        if (AppStart.top() instanceof AppGuideFirstLaunchActivity) {
            AppStart.tap("#register_btn");
            AppStart.tap("#start_now");
        }
        assertEquals(UIActivityMain.class, AppStart.top().getClass());
        AppStart.find("#toolbar");
        AppStart.find("#bottom_navigation_layout");
        shows(TabHome.class, "キーワードで検索", "スターライツ LIVE TOUR");

        AppStart.tap("#item2");
        shows(TabSell.class, "#sell_btn", "#ticket_caution_sentence");
        AppStart.tap("#item3");
        shows(TabWatchList.class, "ウォッチ中のチケットはありません。", "#search_btn");
        AppStart.tap("#item4");
        shows(TabMyPage.class, "ログイン", "購入したチケット");
        AppStart.tap("#item1");
        shows(TabHome.class, "キーワードで検索");
    }

    /** The tab's screen is the current one and shows these texts or #ids. */
    private static void shows(Class<?> screen, String... views) {
        assertEquals(screen, ManagerBean.getCurrentFragmanager().getFragment().getClass());
        for (String view : views) AppStart.find(view);
    }
}
