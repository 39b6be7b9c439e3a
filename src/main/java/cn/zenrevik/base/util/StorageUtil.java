package cn.zenrevik.base.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

/** File and storage helpers. */
public final class StorageUtil {
    /** Less than this left on the storage means no room for a download. */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    private StorageUtil() {
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** The part after the last dot of the name, e.g. "mp3"; "" when there is none. */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0L : new File(path).length();
    }

    /** The name with the characters that a file name cannot hold replaced by '_'. */
    public static String getValidFileName(String name) {
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }

    /** Whether the external storage has room for a download. */
    public static boolean hasFreeSpace() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() > MIN_FREE_BYTES;
        } catch (Exception e) {
            return false;
        }
    }

    /** The mounted volume that holds the path, or null when none does. */
    public static String getRootPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String best = null;
        for (File dir : StoragePathUtil.getStorageDirs()) {
            String root = dir.getAbsolutePath();
            if (isInStorage(root, path) && (best == null || root.length() > best.length())) {
                best = root;
            }
        }
        return best;
    }

    /** Whether the path lies on the volume rootPath; false for no volume. */
    public static boolean isInStorage(String rootPath, String path) {
        return !TextUtils.isEmpty(rootPath) && path != null
                && (path.equals(rootPath) || path.startsWith(rootPath + File.separator));
    }
}
