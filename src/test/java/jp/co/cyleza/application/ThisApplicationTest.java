/*
 * Checks that Robolectric's application is a ThisApplication, that getInstance returns that same
 * object, and that imageLoadApp is set.
 */
package jp.co.cyleza.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import jp.co.cyleza.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ThisApplicationTest {

    @Test
    public void onCreateSetsUpTheLibrariesAndTheImageLoader() {
        ThisApplication app = (ThisApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ThisApplication.getInstance());
        assertNotNull(app.imageLoadApp);
    }
}
