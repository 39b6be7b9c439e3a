/*
 * Walks one activity through the ActivityTracker singleton's add, foreground and remove steps,
 * checking the lookups after each step. The tracker is process-wide, so the activity is removed
 * again at the end.
 */
package app.localmusic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void keepsInstancesPerClassAndTheActivityInFront() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ActivityTracker tracker = ActivityTracker.getInstance();

        // Once added, the activity is found by its class, and that class no longer counts as all
        // destroyed.
        tracker.addActivity(activity);
        assertSame(activity, tracker.getActivity(Activity.class));
        assertFalse(tracker.isAllDestroyed(Activity.class));

        // Marking it foreground makes it the current activity; marking it background clears only
        // the foreground flag.
        tracker.setForeground(activity, true);
        assertSame(activity, tracker.getCurrentActivity());
        assertTrue(tracker.isForeground());
        tracker.setForeground(activity, false);
        assertFalse(tracker.isForeground());

        // The activity is destroyed first and then removed, after which no instance of its class
        // remains and there is no current activity.
        controller.destroy();
        tracker.removeActivity(activity);
        assertTrue(tracker.isAllDestroyed(Activity.class));
        assertNull(tracker.getCurrentActivity());
    }
}
