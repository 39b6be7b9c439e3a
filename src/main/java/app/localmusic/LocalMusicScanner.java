/*
 * Keeps in-memory groupings of the local all-songs list by artist and by parent folder, and prunes
 * songs whose files are gone. Rebuilds run on a thread pool under a lock, either fully from the
 * whole list or as a delta of deleted and inserted songs; readers meanwhile get snapshot copies
 * through the getters, swapped in afterwards by a scheduler task. Until the first full rebuild has
 * run, every delta request turns into a full rebuild. registerMediaReceiver attaches a list-change
 * callback that feeds incrementalUpdate, and a broadcast receiver that starts scans on mount or
 * attach and prunes and stops playback on other media events. One instance is created lazily
 * through a holder class.
 */
package app.localmusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.AppUtil;
import cn.zenrevik.base.util.NumberUtil;
import cn.zenrevik.base.util.StoragePathUtil;
import cn.zenrevik.base.util.StorageUtil;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.MusicListMem;

import logging.AppLog;
import logging.DebugLog;
import player.PlayerManager;
import events.EventNames;
import permission.PermissionUtils;
import navigation.FragmentLauncher;
import message.EventKeys;
import message.TaskScheduler;
import player.MusicPlayer;
import observer.LocalScanObserver;
import n3.MediaListObserver;
import n3.PlaybackListener;
import observer.MusicListCallback;
import q7.PlaybackInfo;
import r8.ScanManager;
import config.ConfigStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 扫描本地音乐相关工具类
 *
 */
public class LocalMusicScanner {

    /**
     * 正在扫描中
     */
    private volatile boolean scanning;

    /**
     * Guards artistLists, pathLists and both hash indexes while a worker edits them; the snapshot
     * fields are swapped outside it.
     */
    private final Lock lock;
    /**
     * 按歌手分组的歌单
     */
    private final ArrayList<MusicListMem> artistLists;
    /** Hash index for artist lookup (keyed by hashCode of the artist name). */
    private final SparseArray<MusicListMem> artistMemsByHash;
    /**
     * Readers see this list through getArtistLists. Before a background rebuild it points at a
     * copy, so the live list can change underneath. A posted task points it at a copy of the
     * rebuilt list afterwards, taken under the lock, since a later rebuild may already be running.
     */
    private volatile ArrayList<MusicListMem> artistSnapshot;
    /**
     * 按磁盘分组的歌单
     */
    private ArrayList<MusicListMem> diskLists;
    /**
     * 按目录分组的歌单
     */
    private ArrayList<MusicListMem> pathLists;
    /** Hash index for path lookup (keyed by hashCode of the folder path). */
    private SparseArray<MusicListMem> pathMemsByHash;
    /**
     * Same role as artistSnapshot, for the folder groups returned by getPathLists.
     */
    private volatile ArrayList<MusicListMem> pathSnapshot;

    /**
     * True while a check worker is running; checkLocalMusicExist returns without queuing another
     * while it is set.
     */
    private boolean checkingExist;

    /**
     * One instance, so that unregisterMediaReceiver removes the same object that
     * registerMediaReceiver added.
     */
    private final MediaScanReceiver receiver;

    /**
     * Set by the first fullUpdate worker; until then there are no groups to patch, so
     * incrementalUpdate delegates to fullUpdate.
     */
    private volatile boolean fullScanDone = false;

