/*
 * Lays out a SwipeMenuListView with three rows and one 200 px menu item at 480×800, then feeds raw
 * touch events to the list. The events first test the open threshold, then open the second row's
 * menu and tap its item.
 */
package com.yy.yyconference.widget.swipemenulistview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void swipeOpensTheRowMenuAndItsItemReachesTheListener() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        list.setMenuCreator(menu -> {
            SwipeMenuItem delete = new SwipeMenuItem(activity);
            delete.setWidth(200);
            delete.setTitle("删除");
            menu.addMenuItem(delete);
        });
        // -1 means the listener has not been called. The lambda records the row position and the
        // menu index.
        final int[] clicked = {-1, -1};
        list.setOnMenuItemClickListener((position, menu, index) -> {
            clicked[0] = position;
            clicked[1] = index;
            // The row is closed after the click, as the final assertion checks.
            return false;
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        activity.setContentView(list);
        // The list is measured and laid out by hand, so that child rows exist for getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Child 1 is the row for position 1, since the list has not been scrolled.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // a short drag slides back; a drag past half the menu leaves it open
        touch(list, MotionEvent.ACTION_DOWN, 400, y);
        // A 70 px drag to the left is below 100 px, half the menu width.
        touch(list, MotionEvent.ACTION_MOVE, 330, y);
        touch(list, MotionEvent.ACTION_UP, 330, y);
        assertFalse(row.isOpen());
        touch(list, MotionEvent.ACTION_DOWN, 400, y);
        touch(list, MotionEvent.ACTION_MOVE, 350, y);
        // Together the two moves drag the row 300 px, more than the full 200 px menu.
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        assertTrue(row.isOpen());

        // x = 380 lies inside the open menu, which covers the rightmost 200 px, from 280 to 480.
        touch(list, MotionEvent.ACTION_DOWN, 380, y);
        touch(list, MotionEvent.ACTION_UP, 380, y);
        // Idling runs anything the tap queued on the main looper before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 and menu item 0.
        assertArrayEquals(new int[]{1, 0}, clicked);
        assertFalse(row.isOpen());
    }

    private static void touch(View view, int action, float x, float y) {
        // Each event gets the current uptime and meta state 0, and is recycled once it has been
        // dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
