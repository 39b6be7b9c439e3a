/*
 * Checks that StoragePaths maps numbered content kinds to folders under the external storage root.
 * Kind 3 is a Cache folder that is created on request. Kind 2 is the Song folder unless the
 * download save_path setting points elsewhere, while kind 16 stays on the default Song folder.
 * Also checks that the cache folder appears among the blacklist's excluded paths, without the
 * trailing slash.
 */
package app.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class StoragePathsTest {

    @Test
    public void givesEachKindOfContentItsFolderAndTheDownloadFolderFollowsTheSetting() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String cache = StoragePaths.getDirectory(3);
        assertEquals(root + "/kwmusiccar/Cache/", cache);
        assertTrue(new File(cache).isDirectory());
        assertEquals(root + "/kwmusiccar/Song/", StoragePaths.getDirectory(2));

        ConfigStore.setString("download", "save_path", root + "/Music", true);
        // The configured path comes back with a trailing slash added, matching the default
        // folders.
        assertEquals(root + "/Music/", StoragePaths.getDirectory(2));
        assertEquals(root + "/kwmusiccar/Song/", StoragePaths.getDirectory(16));
        assertTrue(StoragePathBlacklist.getExcludedPaths().contains(root + "/kwmusiccar/Cache"));
    }
}
