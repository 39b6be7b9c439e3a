package r8;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenrevik.base.util.StorageUtil;

import cn.zenrevik.base.bean.Music;
import player.PlayerManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Walks folders on a worker thread for audio files and makes a local song of each (title, artist
 * and album from the file's tags, else the file name). The listener hears of it on the main
 * thread.
 */
public class ScanManager {

    public interface ScanListener {
        void onScanFinished(boolean canceled, int count, int hideCount, ArrayList<Music> matchedList);

        void onScanProgress(boolean canceled, int count, int addCount, ArrayList<Music> matchedList);

        void onScanStarted();
    }

    private static final String[] AUDIO_TYPES = {"mp3", "flac", "wav", "m4a", "aac", "ogg", "ape", "wma"};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean scanning;
    private volatile boolean canceled;

    public boolean isScanning() {
        return scanning;
    }

    public void cancelScan() {
        canceled = true;
    }

    /**
     * Scans the given folders (their subfolders too when recursive), leaving out the excluded
     * folders. count is the number of songs found, hideCount the audio files left out because
     * they are empty or unreadable.
     */
    public void startScan(final List<String> paths, final boolean recursive, final ScanListener listener,
                          final List<String> excluded) {
        scanning = true;
        canceled = false;
        mainHandler.post(listener::onScanStarted);
        new Thread(() -> {
            ArrayList<Music> found = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            int[] hidden = {0};
            for (String path : paths) {
                if (canceled) {
                    break;
                }
                if (!TextUtils.isEmpty(path)) {
                    int before = found.size();
                    walk(new File(path), recursive, excluded, seen, found, hidden);
                    final int count = found.size();
                    final int added = count - before;
                    final ArrayList<Music> sofar = new ArrayList<>(found);
                    mainHandler.post(() -> listener.onScanProgress(canceled, count, added, sofar));
                }
            }
            final boolean wasCanceled = canceled;
            final int hideCount = hidden[0];
            mainHandler.post(() -> {
                scanning = false;
                int count = found.size();
                // the songs outside the scanned folders stay, so a scan of one volume keeps the rest
                for (Music music : PlayerManager.getListManager().getList("local.all").toList()) {
                    if (!isExcluded(music.filePath, paths)) {
                        found.add(music);
                    }
                }
                listener.onScanFinished(wasCanceled, count, hideCount, found);
            });
        }, "local-scan").start();
    }

    private void walk(File dir, boolean recursive, List<String> excluded, Set<String> seen,
                      List<Music> found, int[] hidden) {
        if (isExcluded(dir.getAbsolutePath(), excluded)) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (canceled) {
                return;
            }
            if (file.isDirectory()) {
                if (recursive) {
                    walk(file, true, excluded, seen, found, hidden);
                }
            } else if (isAudio(file.getName())) {
                String path;
                try {
                    path = file.getCanonicalPath();
                } catch (IOException e) {
                    path = file.getAbsolutePath();
                }
                // the same file reached through another mount point counts once
                if (!seen.add(path)) {
                    continue;
                }
                if (file.length() == 0 || !file.canRead()) {
                    hidden[0]++;
                } else {
                    found.add(toMusic(file));
                }
            }
        }
    }

    private static boolean isExcluded(String path, List<String> excluded) {
        if (excluded != null) {
            for (String ex : excluded) {
                if (StorageUtil.isInStorage(ex, path)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isAudio(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String type : AUDIO_TYPES) {
            if (lower.endsWith("." + type)) {
                return true;
            }
        }
        return false;
    }

    /** A local song for the file: title, artist and album from its tags, else its name. */
    public static Music toMusic(File file) {
        Music music = new Music();
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        music.filePath = file.getAbsolutePath();
        music.fileFormat = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        music.fileSize = file.length();
        music.name = fileName.substring(0, dot);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(music.filePath);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (!TextUtils.isEmpty(title)) {
                music.name = title;
            }
            music.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            music.album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration)) {
                music.duration = Integer.parseInt(duration);
            }
        } catch (RuntimeException e) {
            // no readable tags: the file name stands for the title
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return music;
    }
}
