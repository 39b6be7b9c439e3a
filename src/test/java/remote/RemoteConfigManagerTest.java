package remote;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.localmusic.LocalMusicScannerTest;
import cn.zenrevik.base.util.DisplayUtils;
import musicserver.ServerData;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void theServersConfigTurnsOffTheFullScreenDefault() throws Exception {
        assertTrue(DisplayUtils.isFullScreen());
        ServerData.serve(temp, "config.json", "{\"code\":200,\"data\":{\"fullScreen\":false}}");
        RemoteConfigManager.INSTANCE.fetch();
        LocalMusicScannerTest.waitFor(() -> !DisplayUtils.isFullScreen());
        // Without a config on the server the default comes back.
        ServerData.serve(temp);
        RemoteConfigManager.INSTANCE.fetch();
        LocalMusicScannerTest.waitFor(DisplayUtils::isFullScreen);
    }
}
