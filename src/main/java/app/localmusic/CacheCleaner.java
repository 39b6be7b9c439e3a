/*
 * Collects every file under the cache directory and adds up their sizes. It then deletes files,
 * oldest modification time first, until the total is at or below the limit.
 */
package app.localmusic;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import cn.zenrevik.kwmusiccar.KwApp;
import host.HostProvider;
import logging.AppLog;

/**
 * 清理缓存：keeps the app's cache directory under the host's cache size limit, oldest files first.
 */
public final class CacheCleaner {

    private CacheCleaner() {
    }

    public static void clean() {
        List<File> files = new ArrayList<>();
        collect(KwApp.getInstance().getCacheDir(), files);
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        // Example: a limit of 100 and files of 60 (oldest), 50 and 30 make 140. Deleting the 60
        // leaves 80, so the loop stops.
        long limit = HostProvider.callbacks.getCacheSizeLimit();
        files.sort(Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            if (total <= limit) {
                break;
            }
            long length = file.length();
            // The length is read before the delete and subtracted only if the delete succeeds. A
            // file that stays keeps counting, so the total can end above the limit.
            if (file.delete()) {
                total -= length;
            }
        }
        AppLog.info("CacheCleaner", "cache size now:" + total + " limit:" + limit);
    }

    private static void collect(File dir, List<File> out) {
        // A null directory, or one that listFiles cannot read, adds nothing. Directories are
        // walked but never deleted.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }
}