    /**
     * 增量更新：按删除和插入的歌曲更新分组歌单，尚未全量更新时改为全量更新
     *
     * @param deleteMusic 删除的音乐列表
     * @param insertMusic 插入的音乐列表
     */
    public void incrementalUpdate(final List<Music> deleteMusic, final List<Music> insertMusic) {
        // A delta only makes sense against groups already built from the whole list.
        if (!fullScanDone) {
            fullUpdate();
            return;
        }
        final MusicList musicList = PlayerManager.getListManager().getList(ListType.LIST_LOCAL_ALL.getId());
        // Returns only when both inputs are null; two empty lists still queue a worker, which
        // posts fresh copies but notifies no one.
        if (musicList == null || (deleteMusic == null && insertMusic == null)) {
            DebugLog.debug("LocalMusicScanUtils", "增量更新 musicList = null");
            return;
        }
        // Readers move to shallow copies before the worker edits the live lists. The copies are of
        // the readers' lists, which no worker edits.
        artistSnapshot = safeClone(artistSnapshot);
        pathSnapshot = safeClone(pathSnapshot);
        // Edits the live lists under the lock and copies them before releasing it, so the copies
        // never catch a half-applied delta.
        final Runnable fullRunnable = new Runnable() {

            @Override
            public void run() {
                // Serialises this worker with fullUpdate workers and appendToList, which take the
                // same lock.
                lock.lock();
                boolean listChanged = false;
                if (deleteMusic != null && !deleteMusic.isEmpty()) {
                    listChanged = true;
                    DebugLog.debug("LocalMusicScanUtils", "增量更新 deleteMusic: " + deleteMusic.size());
                    for (Music music : deleteMusic) {
                        removeFromArtistList(music);
                        removeFromPathList(music);
                    }
                }
                if (insertMusic != null && !insertMusic.isEmpty()) {
                    listChanged = true;
                    DebugLog.debug("LocalMusicScanUtils", "增量更新 insertMusic: " + insertMusic.size());
                    for (Music music : insertMusic) {
                        addToArtistList(music);
                        addToPathList(music);
                    }
                }
                final ArrayList<MusicListMem> artists = safeClone(artistLists);
                final ArrayList<MusicListMem> paths = safeClone(pathLists);
                lock.unlock();
                // Observers hear of the update only when something was actually removed or
                // inserted.
                final boolean notify = listChanged;
                TaskScheduler.getInstance().post(new TaskScheduler.EventTask() {
                    @Override
                    public void call() {
                        // Runs on the TaskScheduler after the lock is released, handing readers
                        // copies of the updated lists.
                        artistSnapshot = artists;
                        pathSnapshot = paths;
                        if (notify) {
                            notifyListsUpdated();
                        }
                    }
                });
            }
        };

        // Returns at once; the groups and snapshots change later on the pool and scheduler.
        KwThreadPool.execute(fullRunnable);
    }

