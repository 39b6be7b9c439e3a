/*
 * Checks that attachDefaultTouchDelegate widens a view's touch area. The button sits at 100,400
 * with a size of 200 by 80 inside a 1000 by 1000 parent. A tap at 150,300, 100 pixels above its
 * top edge, clicks it, while a tap at 150,100 does not. Touches are dispatched to the parent,
 * because a touch delegate acts from the parent.
 */
package app.localmusic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TouchDelegateUtilTest {

    /**
     * Builds a single-pointer event with the gesture's shared down time, dispatches it and
     * recycles it; every event of one gesture must carry the same down value.
     */
    private static void touch(View target, int action, long down, float x, float y) {
        MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void aTapAboveTheViewWithinTheBandClicksIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout parent = new FrameLayout(activity);
        View button = new View(activity);
        final int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 80);
        lp.leftMargin = 100;
        lp.topMargin = 400;
        parent.addView(button, lp);
        root.addView(parent, new FrameLayout.LayoutParams(1000, 1000));
        activity.setContentView(root);
        // Runs layout so the button has its bounds before the delegate is attached.
        ShadowLooper.idleMainLooper();

        TouchDelegateUtil.attachDefaultTouchDelegate(button);
        long down = SystemClock.uptimeMillis();
        touch(parent, MotionEvent.ACTION_DOWN, down, 150, 300);
        // A 2-pixel move stays within touch slop, so the gesture still counts as a tap.
        touch(parent, MotionEvent.ACTION_MOVE, down, 152, 302);
        touch(parent, MotionEvent.ACTION_UP, down, 152, 302);
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);

        // Outside the band nothing reaches the view.
        down = SystemClock.uptimeMillis();
        touch(parent, MotionEvent.ACTION_DOWN, down, 150, 100);
        touch(parent, MotionEvent.ACTION_UP, down, 150, 100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);
    }
}
