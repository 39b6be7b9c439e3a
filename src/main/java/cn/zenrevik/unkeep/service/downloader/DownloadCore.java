/*
 * Queues song downloads and runs them on a single worker thread, so tasks run in the order addTask
 * accepts them. addTask decides under the tasks lock whether a song is queued, tells the result,
 * then hands the task to the worker. run fills format, bitrate and paths, streams the file through
 * fetch, lets the strategy move it into place, and on success records the song in the finished
 * list. The tasks list is shared by callers and the worker and is read or changed only under its
 * own lock; each state change is told twice, through TaskScheduler and through EventCenter.
 */
package cn.zenrevik.unkeep.service.downloader;

import android.text.TextUtils;

import app.http.HttpUtil;
import bookdownload.DownloadObserver;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.mod.download.DownloadState;
import config.ConfigStore;
import download.DownloadTask;
import download.strategy.DownloadMusicStrategy;
import download.strategy.DownloadStrategy;
import event.EventCenter;
import event.EventKey;
import logging.AppLog;
import message.EventKeys;
import message.TaskScheduler;
import n3.PlaybackListener;
import observer.DownloadProgressListener;
import player.PlayerManager;
import q7.PlaybackInfo;
import resource.ResourceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The song download manager. Tasks run one after another on a worker thread: the file is
 * fetched from the music server (base URL: setting "appconfig"/KEY_SERVER_URL) into the
 * strategy's temp path, the strategy puts it in place, and the song joins "download.finish".
 * Results go to the DOWNLOAD_RESULT listeners, state changes to DOWNLOAD_STATE and EventKey.DOWNLOAD.
 */
public class DownloadCore {
    private static final String TAG = "DownloadCore";
    public static final String KEY_SERVER_URL = "music_server_url";

    /**
     * Created lazily by init or getInstance, both synchronized on the class, so only one instance
     * exists.
     */
    private static DownloadCore instance;

    private final DownloadStrategy strategy = new DownloadMusicStrategy();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Every accepted task, finished and failed ones included, until removeMusics drops it; guarded
     * by synchronizing on the list itself.
     */
    private final List<DownloadTask> tasks = new ArrayList<>();

    /** Starts the manager; the download host (ProxyHost) is asked nothing yet. */
    public static synchronized void init(DownloadDelegate host) {
        // The host is not kept, so a later init with another host changes nothing once the
        // instance exists.
        if (instance == null) {
            instance = new DownloadCore();
        }
    }

    public static synchronized DownloadCore getInstance() {
        // Creates the instance, without a host, if no init came first.
        init(null);
        return instance;
    }

    /** Queues the songs in HIGHQUALITY. */
    public void addTasks(List<Music> musics) {
        // Each song gets its own result notice, since download passes notifyResult true.
        for (Music music : musics) {
            download(music);
        }
    }

    /**
     * Queues a download. 0 queued, -1 already queued, -2 already downloaded, -5 the user has no
     * right to this song in that quality (neither VIP nor bought: a paid song, or LOSSLESS and up).
     */
    public int addTask(Music music, MusicQuality quality, boolean notifyResult) {
        int result;
        DownloadTask task = null;
        synchronized (tasks) {
            DownloadTask old = findTask(music);
            // Checks run in order: an existing file wins over missing rights, which wins over a
            // live task; a downloaded song the user may not have in this quality gets -2, not -5.
            if (isDownloaded(music)) {
                result = -2;
            } else if (!music.hasQualityRight(quality)) {
                result = -5;
            } else if (old != null && old.state != DownloadState.Failed) {
                result = -1;
            } else {
                tasks.remove(old);
                task = new DownloadTask(music, quality);
                tasks.add(task);
                result = 0;
            }
        }
        // Told after the lock is released, so listeners never run while the tasks list is held.
        if (notifyResult) {
            final int code = result;
            TaskScheduler.getInstance().notifyObservers(EventKeys.DOWNLOAD_RESULT, new TaskScheduler.EventCallback<PlaybackListener>() {
                @Override
                public void call() {
                    ob.onDownloadResult(music, code, "");
                }
            });
        }
        if (task != null) {
            final DownloadTask queued = task;
            // The single-thread worker starts this task only when every earlier one has finished.
            worker.execute(() -> run(queued));
        }
        return result;
    }

