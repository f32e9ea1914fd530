package jp.co.cyleza.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.util.AlwaysUseUtil;

/**
 * The database DatabaseSpace opens ("ticket"): the browsing history written through it is read back
 * by a new helper, and the data reset (AlwaysUseUtil.clearData deletes that file) empties it while
 * the history still works.
 */
@RunWith(AppTestRunner.class)
public class DatabaseSpaceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private List<String> history() {
        List<String> ids = new ArrayList<>();
        for (BeanKouenItem item : new InsertRecentPerformHelper(context).getRecentItems()) ids.add(item.getKouen_id());
        return ids;
    }

    @Test
    public void theHistoryIsKeptUntilTheDataResetDeletesTheDatabase() {
        new InsertRecentPerformHelper(context).InsertOrUpdateRecentPerform("101", "スターライツ LIVE TOUR");
        assertEquals(List.of("101"), history());

        AlwaysUseUtil.clearData(context);
        assertEquals(List.of(), history());
        new InsertRecentPerformHelper(context).InsertOrUpdateRecentPerform("201", "花月歌劇団 夏公演「星の海」");
        assertEquals(List.of("201"), history());
    }
}
