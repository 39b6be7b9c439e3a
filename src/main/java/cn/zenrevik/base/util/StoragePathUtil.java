package cn.zenrevik.base.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.application.App;

/** The mounted storage volumes (internal storage, SD cards, USB drives), cached until a mount change. */
public final class StoragePathUtil {
    /** Cleared when a volume comes or goes, so the next call reads the volumes again. */
    public static volatile boolean cacheValid = false;

    private static List<File> cache = new ArrayList<>();

    private StoragePathUtil() {
    }

    public static synchronized List<File> getStorageDirs() {
        if (cacheValid) {
            return new ArrayList<>(cache);
        }
        List<File> dirs = new ArrayList<>();
        Context context = App.getApplication();
        StorageManager sm = context == null ? null
                : (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm != null) {
            for (StorageVolume volume : sm.getStorageVolumes()) {
                File dir = volume.getDirectory();
                if (dir != null && Environment.MEDIA_MOUNTED.equals(volume.getState()) && !dirs.contains(dir)) {
                    dirs.add(dir);
                }
            }
        }
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null && !dirs.contains(primary)) {
            dirs.add(0, primary);
        }
        cache = dirs;
        cacheValid = true;
        return new ArrayList<>(dirs);
    }
}