    /** Queues the song in HIGHQUALITY, telling the result. */
    public int download(Music music) {
        return addTask(music, MusicQuality.HIGHQUALITY, true);
    }

    /** The songs of all tasks, finished ones included, in the order they were added. */
    public List<Music> getTaskMusics() {
        // A copy, so callers can iterate it while the worker or other callers change the tasks.
        List<Music> musics = new ArrayList<>();
        synchronized (tasks) {
            for (DownloadTask task : tasks) {
                musics.add(task.music);
            }
        }
        return musics;
    }

    /** The song's recorded file is there. */
    public boolean isDownloaded(Music music) {
        if (music == null || music.rid <= 0) {
            return false;
        }
        // A record whose file has since been deleted counts as not downloaded, so addTask will
        // queue the song again.
        DownloadHelper.FileRecord record = DownloadHelper.getDownloadedFile(music.rid, 0);
        return record != null && new File(record.path).exists();
    }

    /** Drops the songs' tasks and download records (their files are the local side's). */
    public void removeMusics(List<Music> musics) {
        synchronized (tasks) {
            for (Music music : musics) {
                // A song with no task makes findTask return null, and removing null leaves the
                // list unchanged; the record is deleted either way.
                tasks.remove(findTask(music));
                DownloadHelper.deleteDownloadRecord(music.rid);
            }
        }
    }

    private DownloadTask findTask(Music music) {
        for (DownloadTask task : tasks) {
            // Matched by Music.equals, so the equality Music defines decides what counts as the
            // same song.
            if (task.music.equals(music)) {
                return task;
            }
        }
        return null;
    }

    private void run(DownloadTask task) {
        NetResource resource = task.music.getNetResource(task.quality);
        task.format = format(resource);
        task.bitrate = bitrate(resource, task.quality);
        task.resourceInfo = new ResourceInfo(QualityUtils.getQualityTag(task.quality, task.downType));
        task.tempPath = strategy.getCachePath(task);
        task.savePath = strategy.getPlayPath(task);
        setState(task, DownloadState.Downloading, null);
        DownloadDelegate.ErrorCode error = fetch(task);
        // fetch returns null on success; a strategy that cannot put the file in place turns that
        // success into IO_ERROR.
        if (error == null && !strategy.onDownloadComplete(task)) {
            error = DownloadDelegate.ErrorCode.IO_ERROR;
        }
        if (error != null) {
            // On any failure the partial temp file is deleted before Failed is told, so no
            // half-written file stays behind.
            DownloadHelper.deleteFile(task.tempPath);
            setState(task, DownloadState.Failed, error);
            return;
        }
        // Inserted at index 0 so the newest download comes first, and saved before Finished is
        // told, so a listener reacting to Finished finds the song in the stored list.
        PlayerManager.getListManager().insertMusic("download.finish", task.music, 0);
        PlayerManager.getListManager().saveList("download.finish");
        setState(task, DownloadState.Finished, null);
    }

    private static String format(NetResource resource) {
        // The format enum's name in lower case, or mp3 when the resource or its format is missing.
        return resource != null && resource.format != null ? resource.format.name().toLowerCase() : "mp3";
    }

    private static int bitrate(NetResource resource, MusicQuality quality) {
        // A resource bitrate of 0 or less, or no resource at all, falls back to the quality's own
        // bitrate.
        return resource != null && resource.bitrate > 0 ? resource.bitrate : quality.getBitrate();
    }

