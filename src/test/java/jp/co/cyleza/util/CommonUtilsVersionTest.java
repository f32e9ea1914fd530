package jp.co.cyleza.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * CommonUtils.compareVersion(old, new) as its callers read it: true when new is the newer version
 * (UIActivityMain: the update dialog when the server's version is newer than the installed one, the
 * new-feature dialog when the installed one is newer than the last seen; apps/init's is_first).
 */
public class CommonUtilsVersionTest {

    @Test
    public void trueOnlyWhenTheSecondIsNewerPartByPartAsNumbers() {
        assertTrue(CommonUtils.compareVersion("3.9.1", "3.10.0"));
        assertFalse(CommonUtils.compareVersion("3.10.0", "3.9.1"));
        assertTrue(CommonUtils.compareVersion("3.55", "3.55.1"));
        assertFalse(CommonUtils.compareVersion("3.55.1", "3.55.1"));
        assertFalse(CommonUtils.compareVersion("3.55.1", "3.55.0"));
        // First start: nothing seen yet ("0.0.0" in UIActivityMain, "" for apps/init), so the installed version is new.
        assertTrue(CommonUtils.compareVersion("0.0.0", Const.versionName));
        assertTrue(CommonUtils.compareVersion("", Const.versionName));
        // Only a newer version in the store asks for an update.
        assertFalse(CommonUtils.compareVersion(Const.versionName, Const.versionName));
    }
}
