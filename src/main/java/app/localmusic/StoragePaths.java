package app.localmusic;

import android.os.Environment;
import android.text.TextUtils;

import cn.zenrevik.kwmusiccar.KwApp;
import config.ConfigStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Resolves on-disk locations for the many different caches and data folders
 * used across the app.  Maps from a set of integer type constants to the
 * canonical path that should hold each kind of content.
 */
public class StoragePaths {

    /** Root folder name used to keep app data separate from other apps. */
    private static String appFolder = "/kwmusiccar";

    /** Base path for entire internal/SD card storage. */
    private static String storageRoot =
            Environment.getExternalStorageDirectory().getAbsolutePath();

    /** Same as {@link #storageRoot} but always terminated with a separator. */
    private static final String storageRootSlash =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * App folder followed by a separator and, unless the kuwo.zhp marker file
     * is present, a dot that hides the folders built on it.
     */
    private static final String appDirPrefix =
            appFolder + File.separator
            + (new File(storageRootSlash + File.separator + "kuwo.zhp").exists() ? "" : ".");

    /** Cached SD card path result. */
    private static String sdCardPath = null;

    /** The vold mount table file (used to detect external mount points). */
    private static File voldFstab = new File(
            Environment.getRootDirectory().getAbsoluteFile()
                    + File.separator + "etc" + File.separator + "vold.fstab");

    /** Cached list of device mount lines read from voldFstab. */
    private static ArrayList<String> devMountLines = new ArrayList<String>();

    /**
     * Returns the absolute directory path corresponding to one of the
     * predefined type constants.  The directory is created if missing; the
     * SD-card look-up result is cached.
     */
    public static String getDirectory(int type) {
        // An unrecognised type leaves this empty, so the method returns an empty string instead of
        // a path.
        String dir = "";
        switch (type) {
        case 0:
            dir = storageRoot;
            break;
        case 1:
            dir = storageRoot + appFolder;
            break;
        case 2:
            dir = storageRoot + appFolder + "/Song";
            // A non-empty save_path setting replaces the default Song folder, and null or empty
            // keeps the default. Type 16 always gives the default folder.
            String config = ConfigStore.getString("download", "save_path", null);
            if (!TextUtils.isEmpty(config)) {
                dir = config;
            }
            break;
        case 3:
            dir = storageRoot + appFolder + "/Cache";
            break;
        case 4:
            dir = storageRoot + appFolder + "/Lyrics";
            break;
        case 5:
            dir = KwApp.getInstance().getApplicationContext()
                    .getDatabasePath("playlist").getPath();
            break;
        case 6:
            dir = storageRoot + appFolder + "/codecs";
            break;
        case 7:
            dir = storageRoot + appFolder + "/playcache";
            break;
        case 8:
            dir = storageRoot + appFolder + "/crash";
            break;
        case 9:
            // The look-up runs only once. The field is set to "" before reading, so a read error
            // or a table with too few lines or fields caches "". Later calls then return ""
            // without rereading.
            if (sdCardPath == null) {
                sdCardPath = "";
                try {
                    // refresh cached mount lines
                    loadMountLines();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
                // Takes the second dev_mount line, split on tabs only, and uses the third field as
                // the mount point. For example, "dev_mount\tsdcard\t/mnt/sdcard" gives
                // "/mnt/sdcard".
                if (devMountLines.size() > 1) {
                    String[] infos = devMountLines.get(1).split("\t");
                    if (infos.length > 2) {
                        sdCardPath = infos[2];
                    }
                }
            }
            // This type returns before the separator and mkdirs steps below, so the result has no
            // trailing separator and no directory is created.
            return sdCardPath;
        case 10:
            dir = storageRoot + appFolder + "/setting";
            break;
        case 11:
            dir = storageRoot + appFolder + "/log";
            break;
        case 12:
            dir = storageRoot + appFolder + "/offlinelog";
            break;
        case 13:
            dir = storageRoot + appFolder + "/skin";
            break;
        case 14:
            dir = storageRoot + appFolder + "/temp";
            break;
        case 15:
            dir = storageRoot + appFolder + "/libs";
            break;
        case 16:
            dir = storageRoot + appFolder + "/Song";
            break;
        case 17:
            dir = storageRoot + appFolder + "/picture";
            break;
        case 18:
            dir = storageRoot + appFolder + "/welcome";
            break;
        case 19:
            // mount point of the first "sdcard" dev_mount entry, unless it is the primary storage
            try {
                ArrayList<String> mounts = readDevMountLines();
                // With one dev_mount line or none, the result stays empty.
                if (mounts != null && mounts.size() > 1) {
                    mounts.trimToSize();
                    for (String line : mounts) {
                        // Splits on a single space or a single tab. Repeated whitespace therefore
                        // produces empty fields and shifts the positions checked next.
                        String[] infos = line.split(" |\t");
                        if (infos.length > 2 && "sdcard".equals(infos[1].toLowerCase())) {
                            String mountDir = infos[2] + File.separator;
                            // Both sides end with a separator and are compared case-insensitively.
                            // If the entry is the primary storage, the result stays empty. Only
                            // the first sdcard entry is ever considered.
                            if (!mountDir.toLowerCase().equals(
                                    storageRootSlash.toLowerCase())) {
                                dir = mountDir;
                            }
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            break;
        case 20:
            // appDirPrefix adds a dot unless the marker file exists. For example, root
            // "/storage/emulated/0" gives "/storage/emulated/0/kwmusiccar/.mvcache/".
            dir = storageRoot + appDirPrefix + "mvcache";
            break;
        case 21:
            dir = storageRoot + appFolder + "/mvDownload";
            break;
        case 22:
            dir = storageRoot + appFolder + "/.adcache/res";
            break;
        case 23:
            dir = storageRoot + appFolder + "/.adcache/log";
            break;
        case 24:
            dir = StoragePaths.getDirectory(1) + "holidaySkin";
            break;
        }
        // Every non-empty path gets a trailing separator so callers can append file names
        // directly. This includes the database path of type 5.
        if (!TextUtils.isEmpty(dir) && !dir.endsWith(File.separator)) {
            dir += File.separator;
        }

        // make sure directory exists for all helper callers
        File directory = new File(dir);
        // The path is returned whether or not mkdirs succeeds.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return dir;
    }

    /** Reload the cached list of dynamic mount lines from the vold table. */
    private static void loadMountLines() throws IOException {
        // Cleared first so that repeated loads do not append duplicate lines.
        devMountLines.clear();
        BufferedReader reader = new BufferedReader(new FileReader(voldFstab));
        String line;
        while ((line = reader.readLine()) != null) {
            // Only lines with dev_mount at the very start match, so indented lines are skipped.
            // readDevMountLines trims first and does not skip them.
            if (line.startsWith("dev_mount")) {
                devMountLines.add(line);
            }
        }
        reader.close();
        devMountLines.trimToSize();
    }

    /**
     * Reads the dev_mount lines of the vold.fstab file and returns them,
     * trimmed, as a list.
     */
    private static ArrayList<String> readDevMountLines() throws IOException {
        // Rereads the file on every call and shares no state with devMountLines.
        File fstabFile = new File(Environment.getRootDirectory().getAbsoluteFile()
                + File.separator + "etc" + File.separator + "vold.fstab");
        BufferedReader reader = new BufferedReader(new FileReader(fstabFile));
        ArrayList<String> devMountFlags = new ArrayList<String>();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.startsWith("dev_mount")) {
                    devMountFlags.add(line.trim());
                }
            }
        } finally {
            reader.close();
        }
        return devMountFlags;
    }
}
