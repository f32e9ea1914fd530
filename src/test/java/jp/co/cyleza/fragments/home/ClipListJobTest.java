/*
 * Drives the clip list from home: two performances are clipped through their screens, then home's
 * left action-bar button opens the list. The test checks the stored clips through ClipUtils and
 * the rows on screen. It opens one clip's performances, then deletes both clips in delete mode
 * until the empty view appears.
 */
package jp.co.cyleza.fragments.home;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.settle;
import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.R;
import jp.co.cyleza.item.serializable.ClipSerializableItem;
import jp.co.cyleza.util.ClipUtils;

/** Home's left action-bar button opens the clip list: a clip's performances, delete mode, the empty view. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClipListJobTest {

    @Test
    public void homeOpensTheClipsWhichOpenTheirPerformancesAndAreDeletedInDeleteMode() {
        new AppStart().start();
        // The step string clips one artist's tour and one sports game, backs out after each, and
        // ends on the home screen's left button.
        TicketJobs.steps("tap:アーティスト;tap:スターライツ;tap:すべての公演日;tap:#fab_new_alert;tap:クリップ;back;back;back;"
                + "tap:スポーツ;tap:東京フェニックス vs 大阪ライオンズ;tap:#fab_new_alert;tap:クリップ;back;back;tap:#action_bar_left_img");
        assertTrue(HomeFeedTest.current() instanceof ClipListFragment);
        // Stored clips keep the order in which they were clipped.
        assertEquals(List.of("スターライツ", "東京フェニックス"), clips());
        // Each clip row carries its own delete text next to the name.
        assertTrue(texts(), texts().contains("スターライツ | 削除 | 東京フェニックス"));

        // Outside delete mode, tapping a clip opens the list of that clip's performances.
        step("tap:スターライツ");
        assertTrue(HomeFeedTest.current() instanceof ClipKouenListFragment);
        assertTrue(texts(), texts().contains("スターライツ LIVE TOUR | スターライツ ファンミーティング"));
        step("back");

        // The mode button switches to delete mode, where tapping a row selects it instead of
        // opening it.
        step("tap:#fab_mode_btn");
        step("tap:スターライツ");
        delete();
        assertEquals(List.of("東京フェニックス"), clips());
        // With one clip left, the screen stays on the clip list.
        assertTrue(HomeFeedTest.current() instanceof ClipListFragment);
        step("tap:#fab_mode_btn");
        step("tap:東京フェニックス");
        delete();
        assertEquals(List.of(), clips());
        // Once the last clip is gone, the guide button and the empty message take the list's
        // place.
        assertTrue(find("#guide_btn").isShown());
        assertTrue(texts(), texts().contains("クリップした公演はありません。"));
    }

    /** The list's delete button (each row has a swipe-out delete button of the same id). */
    private static void delete() {
        ((View) find("#fab_mode_btn").getParent()).findViewById(R.id.delete).performClick();
        // settle lets the deletion and the list refresh finish before the stored clips are read.
        settle();
    }

    private static List<String> clips() {
        List<String> names = new ArrayList<>();
        // The names come from storage, not from the screen, so the assertions check what was
        // persisted.
        for (ClipSerializableItem clip : ClipUtils.getClipItemList(RuntimeEnvironment.getApplication())) names.add(clip.name);
        return names;
    }
}
