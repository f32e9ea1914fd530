package jp.co.cyleza.fragments.multiuse;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyleza.AppStart;
import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.util.Const;

/** The action bar's guide button opens the help screen with its guide pages, FAQ answers, web pages and version. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHelpFragmentTest {

    @Test
    public void guideButtonLeadsToGuidePagesFaqAnswersAndWebPages() {
        AppStart.launch();
        AppStart.passFirstLaunch();
        tap("#action_bar_right_img1");
        assertTrue(texts().contains("バージョン  " + Const.versionName));

        tap("アプリご利用ガイド");
        assertEquals(5, ((ViewPager) find("#start_viewpager_pager")).getAdapter().getCount());
        AppStart.step("back");

        tap("チケットが届かない"); // a FAQ category of init faqindex_array, its answers from apps/faq
        assertTrue(texts(), texts().contains("公演日が近いのにチケットが届きません | 取引画面から出品者に連絡してください。"));
        AppStart.step("back");

        tap("会社情報");
        assertEquals(Const.HOST_S + "/sys/company.php", ((WebView) find("#webview")).getUrl());
    }
}
