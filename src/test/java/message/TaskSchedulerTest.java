package message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import events.EventNames;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    interface Listener extends IObserver {
        void onEvent(String what);
    }

    @Test
    public void notifiesTheListenersOfAKeyOnTheMainLooperUntilDetached() {
        final List<String> heard = new ArrayList<>();
        Listener listener = heard::add;
        TaskScheduler bus = TaskScheduler.getInstance();
        // The notifier's name and the listeners' name are one key.
        assertSame(EventKeys.PLAY_CONTROL, EventNames.PLAY_CONTROL);
        bus.attach(EventKeys.PLAY_CONTROL, listener);
        bus.attach(EventKeys.PLAY_CONTROL, listener);

        bus.asyncNotify(EventNames.PLAY_CONTROL, new TaskScheduler.EventCallback<Listener>() {
            @Override
            public void call() {
                ob.onEvent("play");
            }
        });
        assertEquals(0, heard.size());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("play"), heard);

        bus.detach(EventKeys.PLAY_CONTROL, listener);
        bus.notifyObservers(EventKeys.PLAY_CONTROL, new TaskScheduler.EventCallback<Listener>() {
            @Override
            public void call() {
                ob.onEvent("again");
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
    }

    @Test
    public void runsDelayedTasksOnTheMainLooperAndCancelsThem() {
        final int[] runs = new int[2];
        TaskScheduler.EventTask first = new TaskScheduler.EventTask() {
            @Override
            public void call() {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                runs[0]++;
            }
        };
        TaskScheduler.EventTask second = new TaskScheduler.EventTask() {
            @Override
            public void call() {
                runs[1]++;
            }
        };
        TaskScheduler.getInstance().runDelayed(1000, first);
        TaskScheduler.getInstance().schedule(1000, second);
        TaskScheduler.getInstance().cancel(second);
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(0, runs[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, runs[0]);
        assertEquals(0, runs[1]);
    }
}
