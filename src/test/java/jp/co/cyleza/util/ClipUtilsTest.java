/*
 * Checks ClipUtils' stored clip list through the application context. Two adds with different ids
 * succeed, a repeat of id "3" is refused, removal works by id alone, and
 * AlwaysUseUtil.deleteUserInfo empties the list. Every check reads the list afresh through
 * clips(), so order and contents come from storage rather than from objects the test holds.
 */
package jp.co.cyleza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.item.serializable.ClipSerializableItem;

/**
 * The clip list: kept in order across reads (as after a restart), one clip per tag id, and gone
 * when the user's data is deleted.
 */
@RunWith(AppTestRunner.class)
public class ClipUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Turns each stored item into "id:name", so one list equality checks order, ids and names
     * together.
     */
    private List<String> clips() {
        List<String> clips = new ArrayList<>();
        for (ClipSerializableItem item : ClipUtils.getClipItemList(context)) clips.add(item.id + ":" + item.name);
        return clips;
    }

    @Test
    public void clipsAreKeptOncePerTagUntilRemovedOrTheUserDataIsDeleted() {
        assertTrue(ClipUtils.addClipItem(context, new ClipSerializableItem("3", "東京フェニックス")));
        assertTrue(ClipUtils.addClipItem(context, new ClipSerializableItem("1", "スターライツ")));
        assertFalse(ClipUtils.addClipItem(context, new ClipSerializableItem("3", "東京フェニックス")));
        assertEquals(List.of("3:東京フェニックス", "1:スターライツ"), clips());
        assertTrue(ClipUtils.isAdded(context, "1"));

        // The item given has a null name and still removes the clip with id "3", so removal needs
        // only the id.
        ClipUtils.removeClipItem(context, new ClipSerializableItem("3", null));
        assertEquals(List.of("1:スターライツ"), clips());
        assertFalse(ClipUtils.isAdded(context, "3"));

        AlwaysUseUtil.deleteUserInfo(context);
        assertEquals(List.of(), clips());
    }
}
