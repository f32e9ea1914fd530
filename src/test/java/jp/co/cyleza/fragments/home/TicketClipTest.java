/*
 * Drives the app through AppStart steps to three ticket lists and checks the + menu's clip button
 * against the clip list that ClipUtils stores. A tag list clips its tag once and shows a toast. A
 * second list appends its tag, and a second tap on the selected button removes it again. A list
 * without a tag leaves the menu's left button disabled, so the clip list stays as it was. Each
 * section starts where the back presses of the one before left the app.
 */
package jp.co.cyleza.fragments.home;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.item.serializable.ClipSerializableItem;
import jp.co.cyleza.util.ClipUtils;
import jp.co.cyleza.view.ExpandableLayout;

/** The ticket lists' + button opens the menu whose clip button clips the list's tag. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TicketClipTest {

    @Test
    public void theMenuClipsTheTagOfATicketListOnceAndAgainUnclipsIt() {
        new AppStart().start();
        step("tap:アーティスト");
        step("tap:スターライツ");
        step("tap:すべての公演日");
        // The third tap lands on a TicketTagListFragment, and the menu starts collapsed, so the
        // expansion that follows can only come from the + button.
        assertTrue(HomeFeedTest.current() instanceof TicketTagListFragment);
        assertFalse(((ExpandableLayout) find("#expandable")).isExpanded());
        step("tap:#fab_new_alert");
        assertTrue(((ExpandableLayout) find("#expandable")).isExpanded());
        step("tap:クリップ");
        assertEquals("登録しました", ShadowToast.getTextOfLatestToast());
        step("back"); // closes the menu
        step("back");
        step("back");

        step("tap:スポーツ");
        step("tap:東京フェニックス vs 大阪ライオンズ"); // a performance's list clips its tag
        step("tap:#fab_new_alert");
        step("tap:クリップ");
        // The first clip stays first and the new tag comes after it, so this assertion depends on
        // the order in which clips are stored.
        assertEquals(List.of("スターライツ", "東京フェニックス"), clips());
        step("tap:クリップ"); // clipped already: selected, so a tap unclips
        assertEquals("登録を解除しました", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("スターライツ"), clips());
        step("back");
        step("back");

        step("tap:話題");
        step("tap:ニューイヤー・クラシックコンサート"); // no tag: nothing to clip
        // The row label is built with HomeFeedTest.dateOf, so it matches the date the list shows
        // for that day.
        step("tap:" + HomeFeedTest.dateOf(40) + " 東京");
        step("tap:#fab_new_alert");
        // The menu's left button is disabled for a list with no tag.
        assertFalse(find("#expanded_menu_left").isEnabled());
        step("tap:クリップ");
        // The clip list is unchanged, which shows that the tap on the disabled button clipped
        // nothing.
        assertEquals(List.of("スターライツ"), clips());
    }

    /**
     * Reads the clips from the app's storage rather than from the screen, keeping their stored
     * order; an empty store gives an empty list.
     */
    private static List<String> clips() {
        List<String> names = new ArrayList<>();
        for (ClipSerializableItem clip : ClipUtils.getClipItemList(RuntimeEnvironment.getApplication())) names.add(clip.name);
        return names;
    }
}
