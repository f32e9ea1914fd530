/*
 * Exercises the home feed loaded from apps/home. It checks the banner loop, a category from the
 * menu, the tab titles, and browsing history filled by opened performances and cleared by a long
 * press. It also checks the new-notice announcement across relaunches. The helpers current, dateOf
 * and history are shared with the other home tests in this package, and dateOf builds date labels
 * in the form the date lists show.
 */
package jp.co.cyleza.fragments.home;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.fragments.mypage.TabMyPage;

/** The home feed from apps/home, its looping banners, category menu, tabs, browsing history and notice. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest {

    @Test
    public void bannersLoopMenuAndTabsOpenTheirScreensAndOpenedPerformancesFillTheHistory() {
        new AppStart().start();
        for (int i = 0; i < 4; i++) step("swipe:#image_slide_view_pager"); // four banners: round to the first
        step("tap:#click_view");
        // The first banner opens the special index.
        assertTrue(current() instanceof EventSpecialListIndexFragment);
        step("back");
        step("tap:カテゴリ");
        step("tap:イベント･その他");
        assertTrue(AppStart.texts().contains("展示会・フェス"));
        step("back");
        TabLayout tabs = (TabLayout) find("#tab_layout");
        List<String> titles = new ArrayList<>();
        // Each tab's title is read from the text view inside its custom view.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(jp.co.cyleza.R.id.text)).getText().toString());
        assertEquals(List.of("閲覧履歴", "人気", "アーティスト", "スポーツ", "話題"), titles);
        // Before anything is opened, the history page holds only its empty message.
        assertEquals(List.of("閲覧履歴はありません"), history());

        step("tap:スポーツ");
        step("tap:大阪ライオンズ vs 東京フェニックス"); // search_target 2: its tickets
        assertTrue(current() instanceof TicketListFragment);
        step("back");
        step("tap:話題");
        // A topic entry without a tag opens its dates, and one date is opened before backing out.
        step("tap:ミュージカル「風の街」"); // no tag: its dates
        step("tap:" + dateOf(30) + " 東京");
        step("back");
        step("back");
        // History lists the newest performance first and ends with its delete row.
        assertEquals(List.of("ミュージカル「風の街」", "大阪ライオンズ vs 東京フェニックス", "閲覧履歴削除"), history());

        View row = find("ミュージカル「風の街」"); // the history page is the one in view
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        AppStart.settle();
        // OK confirms the deletion, which removes only that performance.
        step("tap:OK");
        assertEquals(List.of("大阪ライオンズ vs 東京フェニックス", "閲覧履歴削除"), history());
    }

    @Test
    public void aNewerNoticeIsAnnouncedOnceAndLeadsToTheNoticeTab() {
        new AppStart().start();
        assertFalse(AppStart.texts().contains("新しいお知らせがあります。")); // the first load only remembers the notice
        // A user who last saw notice 2 starts the app again; apps/home now names notice 3.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putInt("info_update", 2).commit();
        step("relaunch");
        assertTrue(AppStart.texts().contains("新しいお知らせがあります。"));
        // OK on the announcement opens the My Page tab, where notices are listed.
        step("tap:OK");
        assertTrue(current() instanceof TabMyPage);
        step("relaunch");
        // The second relaunch stays silent, so seeing the notice was recorded.
        assertFalse(AppStart.texts().contains("新しいお知らせがあります。"));
    }

    static BaseFragment current() {
        // The top fragment of the current fragment manager, as the tests compare it.
        return ManagerBean.getCurrentFragmanager().getFragment();
    }

    /** "yyyy/MM/dd (曜)" of the day that many days from today, as the date lists show it. */
    static String dateOf(int days) {
        java.time.LocalDate d = stubs.api.ApiStub.today().plusDays(days);
        // getDayOfWeek runs from Monday (1) to Sunday (7), and % 7 turns Sunday into 0, which
        // lines up with the Sunday-first string. A Wednesday gives 3 and picks "水".
        return String.format("%s (%s)", d.format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd")), "日月火水木金土".charAt(d.getDayOfWeek().getValue() % 7));
    }

    /** The texts of the history tab's page, after tapping its tab. */
    private static List<String> history() {
        step("tap:閲覧履歴");
        ViewPager pager = (ViewPager) find("#view_pager");
        // The pager keeps neighbouring pages as children, so the history page is found by its
        // markers rather than by its position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(pager.getChildAt(i), texts);
            // Texts ending in "更新" are dropped, so the comparison is not tied to them.
            texts.removeIf(t -> t.endsWith("更新"));
            if (texts.contains("閲覧履歴削除") || texts.contains("閲覧履歴はありません")) return texts;
        }
        // Failing loudly here means no page carried either marker.
        throw new AssertionError("no history page");
    }

    private static void collect(View v, List<String> texts) {
        // A hidden view is skipped along with all its children, so only visible text is collected.
        if (!v.isShown()) return;
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }
}
