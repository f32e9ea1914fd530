/*
 * Puts ExpandableLayout and ExpandableListLayout inside a LinearLayout with wrap-content height on
 * a bare Activity. settle() then runs the main looper until animations end, so heights can be
 * read. The first test records the listener calls in order. It checks height 0 when collapsed, 120
 * when expanded, and the in-between state while an animation runs. The second test fills the list
 * layout with three rows and taps the middle one through its ListView.
 */
package jp.co.cyleza.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.AppTestRunner;
import jp.co.cyleza.R;
import jp.co.cyleza.listener.OnExpandListListener;
import jp.co.cyleza.listener.OnExpandListener;

/**
 * The expandable menus (ticket list "+" menu, category groups, home category button): closed at
 * first; an animated expand or collapse is "neither" until it ends (TextOnImageView ignores taps
 * then), and the listener hears start and finish; a rebind sets the state at once. An expanded
 * category group shows all its subcategories and reports the tapped one.
 */
@RunWith(AppTestRunner.class)
public class ExpandableLayoutTest {

    @Test
    public void expandAndCollapseEndInTheirStateWithStartAndFinishCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableLayout layout = new ExpandableLayout(activity, null);
        // The only child is 120 px high, so an expanded layout should measure exactly 120.
        layout.addView(new View(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        LinearLayout root = new LinearLayout(activity);
        // With wrap-content height, the layout's own height follows its state: 0 or 120.
        root.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        List<String> calls = new ArrayList<>();
        layout.setOnExpandListener(new OnExpandListener() {
            @Override
            public void onExpandStart(ExpandableLayout l) {
                calls.add("expandStart");
            }

            @Override
            public void onExpandFinish(ExpandableLayout l) {
                calls.add("expandFinish");
            }

            @Override
            public void onCollapseStart(ExpandableLayout l) {
                calls.add("collapseStart");
            }

            @Override
            public void onCollapseFinish(ExpandableLayout l) {
                calls.add("collapseFinish");
            }
        });
        settle();
        assertTrue(layout.isCollapsed());
        assertEquals(0, layout.getHeight());

        layout.toggle();
        // Right after toggle() the animation has started but not run, so neither state holds.
        assertFalse(layout.isExpanded() || layout.isCollapsed());
        settle();
        assertTrue(layout.isExpanded());
        assertEquals(120, layout.getHeight());

        layout.collapse();
        layout.collapse(); // a second tap while it closes changes nothing
        settle();
        assertTrue(layout.isCollapsed());
        assertEquals(0, layout.getHeight());
        // Exactly one start and finish per direction, so the repeated collapse() added no second
        // collapseStart.
        assertEquals(List.of("expandStart", "expandFinish", "collapseStart", "collapseFinish"), calls);

        // Without animation the state changes before the looper turns, but the new height still
        // needs a layout pass, hence the settle before checking 120.
        layout.expand(false);
        assertTrue(layout.isExpanded());
        settle();
        assertEquals(120, layout.getHeight());
    }

    @Test
    public void anExpandedListShowsAllItsRowsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableListLayout layout = new ExpandableListLayout(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // As CategoryAdapter fills a category's subcategories.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.expandable_item_child, R.id.text);
        adapter.addAll("J1", "J2", "J3");
        List<Integer> tapped = new ArrayList<>();
        layout.setOnExpandListListener(new OnExpandListListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped.add(position);
            }
        });
        layout.setAdapter(adapter);
        layout.expand(false);
        settle();

        // The layout's first child is taken as its ListView.
        ListView list = (ListView) layout.getChildAt(0);
        assertEquals(3, list.getChildCount());
        // The layout's height ends at the last row's bottom, so all three rows fit without
        // scrolling.
        assertEquals(list.getChildAt(2).getBottom(), layout.getHeight());
        // The click goes through the ListView with position 1, and the listener set on the layout
        // receives that same position.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(List.of(1), tapped);
    }

    private static void settle() {
        // Advances the main looper by two seconds of simulated time, enough here for every expand
        // or collapse animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
