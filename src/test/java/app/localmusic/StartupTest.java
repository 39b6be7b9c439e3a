/*
 * Checks two start-up behaviours under Robolectric. First, an activity's saved state is kept in
 * process memory, so the bundle handed to the system stays small, yet recreating from that bundle
 * still restores the state. Second, DeferredInitHelper's deferred work fires either five seconds
 * after it is attached or at once when the main-content-ready event is sent. Before each attach,
 * the deferred test clears the helper's private once-per-process flags by reflection. It detects
 * completion by scanning the captured log for the helper's info line.
 */
package app.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import message.EventKeys;
import message.TaskScheduler;
import observer.AppObserver;

/** The deferred start and the saved state kept in memory. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Saves a fixed string under "list" and reads it back on create, so a test can see whether the
     * value survives a save and recreate round trip.
     */
    public static class StateActivity extends Activity {
        String restored;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Null on a first create; after recreation it holds whatever came back under "list".
            restored = savedInstanceState == null ? null : savedInstanceState.getString("list");
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("list", "a long song list");
        }
    }

    @Test
    public void savedStateGoesToMemoryAndComesBackOnRecreate() {
        ActivityController<StateActivity> controller = Robolectric.buildActivity(StateActivity.class).setup();
        Bundle toSystem = new Bundle();
        controller.saveInstanceState(toSystem);
        // The bundle given to the system holds a single entry and not the list itself, so the
        // saved text must be kept elsewhere in memory; the recreate below shows that this bundle
        // still brings it back.
        assertEquals(1, toSystem.size());
        assertFalse(toSystem.containsKey("list"));

        StateActivity again = Robolectric.buildActivity(StateActivity.class).create(toSystem).get();
        assertEquals("a long song list", again.restored);
    }

    @Test
    public void deferredWorkRunsFiveSecondsAfterAttachOrWhenTheMainContentIsReady() throws Exception {
        attachAfresh();
        // 4900 ms is just short of the five-second delay, so nothing has run yet; the further 100
        // ms reaches exactly 5000 ms.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertFalse(deferredDone());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(deferredDone());

        // Clears the earlier completion line, so the second check can only pass through the ready
        // event.
        ShadowLog.reset();
        attachAfresh();
        // notifyObserversNow delivers at once, so completion is checked right after it without
        // idling the looper.
        TaskScheduler.getInstance().notifyObserversNow(EventKeys.OBSERVER_MAIN_CONTENT_READY,
                new TaskScheduler.EventCallback<AppObserver>() {
                    @Override
                    public void call() {
                        ob.onMainContentReady();
                    }
                });
        assertTrue(deferredDone());
    }

    /** The helper runs once per process; this starts it over as in a new process. */
    private static void attachAfresh() throws Exception {
        // Both flags are static, which is why setBoolean takes a null target.
        for (String flag : new String[]{"initStarted", "initDone"}) {
            Field field = DeferredInitHelper.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        DeferredInitHelper.attachDeferredInit();
    }

    private static boolean deferredDone() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DeferredInitHelper")) {
            // Only an INFO entry with exactly this message counts; other lines under the same tag
            // are ignored.
            if (item.type == Log.INFO && item.msg.equals("deferred init completed")) {
                return true;
            }
        }
        return false;
    }
}
