/*
 * Checks that, once InitUtils.init has run, a cache-folder change event is saved to the appconfig
 * key_cache_dir setting only when source and destination differ. The stored value is StoragePaths'
 * cache directory (kind 3), not the destination the event carried.
 */
package cn.zenrevik.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.localmusic.StoragePaths;
import config.ConfigStore;
import message.EventKeys;
import message.TaskScheduler;
import observers.ICacheDirChangedObserver;

@RunWith(RobolectricTestRunner.class)
public class CacheDirWatcherTest {

    /**
     * Sends the change through the scheduler at once, so the setting can be read right after.
     */
    private static void fire(final String src, final String dst) {
        TaskScheduler.getInstance().notifyObserversNow(EventKeys.OBSERVER_CACHE_DIR,
                new TaskScheduler.EventCallback<ICacheDirChangedObserver>() {
                    @Override
                    public void call() {
                        ob.onCacheDirChanged(src, dst);
                    }
                });
    }

    @Test
    public void aMovedCacheFolderIsStoredOnceTheDeferredStartHasRun() {
        InitUtils.init();
        fire("/a", "/a");
        // Same source and destination: nothing is stored.
        assertNull(ConfigStore.getString("appconfig", "key_cache_dir", null));

        fire("/a", "/b");
        assertEquals(StoragePaths.getDirectory(3), ConfigStore.getString("appconfig", "key_cache_dir", null));
    }
}
