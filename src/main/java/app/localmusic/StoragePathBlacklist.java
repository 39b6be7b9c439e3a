package app.localmusic;

import android.text.TextUtils;


import java.util.ArrayList;
import java.util.List;

/**
 * 存储路径黑名单
 *
 */
public class StoragePathBlacklist {
    /**
     * Built once on first use with storage present; every caller from then on gets this same list,
     * so changes one caller makes are seen by later callers.
     */
    private static List<String> excludedPaths = new ArrayList<>();

    private static void addPath(String path) {
        // Strips one trailing slash only, for example "/sdcard/Tencent/" becomes
        // "/sdcard/Tencent"; a path ending in two slashes keeps one.
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        excludedPaths.add(trimmed);
    }

    public static List<String> getExcludedPaths() {
        // A non-empty list means it was already built.
        if (!excludedPaths.isEmpty()) {
            return excludedPaths;
        }

        // Added before the storage check. When path 0 is empty this call gets a copy holding only
        // this entry, and the list is emptied again so a later call builds it whole.
        addPath("/mnt/shell");

        String ext_storage = StoragePaths.getDirectory(0);
        if (TextUtils.isEmpty(ext_storage)) {
            List<String> partial = new ArrayList<>(excludedPaths);
            excludedPaths.clear();
            return partial;
        }
        // ----根目录----
        addPath(ext_storage + "DCIM");
        addPath(ext_storage + "LOST.DIR");
        addPath(ext_storage + "mediaringtone");
        addPath(ext_storage + "91PandaReader");
        addPath(ext_storage + "CamScanner");
        addPath(ext_storage + "NengApps");
        addPath(ext_storage + "RMS");
        addPath(ext_storage + "YYFarm");
        addPath(ext_storage + "bugtogo");
        addPath(ext_storage + "byread");
        addPath(ext_storage + "cardiotrainer");
        addPath(ext_storage + "gameloft");
        addPath(ext_storage + "goweatherlog");
        addPath(ext_storage + "tencehnt");
        addPath(ext_storage + "tigermap");
        addPath(ext_storage + "viva2");
        addPath(ext_storage + "droidhen");
        addPath(ext_storage + "iReader");
        addPath(ext_storage + "openfeint");
        addPath(ext_storage + "Tencent/");
        addPath(ext_storage + "netease/vopen");
        addPath(ext_storage + "Mstore/TempImage");
        addPath(ext_storage + "DUOMIcache");
        addPath(ext_storage + "Mstore/TempImage");
        addPath(ext_storage + "Recorder");
        addPath(ext_storage + "Ringtones");
        addPath(ext_storage + "MIUI/ringtone");
        addPath(ext_storage + "iflytek"); //科大讯飞
        // ----根目录----

        // 内置目录
        addPath("/storage_int");

        addPath("/cache");
        addPath("/config");
        addPath("/data");
        addPath("/dev");
        addPath("/etc");
        addPath("/init");
        addPath("/proc");
        addPath("/sys");
        addPath("/system");
        addPath("/tmp");
        addPath("/root");
        addPath("/sbin");

        // These StoragePaths paths are added without an emptiness check.
        addPath(StoragePaths.getDirectory(7));
        addPath(StoragePaths.getDirectory(3));
        addPath(StoragePaths.getDirectory(16));
        addPath(StoragePaths.getDirectory(4));

        addPath(StoragePaths.getDirectory(6));
        addPath(StoragePaths.getDirectory(8));
        addPath(StoragePaths.getDirectory(14));
        addPath(StoragePaths.getDirectory(11));
        addPath(StoragePaths.getDirectory(13));
        return excludedPaths;
    }
}
