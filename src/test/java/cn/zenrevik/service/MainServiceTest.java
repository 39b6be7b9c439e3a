/*
 * Robolectric tests of MainService as a started and bound service: its foreground notification and
 * static proxies, the connect and disconnect path through the remote play service, one auto-play
 * pass, the wake lock's lifetime and the low-memory broadcast. setUp clears the shared
 * RemoteServiceConnection, gives bindService a real binder and attaches an observer to the
 * TaskScheduler singleton, and tearDown detaches it. Each test goes through start, which creates
 * the service, delivers one start command and drains the main looper, so work the service posts
 * has run before the asserts.
 */
package cn.zenrevik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import autoplay.AutoPlayCallback;
import autoplay.AutoPlayCallbacks;
import cn.zenrevik.unkeep.service.remote.RemotePlayService;
import cn.zenrevik.unkeep.service.remote.RemoteServiceConnection;
import message.EventKeys;
import message.TaskScheduler;
import observers.IAppObserver;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    private Application app;
    /**
     * The observer's callbacks in the order they came, "init" or "low"; JUnit makes a new test
     * instance per test, so the list starts empty each time.
     */
    private final List<String> heard = new ArrayList<>();
    private final IAppObserver observer = new IAppObserver() {
        @Override
        public void onInitFinished() {
            heard.add("init");
        }

        @Override
        public void onLowMemory() {
            heard.add("low");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The connection is a singleton, so a bind left from an earlier test would make
        // isRemoteBound true at the start of the connect test.
        RemoteServiceConnection.getInstance().disconnect(app);
        // Robolectric binds no real service: hand the remote play service's binder to each bind.
        IBinder binder = Robolectric.buildService(RemotePlayService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemotePlayService.class), binder);
        // Paired with the detach in tearDown; without it, observers of earlier test instances
        // would stay on the singleton scheduler.
        TaskScheduler.getInstance().attach(EventKeys.APP_OBSERVER, observer);
    }

    @After
    public void tearDown() {
        TaskScheduler.getInstance().detach(EventKeys.APP_OBSERVER, observer);
    }

    private ServiceController<MainService> start(Intent intent) {
        // Flags 0 and start id 1; the looper idle after it runs what onCreate and onStartCommand
        // posted to the main thread.
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startBuildsProxiesAndForegroundNotification() {
        ServiceController<MainService> controller = start(new Intent(app, MainService.class));
        // A non-null last foreground notification shows the service called startForeground; the
        // title and text below are its expected strings.
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("乐听音乐", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("好音质,用乐听", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(MainService.getPlayProxy());
        assertNotNull(MainService.getDownloadProxy());
        assertNotNull(MainService.getAppObserver());
        // a release build makes no FM proxy
        assertNull(MainService.getFmPlayProxy());
    }

    @Test
    public void connectStartsAndBindsTheServiceWhichBindsTheRemotePlayService() {
        assertFalse(MainService.isRemoteBound());
        // Robolectric only records the start intent, so the test takes it from the shadow and
        // starts the service itself below.
        MainService.connectWithoutAutoPlay();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        // The default true means a missing extra would fail this check, so the extra must be
        // present and false.
        assertFalse(started.getBooleanExtra("isAutoPlay", true));

        start(started);
        assertTrue(MainService.isRemoteBound());
        assertTrue(MainService.isConnected());
        // Heard through the observer attached in setUp once the service reports its init as
        // finished.
        assertTrue(heard.contains("init"));

        MainService.disconnect();
        assertFalse(MainService.isRemoteBound());
        assertFalse(MainService.isConnected());
    }

    @Test
    public void autoPlayResumesOnceAndStopsRetrying() {
        final List<Integer> autoPlays = new ArrayList<>();
        AutoPlayCallback callback = new AutoPlayCallback() {
            @Override
            public void onAutoPlay(int type) {
                autoPlays.add(type);
            }
        };
        // The callback is added to a shared singleton list, so the finally block must remove it or
        // later tests would record auto-plays too.
        AutoPlayCallbacks.INSTANCE.getCallbacks().add(callback);
        try {
            Intent intent = new Intent(app, MainService.class);
            intent.putExtra("isAutoPlay", true);
            intent.putExtra("autoPlayType", 1);
            start(intent);
            // Moving the looper clock 2 s ahead gives room for six 300 ms retries, which would
            // show up as extra entries.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // the player was ready: one pass, no 300 ms retries
            assertEquals(1, autoPlays.size());
            // The type handed to the callback is the autoPlayType extra, 1.
            assertEquals(1, (int) autoPlays.get(0));
        } finally {
            AutoPlayCallbacks.INSTANCE.getCallbacks().remove(callback);
        }
    }

    @Test
    public void wakeLockHeldWhileRunningAndReleasedOnDestroy() throws Exception {
        ServiceController<MainService> controller = start(new Intent(app, MainService.class));
        // taken on a worker thread
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // Looper idling cannot drive a worker thread, so this polls real time: at most 100 rounds
        // of 20 ms, 2 s, leaving early once the lock is held.
        for (int i = 0; i < 100 && (wakeLock == null || !wakeLock.isHeld()); i++) {
            Thread.sleep(20);
            wakeLock = ShadowPowerManager.getLatestWakeLock();
        }
        assertNotNull(wakeLock);
        assertTrue(wakeLock.isHeld());
        // destroy runs onDestroy, which has to release the lock for the last assert to pass.
        controller.destroy();
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void lowMemoryIsToldToAppObservers() {
        ServiceController<MainService> controller = start(new Intent(app, MainService.class));
        // Called directly with no looper idle after it, so the notice reaches the observer before
        // onLowMemory returns.
        controller.get().onLowMemory();
        assertTrue(heard.contains("low"));
    }
}