    /** The music server's address of the song's file in the quality, or null with no server set. */
    public static String songUrl(Music music, MusicQuality quality) {
        String base = ConfigStore.getString("appconfig", KEY_SERVER_URL, "");
        NetResource resource = music.getNetResource(quality);
        // Example: base B, rid 42, bitrate 320 and format mp3 give
        // B/song?rid=42&br=320&format=mp3; an empty setting gives null, which fetch turns into
        // NETWORK_ERROR.
        return TextUtils.isEmpty(base) ? null : base + "/song?rid=" + music.rid + "&br=" + bitrate(resource, quality) + "&format=" + format(resource);
    }

    private DownloadDelegate.ErrorCode fetch(DownloadTask task) {
        String url = songUrl(task.music, task.quality);
        if (url == null) {
            AppLog.warn(TAG, "no music server set");
            return DownloadDelegate.ErrorCode.NETWORK_ERROR;
        }
        HttpURLConnection conn = null;
        try {
            conn = HttpUtil.get(url);
            File temp = new File(task.tempPath);
            File dir = temp.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // getContentLengthLong gives -1 when the server sends no length; the space check then
            // passes and the percent stays 0.
            task.size = conn.getContentLengthLong();
            // Example: a 9 MB file with 5 MB usable in the folder fails as LIMIT_SPACE before
            // anything is written.
            if (dir != null && task.size > dir.getUsableSpace()) {
                return DownloadDelegate.ErrorCode.LIMIT_SPACE;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int told = -1;
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    task.progress += n;
                    // Computed in long before the cast: 505 of 1000 bytes gives 50, and a notice
                    // goes out only when the percent changes.
                    int percent = task.size > 0 ? (int) (task.progress * 100 / task.size) : 0;
                    if (percent != told) {
                        told = percent;
                        notifyProgress(task, percent);
                    }
                }
            }
            return null;
        } catch (IOException e) {
            AppLog.warn(TAG, "fetch " + task.music.rid + " failed: " + e.getMessage());
            return DownloadDelegate.ErrorCode.NETWORK_ERROR;
        } finally {
            // Runs on every exit path, the LIMIT_SPACE return included.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Told once per percent, not per read, so the main thread gets at most a hundred notices. */
    private void notifyProgress(final DownloadTask task, final int percent) {
        // Read now, since the worker keeps adding to task.progress while the notice may still wait
        // to be delivered.
        final long current = task.progress;
        TaskScheduler.getInstance().notifyObservers(EventKeys.DOWNLOAD_PROGRESS, new TaskScheduler.EventCallback<DownloadProgressListener>() {
            @Override
            public void call() {
                ob.onDownloadProgress((int) task.music.rid, false, current, task.size, percent);
            }
        });
        EventCenter.getInstance().notifyObservers(EventKey.DOWNLOAD, new EventCenter.EventCallback<DownloadObserver>() {
            @Override
            public void call() {
                ob.onTaskProgress(task);
            }
        });
    }

    private void setState(final DownloadTask task, DownloadState state, DownloadDelegate.ErrorCode error) {
        task.state = state;
        task.error = error;
        AppLog.info(TAG, task.music.rid + " " + state + (error == null ? "" : " " + error));
        final PlaybackInfo info = new PlaybackInfo();
        info.state = state;
        info.music = task.music;
        // A separate snapshot carries this state and error, so EventCenter listeners don't see
        // later changes the worker makes to the live task.
        final DownloadTask taken = new DownloadTask(task.music, task.quality);
        taken.state = state;
        taken.error = error;
        TaskScheduler.getInstance().notifyObservers(EventKeys.DOWNLOAD_STATE, new TaskScheduler.EventCallback<PlaybackListener>() {
            @Override
            public void call() {
                ob.onDownloadStateChanged(info);
            }
        });
        EventCenter.getInstance().notifyObservers(EventKey.DOWNLOAD, new EventCenter.EventCallback<DownloadObserver>() {
            @Override
            public void call() {
                ob.onTaskStateChanged(taken);
            }
        });
    }
}
