package jp.co.cyleza;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.ManagerBean;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchJ8 {
    static String title() throws Exception { java.lang.reflect.Field f = jp.co.cyleza.activity.BaseActivity.class.getDeclaredField("mTitleTextView"); f.setAccessible(true); java.lang.reflect.Field g = jp.co.cyleza.activity.BaseActivity.class.getDeclaredField("mTitle"); g.setAccessible(true); android.view.View v = (android.view.View) f.get(AppStart.top()); android.view.animation.Animation a = v.getAnimation();
 return ((android.widget.TextView) v).getText() + " mTitle=" + g.get(AppStart.top()) + " vis=" + v.getVisibility() + " anim=" + a + (a == null ? "" : " started=" + a.hasStarted() + " ended=" + a.hasEnded() + " start=" + a.getStartTime()) + " now=" + android.view.animation.AnimationUtils.currentAnimationTimeMillis() + " drawingTime=" + v.getDrawingTime(); }
    @Test
    public void loop() throws Exception {
        new AppStart().start();
        AppStart.step("swipe:#image_slide_view_pager");
        System.out.println("ARGS0 " + title());
        AppStart.step("tap:#click_view");
        BaseFragment f = ManagerBean.getCurrentFragmanager().getFragment();
        System.out.println("ARGS " + f.getArguments() + " active=" + f.isActive() + " title=" + title());
    }
}
