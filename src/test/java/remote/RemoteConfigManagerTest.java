/*
 * Checks that a fetched remote config that sets fullScreen to false turns the full-screen default
 * off, and that this answer outlasts both a cleared in-memory config and a later failed fetch.
 */
package remote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.localmusic.LocalMusicScannerTest;
import cn.zenrevik.base.util.DisplayUtils;
import config.ConfigStore;
import musicserver.ServerData;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void theServersLastConfigTurnsOffTheFullScreenDefault() throws Exception {
        // Full screen is on before any config is fetched.
        assertTrue(DisplayUtils.isFullScreen());
        ServerData.serve(temp, "config.json", "{\"code\":200,\"data\":{\"fullScreen\":false}}");
        RemoteConfigManager.INSTANCE.fetch();
        // The fetch finishes off the test thread, so this polls until the setting changes.
        LocalMusicScannerTest.waitFor(() -> !DisplayUtils.isFullScreen());
        // The next start (nothing in memory) and a failed fetch keep the last good answer.
        Field config = RemoteConfigManager.class.getDeclaredField("config");
        config.setAccessible(true);
        // Clearing the private field by reflection makes the manager look freshly started.
        config.set(RemoteConfigManager.INSTANCE, null);
        assertFalse(DisplayUtils.isFullScreen());
        ConfigStore.setString("appconfig", "music_server_url", "", true);
        RemoteConfigManager.INSTANCE.fetch();
        // Runs whatever the failed fetch posted before the last check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DisplayUtils.isFullScreen());
    }
}
