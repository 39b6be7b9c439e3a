/*
 * Checks that PlayCacheUtils offers the cached songs only when buffering goes past 10 s, within an
 * hourly and a daily limit. Three played songs with real temp files form the cache, and
 * ConfigStore keys under appconfig hold the last show time and today's count. Each case sets those
 * keys, fires a buffering event through TaskScheduler and advances the main-looper clock by
 * bufferTenSeconds. The times come from ShadowSystem so they agree with the code's clock.
 */
package app.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.KwDate;
import config.ConfigStore;
import message.EventKeys;
import message.TaskScheduler;
import observer.IPlayControlObserver;
import player.PlayerManager;

/** After 10 s of buffering the cached songs are offered, within the hourly and daily limits. */
/** The package is instrumented so that its clock (System.currentTimeMillis) is Robolectric's ShadowSystem. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.localmusic")
public class PlayCacheUtilsTest {

    @Test
    public void cacheDialogKeepsToTheHourlyAndDailyLimits() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks the activity as foreground, so the dialog has somewhere to appear.
        ActivityTracker.INSTANCE.setForeground(activity, true);
        for (int i = 1; i <= 3; i++) {
            Music music = new Music();
            music.rid = i;
            // Each cached song needs a file that exists, so a temp file is created in the app's
            // cache directory for each of the three.
            music.filePath = File.createTempFile("song", ".mp3", RuntimeEnvironment.getApplication().getCacheDir()).getPath();
            PlayerManager.getPlayCacheControl().onPlayed(music);
        }
        // Initialised after the cache is filled, so it starts with the three songs present.
        PlayCacheUtils.INSTANCE.init();
        // The daily count key begins with today's date string, so the count belongs to one day
        // only.
        String numKey = new KwDate().toDateString() + "numKey";

        // 60 × 60 × 1000 = 3,600,000 ms.
        long hour = 60 * 60 * 1000;
        // Last shown half an hour ago, which is inside the hourly limit, so buffering shows no
        // dialog.
        ConfigStore.setLong("appconfig", "key_cache_dialog_show_time", ShadowSystem.currentTimeMillis() - hour / 2, false);
        assertNull(bufferTenSeconds());

        // Two hours ago clears the hourly limit, but a count of 3 for today blocks the dialog by
        // the daily limit.
        ConfigStore.setLong("appconfig", "key_cache_dialog_show_time", ShadowSystem.currentTimeMillis() - 2 * hour, false);
        ConfigStore.setInt("appconfig", numKey, 3, false);
        assertNull(bufferTenSeconds());

        // With a count of 2 the dialog shows, and the count rises to 3.
        ConfigStore.setInt("appconfig", numKey, 2, false);
        assertTrue(bufferTenSeconds().isShowing());
        assertEquals(3, ConfigStore.getInt("appconfig", numKey, 0));
    }

    /** Buffering that lasts past 10 s; returns the dialog shown, if any. */
    private static android.app.Dialog bufferTenSeconds() {
        // Clears the dialogs recorded so far, so the latest dialog can only come from this
        // buffering event.
        ShadowDialog.reset();
        TaskScheduler.getInstance().notifyObserversNow(EventKeys.PLAY_CONTROL, new TaskScheduler.EventCallback<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.onWaitForBuffering();
            }
        });
        // After 9 s no dialog exists yet; 2 more seconds brings the total to 11 s, past the 10 s
        // threshold, so any dialog appears only then.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }
}
