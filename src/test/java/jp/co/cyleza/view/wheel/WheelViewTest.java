package jp.co.cyleza.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.R;
import jp.co.cyleza.view.wheel.adapters.NumericWheelAdapter;

/**
 * The price wheel of the new-alert price range (NewAlertPriceRangeFragment reads getCurrentItem()):
 * the current item is the one set, and after a drag the one that rests in the middle; the wheel is
 * cyclic, so it turns on from the first price to the last.
 */
@RunWith(AppTestRunner.class)
public class WheelViewTest {

    @Test
    public void theCurrentItemIsTheOneSetAndAfterADragTheOneInTheMiddle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity, null);
        wheel.setViewAdapter(new NumericWheelAdapter(activity, 500, 600000, 500, "", R.layout.wheel_text, R.id.text));
        wheel.setCurrentItem(13);
        wheel.setCyclic(true);
        activity.setContentView(wheel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, wheel.getCurrentItem());
        assertEquals("7000", middleText(wheel));

        int row = wheel.getChildAt(0).getHeight();
        drag(wheel, -2 * row); // up by two rows: two prices on
        assertEquals(15, wheel.getCurrentItem());
        assertEquals("8000", middleText(wheel));

        wheel.setCurrentItem(0);
        drag(wheel, row); // down by one row from the first price
        assertEquals(1199, wheel.getCurrentItem());
        assertEquals("600000", middleText(wheel));
    }

    /** The text of the row that shows in the middle of the wheel. */
    private static String middleText(WheelView wheel) {
        int middle = wheel.getScrollY() + wheel.getHeight() / 2;
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View child = wheel.getChildAt(i);
            if (child.getTop() <= middle && middle < child.getBottom()) return ((TextView) child).getText().toString();
        }
        return null;
    }

    /** A slow drag by dy px that holds still before the finger lifts (no fling), then lets the wheel settle. */
    private static void drag(WheelView wheel, int dy) {
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis(), t = down;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, t += 30, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t += 300, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
