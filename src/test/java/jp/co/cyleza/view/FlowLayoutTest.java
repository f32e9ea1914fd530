package jp.co.cyleza.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import jp.co.cyleza.AppTestRunner;

/**
 * The ticket icons in lists and detail: a FlowLayout puts its children left to right with their
 * margins and wraps a child that does not fit into the next row; a gone child takes no place.
 */
@RunWith(AppTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void childrenThatDoNotFitWrapIntoTheNextRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout flow = new FlowLayout(activity, null);
        View a = icon(flow, 100, 40), gone = icon(flow, 100, 40), b = icon(flow, 100, 30), c = icon(flow, 100, 40);
        gone.setVisibility(View.GONE);
        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());

        // Each icon takes 110 px (margin 5 each side): two fit in 250, the third starts row two.
        assertEquals(5, a.getLeft());
        assertEquals(115, b.getLeft());
        assertEquals(a.getTop(), b.getTop());
        assertEquals(5, c.getLeft());
        assertEquals(a.getBottom() + 10, c.getTop());
        assertEquals(100, flow.getMeasuredHeight());
    }

    private static View icon(FlowLayout flow, int width, int height) {
        View v = new View(flow.getContext());
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(width, height);
        lp.setMargins(5, 5, 5, 5);
        flow.addView(v, lp);
        return v;
    }
}