    /**
     * 全量更新
     */
    public void fullUpdate() {
        // With no all-songs list, nothing is rebuilt and fullScanDone stays false, so later deltas
        // keep falling back here.
        final MusicList allMusicList = PlayerManager.getListManager().getList(ListType.LIST_LOCAL_ALL.getId());
        if (allMusicList == null) {
            DebugLog.debug("LocalMusicScanUtils", "全量更新 musicList = null");
            return;
        }
        DebugLog.debug("LocalMusicScanUtils", "全量更新 size: " + allMusicList.size());
        artistSnapshot = safeClone(artistSnapshot);
        pathSnapshot = safeClone(pathSnapshot);
        KwThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                // Set inside the lock before rebuilding, so a delta that queues after this point
                // patches these groups instead of rebuilding again.
                fullScanDone = true;
                // Lists and indexes are cleared together; a stale index entry would make the add
                // methods append to a group no longer in the list.
                artistLists.clear();
                artistMemsByHash.clear();
                pathLists.clear();
                pathMemsByHash.clear();
                List<Music> musics = allMusicList.getMusics();
                if (musics != null) {
                    for (Music music : musics) {
                        addToArtistList(music);
                        addToPathList(music);
                    }
                }
                final ArrayList<MusicListMem> artists = safeClone(artistLists);
                final ArrayList<MusicListMem> paths = safeClone(pathLists);
                lock.unlock();
                // Unlike incrementalUpdate, only swaps in the new copies and notifies no
                // observers.
                TaskScheduler.getInstance().post(new TaskScheduler.EventTask() {
                    @Override
                    public void call() {
                        artistSnapshot = artists;
                        pathSnapshot = paths;
                    }
                });
            }
        });
    }

    /**
     * 增加音乐（适用于各种增加音乐的场景）
     *
     * @param musicList 目标歌单
     * @param music 要增加的歌曲
     * @param type 歌单类型
     */
    public void addMusic(MusicList musicList, Music music, ListType type) {
        // Wraps the single song in a one-element list so it follows the same asynchronous path as
        // addMusicsAsync.
        List<Music> list = new ArrayList<>();
        list.add(music);
        addMusicsAsync(musicList, list, type);
    }

    /**
     * Appends under the lock only when the target is a MusicListMem; other list types stay
     * unchanged. onMusicsAdded is posted from finally, so listeners are told even when the target
     * was skipped or the append threw.
     */
    private void appendToList(MusicList list, final List musics) {
        lock.lock();
        try {
            if (list instanceof MusicListMem) {
                ((MusicListMem) list).appendMusics(musics);
            }
        } catch (Exception e) {
            // ignored, listeners are still notified below
        } finally {
            lock.unlock();
            TaskScheduler.getInstance().post(new TaskScheduler.EventTask() {
                @Override
                public void call() {
                    PlayerManager.getLocalMusicManager().onMusicsAdded(musics);
                }
            });
        }
    }
    /**
     * Shallow copy: a new ArrayList holding the same MusicListMem objects. If cloning throws, for
     * example on a null source, it logs and returns the source itself, so the caller then shares
     * the live list.
     */
    private ArrayList<MusicListMem> safeClone(ArrayList<MusicListMem> src) {
        try {
            return (ArrayList<MusicListMem>) src.clone();
        } catch (Throwable e) {
            AppLog.error("LocalMusicScanUtils", "safeClone:" + e.getMessage(), e);
            return src;
        }
    }

    /**
     * Groups by the hash code of the artist name; songs with no artist share one group whose name
     * is the empty string.
     */
    private void addToArtistList(Music music) {
        if (music == null) return;
        String name;
        if (NumberUtil.isNotEmpty(music.artist)) {
            name = music.artist;
        } else {
            name = "";
        }
        int key = name.hashCode();
        MusicListMem list = artistMemsByHash.get(key);
        if (list != null) {
            // indexOf keeps a song from being listed twice when the same song arrives again.
            if (-1 == list.indexOf(music)) {
                list.addMusic(music);
            }
        } else {
            // Every artist group gets the same list id, and the artist id is taken from the first
            // song that creates the group.
            list = createMemList(ListType.LIST_LOCAL_ARTIST);
            list.setListId("local.artist");
            list.setName(name);
            list.setArtistId(music.artistId);
            list.addMusic(music);
            artistMemsByHash.put(key, list);
            artistLists.add(list);
        }
    }

    /**
     * Replaces a null filePath with an empty string on the song object itself, then groups by the
     * folder part of that path.
     */
    private void addToPathList(Music music) {
        if (music == null) return;
        if (music.filePath == null) {
            music.filePath = "";
        }
        String path = getParentPath(music.filePath);
        if (path == null) return;
        int key = path.hashCode();
        MusicListMem list = pathMemsByHash.get(key);
        if (list != null) {
            if (-1 == list.indexOf(music)) {
                list.addMusic(music);
            }
        } else {
            list = createMemList(ListType.LIST_LOCAL_PATH);
            list.setFolder(path);
            // Each folder group's id is "path" followed by the folder's hash code, so the same
            // folder always yields the same id.
            list.setListId("path" + path.hashCode());
            list.setName(getFolderName(path));
            list.addMusic(music);
            pathMemsByHash.put(key, list);
            // The group named after the download directory is put first; every other new group is
            // appended in the order it is first seen.
            if (list.getName().equals("示例下载目录")) {
                pathLists.add(0, list);
            } else {
                pathLists.add(list);
            }
        }
    }

    /**
     * Derives the key exactly as addToArtistList does, so a song maps to the group it was added
     * to; a group left empty is dropped from both the index and the list.
     */
    private void removeFromArtistList(Music music) {
        if (music == null) return;
        String name;
        if (NumberUtil.isNotEmpty(music.artist)) {
            name = music.artist;
        } else {
            name = "";
        }
        int key = name.hashCode();
        MusicListMem list = artistMemsByHash.get(key);
        if (list != null) {
            list.removeMusic(music);
            if (list.isEmpty()) {
                artistMemsByHash.remove(key);
                artistLists.remove(list);
            }
        }
    }

    /**
     * Mirrors addToPathList's key derivation; an emptied folder group is removed from both the
     * index and the list.
     */
    private void removeFromPathList(Music music) {
        if (music == null) return;
        if (music.filePath == null) {
            music.filePath = "";
        }
        String path = getParentPath(music.filePath);
        if (path == null) return;
        int key = path.hashCode();
        MusicListMem list = pathMemsByHash.get(key);
        if (list != null) {
            list.removeMusic(music);
            if (list.isEmpty()) {
                pathMemsByHash.remove(key);
                pathLists.remove(list);
            }
        }
    }

    /**
     * Cuts at the last slash: "/sdcard/Music/a.mp3" gives "/sdcard/Music", "/a.mp3" gives "", and
     * a path with no slash is returned whole.
     */
    private String getParentPath(String path) {
        if (path == null) return null;
        int index = path.lastIndexOf('/');
        return index != -1 ? path.substring(0, index) : path;
    }

    /**
     * Returns the download-directory label when that directory's path ends with this folder path;
     * otherwise returns the last segment, so "/sdcard/Music" gives "Music".
     */
    private String getFolderName(String path) {
        if (path == null) return null;
        String defaultPath = StoragePaths.getDirectory(2);
        // Matches whether or not that directory ends with a trailing '/'. An empty path (songs
        // without a folder) never matches.
        if (defaultPath != null && !path.isEmpty() && (defaultPath.endsWith(path + "/") || defaultPath.endsWith(path))) {
            return "示例下载目录";
        }
        int index = path.lastIndexOf('/');
        if (index != -1) {
            path = path.substring(index + 1, path.length());
        }
        return path;
    }

    /**
     * 判断是否获取权限
     */
    public boolean isPermissionGranted() {
        // Real storage permission wins; otherwise it falls back to the flag stored by
        // requestAllFilesAccess when the settings page could not be opened, which lets scans go
        // ahead anyway.
        boolean exception = ConfigStore.getBoolean("appconfig",
                "key_all_files_access_exception",
                false);
        if (PermissionUtils.hasStoragePermission(KwApp.getInstance())) {
            return true;
        }
        AppLog.info("LocalMusicScanUtils",
                "isPermissionGranted exception: " + exception);
        return exception;
    }

    /**
     * 跳转设置页申请所有文件访问权限
     */
    public boolean requestAllFilesAccess(Activity context) {
        boolean isGranted = true;
        // Only above Android 10 and only when all-files access is not yet held. Returns true when
        // the permission is already held or the settings page was started, even though the user
        // may still deny it there; returns false only when no activity handles the intent, and
        // then stores the fallback flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!Environment.isExternalStorageManager()) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLog.warn("LocalMusicScanUtils",
                            "startActivity android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION exception:" + e.getMessage());
                    ToastUtils.show("未找到设置页面，如扫描功能有异常请联系厂商确认问题");


                    isGranted = false;
                    ConfigStore.setBoolean(
                            "appconfig",
                            "key_all_files_access_exception",
                            true,
                            false);
                }
            }
        }
        return isGranted;
    }

    public Intent registerMediaReceiver(Activity activity) {
        // Observers are attached here and detached in unregisterMediaReceiver, so the two calls
        // must be paired. Because a data scheme is set, the filter matches only intents whose data
        // uses the file scheme.
        TaskScheduler.getInstance().attach(EventKeys.PLAYBACK_OBSERVER, playbackListener);
        TaskScheduler.getInstance().attach(EventKeys.MUSIC_LIST, musicListCallback);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addDataScheme("file");
        return activity.registerReceiver(receiver, filter);
    }

    public void unregisterMediaReceiver(Activity activity) {
        try {
            // Unregistering a receiver that is not registered throws; the exception is swallowed
            // so the observers below are still detached.
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TaskScheduler.getInstance().detach(EventKeys.PLAYBACK_OBSERVER, playbackListener);
        TaskScheduler.getInstance().detach(EventKeys.MUSIC_LIST, musicListCallback);
    }

    private MusicListCallback musicListCallback = new MusicListCallback() {
        @Override
        public void onMusicsChanged(String listId, List<Music> deleteMusic, List<Music> insertMusic) {
            // Only changes to the all, artist or disk lists trigger a delta; the folder groups are
            // derived here and are not watched.
            if (ListType.LIST_LOCAL_ALL.getId().equals(listId)
                    || ListType.LIST_LOCAL_ARTIST.getId().equals(listId)
                    || ListType.LIST_LOCAL_DISK.getId().equals(listId)) {
                incrementalUpdate(deleteMusic, insertMusic);
            }
        }

        @Override
        public void onListChanged(String listName) {
            super.onListChanged(listName);
        }
    };

    private PlaybackListener playbackListener = new PlaybackListener() {
        @Override
        public void onPlayFailed(Music music, int reason, String tip) {
            // Only these two failure codes are acted on; every other reason is ignored.
            if (reason == -7) {
                AppUtil.handlePlayError(music, false);
            } else if (reason == 109) {
                AppUtil.handlePlayRestricted(music);
            }
        }

        @Override
        public void onPlaybackInfoAdded(PlaybackInfo info) {

        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onPlaybackInfoUpdated(PlaybackInfo info) {

        }

        @Override
        public void onPlaybackStateChanged(int type) {

        }
    };

    /**
     * 是否已经自动扫描过
     */
    private boolean autoScanDone;

    public boolean forceAutoScan() {
        return autoScan(true);
    }

    /**
     * Returns true only when a scan was queued. It returns false when there is no permission, when
     * a scan already ran and force is false, or when the scan manager is busy. Pruning of missing
     * files is queued first, then only existing, readable storage directories are passed to
     * scanPaths.
     */
    public boolean autoScan(boolean force) {
        if (!isPermissionGranted()) {
            AppLog.info("LocalMusicScanUtils", "autoScan no permission");
            return false;
        }
        if (!force && autoScanDone) {
            AppLog.info("LocalMusicScanUtils", "autoScan no repeat scan");
            return false;
        }
        if (!PlayerManager.getScanManager().isScanning()) {
            // Marked before the scan is queued, so a second non-forced call is refused even if
            // this scan is later skipped.
            autoScanDone = true;
            checkLocalMusicExist(null);

            List<File> storages = StoragePathUtil.getStorageDirs();
            List<String> storagePaths = new ArrayList<>();
            for (File storage : storages) {
                if (storage.exists() && storage.canRead()) {
                    storagePaths.add(storage.getAbsolutePath());
                }
            }

            scanPaths(storagePaths);
            return true;
        }

        return false;
    }

    /**
     * Sets scanning at once, then waits 1000 ms on the scheduler before starting. If the scan
     * manager is busy by then, the flag is reset and nothing starts.
     */
    public void scanPaths(final List<String> paths) {
        scanning = true;

        TaskScheduler.getInstance().postDelayed(1000, new TaskScheduler.EventTask() {
            @Override
            public void call() {
                if (!PlayerManager.getScanManager().isScanning()) {
                    PlayerManager.getScanManager().startScan(paths, true, new ScanManager.ScanListener() {

                        @Override
                        public void onScanFinished(final boolean canceled, final int count, final int hideCount,
                                final ArrayList<Music> matchedList) {
                            DebugLog.debug("LocalMusicScanUtils",
                                    "ScanListener_onScanFinished canceled " + canceled
                                            + ", total "
                                            + count);
                            scanning = false;
                            // A canceled scan leaves the all-songs list untouched, but observers
                            // are still told that it finished.
                            if (!canceled) {
                                PlayerManager.getListManager().setListMusics("local.all", matchedList, 0);
                            }
                            TaskScheduler.getInstance().notifyObservers(EventNames.LOCAL_SCAN_OBSERVER, new TaskScheduler.EventCallback<LocalScanObserver>() {
                                @Override
                                public void call() {
                                    ob.onLocalScanFinished(canceled, count, hideCount, matchedList);
                                }
                            });
                        }

                        @Override
                        public void onScanProgress(boolean canceled, int count, int addCount, ArrayList<Music> matchedList) {

                        }

                        @Override
                        public void onScanStarted() {
                            TaskScheduler.getInstance().notifyObservers(EventNames.LOCAL_SCAN_OBSERVER, new TaskScheduler.EventCallback<LocalScanObserver>() {
                                @Override
                                public void call() {
                                    ob.onLocalScanStarted();
                                }
                            });
                        }
                    }, StoragePathBlacklist.getExcludedPaths());
                } else {
                    scanning = false;
                }
            }
        });
    }

    /**
     * 检测本地歌曲是否存在，去除列表中的不存在的歌曲.<br>
     * 此处只处理本地全部列表.
     *
     * @param path 被移除的存储路径，可为空
     */
    public void checkLocalMusicExist(final String path) {
        // For each song, when a removed path is given, a file under it is deleted; otherwise it is
        // deleted when its path is empty, the file is missing or unreadable, or StorageUtil
        // reports it inside the removed root. An exception on one song is logged and that song is
        // skipped. Deleted songs are also removed from the temporary list.
        if (checkingExist) {
            return;
        }

        KwThreadPool.executeJob(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {

            @Override
            public void run() {
                // Set inside the worker and cleared at its end, so a call made while it runs
                // returns early.
                checkingExist = true;
                final String rootPath = StorageUtil.getRootPath(path);
                MusicList allList = PlayerManager.getListManager().getList(ListType.LIST_LOCAL_ALL.getId());
                List<Music> deleteList = new ArrayList<Music>();
                if (allList != null && !allList.isEmpty()) {
                    int size = allList.size();
                    for (int i = 0; i < size; i++) {
                        try {
                            String filePath = allList.getMusic(i).filePath;
                            if (!TextUtils.isEmpty(path) && filePath.startsWith(path))
                                deleteList.add(allList.getMusic(i));
                            else {
                                File file = null;
                                if (!TextUtils.isEmpty(filePath)) {
                                    file = new File(filePath);
                                }
                                if (file == null || !file.exists() || !file.canRead() ||
                                        StorageUtil.isInStorage(rootPath, filePath)) {
                                    deleteList.add(allList.getMusic(i));
                                }
                            }
                        } catch (Exception e) {
                            AppLog.error("LocalMusicScanUtils", " m:checkLocalMusicExist", e);
                        }
                    }

                    int delSize = deleteList.size();
                    if (delSize > 0) {
                        AppLog.info("LocalMusicScanUtils", " m:checkLocalMusicExist delete " + delSize);
                        try {
                            PlayerManager.getLocalMusicManager().deleteMusics(deleteList, false);

                            PlayerManager.getListManager().removeMusics("list.temporary", deleteList);
                        } catch (Exception e) {
                        }
                    }
                }

                checkingExist = false;
            }
        });
    }

    /**
     * A mount or USB attach invalidates the cached storage paths and scans the path from the
     * broadcast. Any other action counts as removal: playback of a song under that path is
     * stopped, the now-playing page is closed if it is on top, any running scan is cancelled, and
     * songs under the path are pruned.
     */
    private class MediaScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String nowPath = null;
            if (intent.getData() != null) {
                nowPath = intent.getData().getPath();
            }
            DebugLog.info("LocalMusicScanUtils", "action : " + action + ",path=" + nowPath);
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                StoragePathUtil.cacheValid = false;
                AppLog.info("LocalMusicScanUtils", " ScanReceiver onReceive 正在扫描新设备，请稍等... ");
                scanPaths(Arrays.asList(nowPath));
            } else {
                MusicPlayer player = PlayerManager.getPlayer();
                Music music = player.getCurrentMusic();
                // Stops playback only when the playing song's file lies under the affected path;
                // songs on other storage keep playing.
                if (player.getStatus() == PlayProxy.Status.PLAYING
                        && music != null
                        && NumberUtil.isNotEmpty(music.filePath)
                        && NumberUtil.isNotEmpty(nowPath)
                        && music.filePath.startsWith(nowPath)) {
                    player.pause();
                    player.stop();
                    if (FragmentLauncher.isOnTop(NowPlayingFragment.class)) {
                        FragmentLauncher.goBack();
                    }
                }
                boolean isScaning = PlayerManager.getScanManager().isScanning();
                AppLog.info("LocalMusicScanUtils", " ScanReceiver onReceive 拔出U盘-isScaning：" + isScaning);
                if (isScaning) {
                    PlayerManager.getScanManager().cancelScan();
                }
                checkLocalMusicExist(nowPath);
            }

        }
    }

    /**
     * Queues appendToList on the pool and returns at once; the list changes and the listener
     * notice happen later.
     */
    public void addMusicsAsync(final MusicList musicList, final List<Music> musics,
            ListType listType) {
        KwThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                appendToList(musicList, musics);
            }
        });
    }

    private MusicListMem createMemList(ListType type) {
        return new MusicListMem(type);
    }

    /**
     * Tells LOCAL_LIST_OBSERVER observers that the grouped lists have changed.
     */
    private void notifyListsUpdated() {
        TaskScheduler.getInstance().notifyObservers(EventNames.LOCAL_LIST_OBSERVER, new TaskScheduler.EventCallback<MediaListObserver>() {
            @Override
            public void call() {
                ob.onLocalListsChanged();
            }
        });
    }

    /**
     * Artist groups are matched by name, disk and folder groups by folder path; any other type
     * returns null. It reads the snapshot getters, so it never walks a list that a worker is
     * editing.
     */
    public MusicList findList(String idOrFolder, ListType listType) {
        synchronized (this) {
            List<MusicListMem> lists = null;
            switch (listType) {
                case LIST_LOCAL_ARTIST:
                    lists = getArtistLists();
                    break;
                case LIST_LOCAL_DISK:
                    lists = getDiskLists();
                    break;
                case LIST_LOCAL_PATH:
                    lists = getPathLists();
                    break;
                default:
                    break;
            }
            if (lists == null) {
                return null;
            }
            if (listType == ListType.LIST_LOCAL_ARTIST) {
                for (MusicList list : lists) {
                    if (!TextUtils.isEmpty(list.getName()) && list.getName().equals(idOrFolder)) {
                        return list;
                    }
                }
            } else {
                for (MusicList list : lists) {
                    if (!TextUtils.isEmpty(list.getFolder()) && list.getFolder().equals(idOrFolder)) {
                        return list;
                    }
                }
            }
            return null;
        }
    }

    /**
     * A copy once an update has begun, before that the live list, so callers must not modify it.
     */
    public final List<MusicListMem> getArtistLists() {
        return artistSnapshot;
    }

    public List<MusicListMem> getDiskLists() {
        return diskLists;
    }

    public final List<MusicListMem> getPathLists() {
        return pathSnapshot;
    }

    /** 按目录分组的歌单 */
    public final List<MusicListMem> getFolderLists() {
        return getPathLists();
    }

    /** 按歌手分组的歌单 */
    public final List<MusicListMem> getGroupedLists() {
        return getArtistLists();
    }

    /**
     * 本地歌曲有变化时重建分组
     */
    public void rescan() {
        fullUpdate();
    }

    /**
     * 删除本地歌曲的文件，歌曲随之移出本地列表，分组由列表变化增量更新
     */
    public void deleteMusics(MusicList musicList, List<Music> musics, ListType type) {
        PlayerManager.getLocalMusicManager().deleteMusics(musics, true);
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM creates the
     * instance only once.
     */
    private static class InstanceHolder {
        private static final LocalMusicScanner INSTANCE = new LocalMusicScanner();
    }

    /**
     * The snapshots start as the live lists themselves; the first update swaps in copies. Both
     * indexes start with room for 500 entries.
     */
    private LocalMusicScanner() {
        scanning = false;
        lock = new ReentrantLock();
        artistLists = new ArrayList<>();
        artistSnapshot = this.artistLists;
        artistMemsByHash = new SparseArray<>(500);
        diskLists = new ArrayList<>();
        pathMemsByHash = new SparseArray<>(500);
        pathLists = new ArrayList<>();
        checkingExist = false;
        receiver = new MediaScanReceiver();
        pathSnapshot = this.pathLists;
    }


    public static LocalMusicScanner getInstance() {
        return InstanceHolder.INSTANCE;
    }

}
