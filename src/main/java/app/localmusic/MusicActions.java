/*
 * MusicActions groups static helpers that act on a Music or a MusicList. Several checks sort a
 * song by contentType, rid, a restriction flag and feature or VIP switches, and other methods use
 * those checks. Source-path helpers stamp one generated path onto psrc and, when asked, onto
 * initialPsrc. Favorite toggling first checks login, sends contentType 1 songs to vinyl album
 * collection, and otherwise adds the song to or removes it from the 我喜欢听 list; each path shows a
 * toast and writes logs. The only shared state is lastCloudSyncTime, which throttles cloud sync.
 */
package app.localmusic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.util.NetworkUtil;
import cn.zenrevik.base.util.NumberUtil;
import cn.zenrevik.base.util.StorageUtil;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper;
import cn.zenrevik.kwmusiccar.ui.dialog.ItemClickListener;
import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.lyric.LyricsManager;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.MainService;
import cn.zenrevik.statistics.SourceType;

import logging.AppLog;
import logging.LogWriter;
import login.LoginState;
import stats.ActionLogger;
import quality.QualityItem;
import player.PlayerManager;
import user.UserManager;
import vinyl.VinylFavCallback;
import vinyl.VinylManager;
import listtype.ListTypeChecker;
import message.TaskScheduler;
import cloud.CloudSync;
import vip.VipState;
import config.ConfigStore;
import feature.FeatureFlags;

import java.util.List;

/**
 * Encapsulates common operations used throughout the app involving music
 * selection, downloads, favorites and permission checks.
 */
public class MusicActions {

    /**
     * Wall-clock milliseconds of the last sync started by syncCloudThrottled; because it starts at
     * 0, the first call syncs whenever the clock reads at least ten seconds.
     */
    private static long lastCloudSyncTime = 0;

    /**
     * Used by confirmDeleteMusic: onCancel runs for any button other than the positive one, and
     * onConfirm runs after the deletion calls return.
     */
    public interface ConfirmCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * True only when the online feature flag is on, a song is playing, and its contentType is
     * neither 1 nor 2; for example, contentType 3 passes.
     */
    public static boolean isOnlineMusicAvailable() {
        Music music = PlayerManager.getPlayControl().getNowPlayingMusic();
        return FeatureFlags.instance.isOnlineMusicEnabled() && music != null
                && music.contentType != 1 && music.contentType != 2;
    }

    /**
     * Builds a record such as RID:5|NA:..|AR:..|AL:..|SOURCE_TYPE:2, adding PSRC only when psrc is
     * set; it does nothing for a null song or when the isIndividualLogShow config flag, which
     * defaults to true, is off.
     */
    public static void logFavoriteAction(Music music, int source, boolean isAdd) {
        if (ConfigStore.getBoolean("appconfig", "isIndividualLogShow", true) && music != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("RID:").append(music.rid);
            sb.append("|NA:").append(music.name);
            sb.append("|AR:").append(music.artist);
            sb.append("|AL:").append(music.album);
            sb.append("|SOURCE_TYPE:").append(source);
            if (music.psrc != null) {
                sb.append("|PSRC:").append(music.psrc);
                music.parsePsrc();
            }
            // Adds are split by rid: rid 5 goes under RD_FAVOR_MUSIC, while rid 0 or below goes
            // under RD_FAVOR_MUSIC_LOCAL; removals always use RD_UNFAVOR_MUSIC.
            if (isAdd) {
                if (music.rid > 0) {
                    LogWriter.sendLog(LogDef.LogType.RD_FAVOR_MUSIC.name(), sb.toString(), 0);
                } else {
                    LogWriter.sendLog(LogDef.LogType.RD_FAVOR_MUSIC_LOCAL.name(), sb.toString(), 0);
                }
            } else {
                LogWriter.sendLog(LogDef.LogType.RD_UNFAVOR_MUSIC.name(), sb.toString(), 0);
            }
        }
    }

    /**
     * Changes only initialPsrc on each song and leaves psrc as it was.
     */
    public static void setListSourcePath(MusicList list, SourceType sourceType) {
        String path = SourceType.makeSourceTypeWithRoot(sourceType).generatePath();
        setLocalPath(list, path);
    }

    public static void setLocalPath(MusicList list, String path) {
        // A null list is a no-op, and null entries inside the list are skipped.
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Music music = list.getMusic(i);
            if (music != null) {
                music.initialPsrc = path;
            }
        }
    }

    /**
     * Always overwrites psrc; initialPsrc is overwritten too only when setLocal is true, so with
     * false each song keeps its earlier initialPsrc.
     */
    public static void applySourcePath(MusicList list, SourceType sourceType, boolean setLocal) {
        if (list == null) return;
        String path = SourceType.makeSourceTypeWithRoot(sourceType).generatePath();
        for (int i = 0; i < list.size(); i++) {
            Music music = list.getMusic(i);
            if (music != null) {
                music.psrc = path;
                if (setLocal) {
                    music.initialPsrc = path;
                }
            }
        }
    }

    /**
     * Counterpart for a plain List: it generates the path once and hands it to setPathForMusics,
     * which uses the same psrc/initialPsrc rule.
     */
    public static void applySourcePathToList(List<Music> musicList, SourceType sourceType, boolean setLocal) {
        if (musicList == null) return;
        String path = SourceType.makeSourceTypeWithRoot(sourceType).generatePath();
        setPathForMusics(musicList, path, setLocal);
    }

    public static void setPathForMusics(List<Music> musicList, String path, boolean setLocal) {
        if (musicList == null) {
            return;
        }
        for (Music music : musicList) {
            if (music != null) {
                music.psrc = path;
                if (setLocal) {
                    music.initialPsrc = path;
                }
            }
        }
    }

    /**
     * contentType 0, 1 and 3 each go to the top of their own recent list, in place of the song's
     * earlier entry there (a local song is matched by its path). Any other type is not recorded.
     */
    public static void recordRecentPlay(Music music) {
        if (music == null) {
            return;
        }
        if (music.contentType == 0) {
            PlayerManager.getListManager().deleteMusic("最近播放", music);
            PlayerManager.getListManager().insertMusic("最近播放", music, 0);
        } else if (music.contentType == 1) {
            PlayerManager.getListManager().deleteMusic("黑胶最近播放", music);
            PlayerManager.getListManager().insertMusic("黑胶最近播放", music, 0);
        } else if (music.contentType == 3) {
            PlayerManager.getListManager().deleteMusic("51最近播放", music);
            PlayerManager.getListManager().insertMusic("51最近播放", music, 0);
        }
    }

    /**
     * Saves the now-playing list under its own name, clears the lyric download status, and sets
     * key_pre_play_list_from to "-1"; if nothing is playing, none of this happens.
     */
    public static void saveLastPlayList() {
        MusicList list = PlayerManager.getPlayControl().getNowPlayingList();
        if (list != null) {
            String listName = list.getName();
            PlayerManager.getListManager().saveList(listName);
            LyricsManager.setDownloadStatus(null, LyricsDefine.DownloadStatus.NONE);
            ConfigStore.setString("appconfig", "key_pre_play_list_from", "-1", true);
        }
    }

    /**
     * Starts at most one sync per ten seconds: with a last sync at 100000 ms, a call at 105000 is
     * skipped and a call at 110000 syncs. Math.abs also lets a sync through after the clock moves
     * back ten seconds or more.
     */
    public static void syncCloudThrottled() {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastCloudSyncTime) >= 10000L) {
            // The time is stamped before sync runs, so any call inside the window is skipped.
            lastCloudSyncTime = now;
            CloudSync.getInstance().sync();
            AppLog.debug("cloudSyc", "cloudSyc");
        }
    }

    /**
     * Only shows the dialog; deletion happens in the click handler, and only for the positive
     * button. A null context is logged and returns without calling either callback method.
     */
    public static void confirmDeleteMusic(Context context, MusicList list, List<Music> musicToDelete, ConfirmCallback callback) {
        if (context == null) {
            AppLog.info("KwLog", "delete music fail, context is null");
            return;
        }
        DialogHelper.showConfirmDialog(context, context.getString(R.string.dialog_title), context.getString(R.string.del_music_msg), context.getString(R.string.delete_music), context.getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list's name and type are read when the button is clicked, not when the
                // dialog opens.
                String listName = list.getName();
                ListType listType = list.getType();
                dialog.dismiss();
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                // Download-type lists remove the songs both through the local music manager and
                // from the download proxy; any other list only loses the entries from the list
                // with that name.
                if (ListTypeChecker.isDownloadType(listType)) {
                    PlayerManager.getLocalMusicManager().deleteMusics(musicToDelete);
                    MainService.getDownloadProxy().removeMusics(musicToDelete);
                } else {
                    PlayerManager.getListManager().deleteMusics(listName, musicToDelete);
                }
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    /**
     * Checks network, then free space, then context, in that order; the first two checks show a
     * toast even when context is null, and a null context returns silently.
     */
    public static void showDownloadDialog(Context context, final Music music) {
        if (!NetworkUtil.isAvailable()) {
            ToastUtils.show(App.getApplication().getString(R.string.network_no_available));
            return;
        }
        if (!StorageUtil.hasFreeSpace()) {
            ToastUtils.show(App.getApplication().getString(R.string.no_space_tip));
            return;
        }
        if (context == null) {
            return;
        }
        DialogHelper.showDownloadDialog(context, music, new ItemClickListener<QualityItem>() {
            @Override
            public boolean onItemClick(QualityItem item, int position) {
                if (item == null) {
                    Log.d("kuwolog", "downloadMusic onItemClick null");
                    return true;
                }
                // Item id 10001 sends the song to the alternate download manager instead of
                // queueing a task with a chosen quality.
                if (item.id == 10001) {
                    PlayerManager.getAltDownloadManager().download(music);
                } else {
                    // qualityOrdinal indexes MusicQuality.values(), so it must be a valid ordinal
                    // of that enum or the lookup throws.
                    MusicQuality quality = MusicQuality.values()[item.qualityOrdinal];
                    Log.d("kuwolog", "down quality:" + quality.toString());
                    PlayerManager.getDownloadManager().addTask(music, quality, true);
                }
                // Only logged-in users get the chosen level saved as their download quality.
                if (LoginState.isLoggedIn()) {
                    ConfigStore.setInt("", "new_music_quality_when_download", item.level, false);
                    AppLog.debug("kuwolog", "set dwn quality:" + item.level);
                }
                return true;
            }
        });
    }

    /**
     * Returns -100 when logged out, the toggleVinylCollect result for contentType 1, 0 for a
     * successful add or remove, -1 or -2 from a failed insert, and -1 for a failed remove. An
     * insert result other than -1 or -2 counts as success.
     */
    public static int toggleFavorite(Music music, int source) {
        if (!LoginState.isLoggedIn()) {
            // The login dialog is posted as a task and shows only if a MainActivity instance is
            // active when the task runs.
            TaskScheduler.getInstance().post(new TaskScheduler.EventTask() {
                @Override
                public void call() {
                    MainActivity activity = MainActivity.getActiveInstance();
                    if (activity != null) {
                        DialogHelper.showLoginDialog(activity);
                    }
                }
            });
            return -100;
        }
        if (music.contentType == 1) {
            return toggleVinylCollect(music);
        }
        // isFavorite picks the direction, so repeated calls flip the song in and out of the list.
        if (!isFavorite(music)) {
            int result = PlayerManager.getListManager().insertMusic("我喜欢听", music, 0);
            if (-1 == result) {
                ToastUtils.show(App.getInstance().getString(R.string.favorite_fail_tips));
            } else if (-2 == result) {
                ToastUtils.show("收藏失败，列表已达到上限");
            } else {
                ToastUtils.show(App.getInstance().getString(R.string.favorite_success_tips));
                ActionLogger.log(MusicOperationLog.OperationType.Like, music, null, -1);
                logFavoriteAction(music, source, true);
                return 0;
            }
            return result;
        }
        // Removal counts as a success only when deleteMusic returns exactly 1.
        if (1 == PlayerManager.getListManager().deleteMusic("我喜欢听", music)) {
            ToastUtils.show(App.getInstance().getString(R.string.unfavorite_success_tips));
            ActionLogger.log(MusicOperationLog.OperationType.UnLike, music, null, -1);
            logFavoriteAction(music, source, false);
            return 0;
        }
        ToastUtils.show(App.getInstance().getString(R.string.unfavorite_fail_tips));
        return -1;
    }

    /**
     * Same flow as toggleFavorite, except canFavoriteMusic can first reject the song with -1 and
     * no toast. Removal succeeds for any positive deleteMusic result, not just 1. A null song
     * passes canFavoriteMusic.
     */
    public static int toggleFavoriteWithCheck(Music music, int source) {
        if (!canFavoriteMusic(music)) {
            return -1;
        }
        if (!LoginState.isLoggedIn()) {
            TaskScheduler.getInstance().post(new TaskScheduler.EventTask() {
                @Override
                public void call() {
                    MainActivity activity = MainActivity.getActiveInstance();
                    if (activity != null) {
                        DialogHelper.showLoginDialog(activity);
                    }
                }
            });
            return -100;
        }
        if (music.contentType == 1) {
            return toggleVinylCollect(music);
        }
        if (!isFavorite(music)) {
            int result = PlayerManager.getListManager().insertMusic("我喜欢听", music, 0);
            if (-1 == result) {
                ToastUtils.show(App.getInstance().getString(R.string.favorite_fail_tips));
            } else if (-2 == result) {
                ToastUtils.show("收藏失败，列表已达到上限");
            } else {
                ToastUtils.show(App.getInstance().getString(R.string.favorite_success_tips));
                ActionLogger.log(MusicOperationLog.OperationType.Like, music, null, -1);
                logFavoriteAction(music, source, true);
                return 0;
            }
            return result;
        }
        if (PlayerManager.getListManager().deleteMusic("我喜欢听", music) > 0) {
            ToastUtils.show(App.getInstance().getString(R.string.unfavorite_success_tips));
            ActionLogger.log(MusicOperationLog.OperationType.UnLike, music, null, -1);
            logFavoriteAction(music, source, false);
            return 0;
        }
        ToastUtils.show(App.getInstance().getString(R.string.unfavorite_fail_tips));
        return -1;
    }

    /**
     * Builds the album record from the song's artist, album, albumId and the current user id;
     * payFlag is "0" when getPayFlag() is 0 and "1" otherwise. It returns 0 at once, and the
     * outcome arrives later in the callback.
     */
    private static int toggleVinylCollect(Music music) {
        if (music == null) {
            return -101;
        }
        VinylAlbumInfo albumInfo = new VinylAlbumInfo();
        albumInfo.setUid(UserManager.getInstance().getUserId());
        albumInfo.setArtist(music.artist);
        albumInfo.setAlbum(music.album);
        albumInfo.setAlbumId(music.albumId);
        albumInfo.setPayFlag(music.getPayFlag() == 0 ? "0" : "1");
        VinylManager.getInstance().toggleCollect(albumInfo, new VinylFavCallback() {
            @Override
            public void onResult(int state) {
                // States 3 and 5 show the collected toast, 4 and 6 the uncollected toast, 1 the
                // login tip, 2 the no-network tip, and 7 the failure tip; any other state shows
                // nothing.
                switch (state) {
                    case 1:
                        ToastUtils.show(App.getApplication().getString(R.string.login_tip_dialog1));
                        break;
                    case 2:
                        ToastUtils.show(App.getApplication().getString(R.string.network_no_available));
                        break;
                    case 3:
                    case 5:
                        ToastUtils.show(App.getApplication().getString(R.string.collect_vinyl_success));
                        break;
                    case 4:
                    case 6:
                        ToastUtils.show(App.getApplication().getString(R.string.uncollect_vinyl_success));
                        break;
                    case 7:
                        ToastUtils.show(App.getApplication().getString(R.string.vinyl_fav_fail));
                        break;
                }
            }
        });
        return 0;
    }

    /**
     * Returns true after showing a tip when effectType is 1 and the playing song is contentType 1
     * or 3. A null, finishing or destroyed activity returns false without a dialog.
     */
    public static boolean blockIfPlayingRestricted(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        int effectType = PlayerStateManager.getInstance().getPlayerState().getEffectType();
        if (effectType == 1 && isSpecialMusic(PlayerManager.getPlayControl().getNowPlayingMusic())) {
            DialogHelper.showTipDialog(activity, activity.getString(R.string.dialog_title), activity.getString(R.string.dialog_5_1_cannot_effect_tip), activity.getString(R.string.i_know), null);
            return true;
        }
        return false;
    }

    /**
     * A local song counts as downloaded; otherwise the song must be in the download-finished list,
     * and a null song or a missing list gives false.
     */
    public static boolean isDownloadedMusic(Music music) {
        if (music != null) {
            if (music.isLocal()) {
                return true;
            }
            MusicList listDownload = PlayerManager.getListManager().getList(ListType.LIST_DOWNLOAD_FINISHED.getListName());
            if (listDownload != null && listDownload.contains(music)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the same result as isInFavoriteList, but also writes a debug line with the list size
     * (or "null"), the result, and the song's name and rid.
     */
    public static boolean isFavorite(Music music) {
        if (music == null) {
            return false;
        }
        MusicList list = PlayerManager.getListManager().getList("我喜欢听");
        boolean isFav = (list != null && -1 != list.indexOf(music));
        AppLog.debug("MusicListUtils",
                NumberUtil.format("listSize:%s isFavorite:%s Name:%s Rid:%s",
                        list != null ? list.size() : "null",
                        isFav,
                        music.name,
                        music.rid));
        return isFav;
    }

    public static boolean isInFavoriteList(Music music) {
        if (music == null) {
            return false;
        }
        MusicList list = PlayerManager.getListManager().getList("我喜欢听");
        return list != null && -1 != list.indexOf(music);
    }

    /**
     * Returns true for null and false for contentType 1 or 3 or a restricted song; since
     * isFeatureDisabled returns false, the earlier branch is never taken, and every other song
     * gives true.
     */
    public static boolean isNotDownloadable(Music music) {
        if (music == null) {
            return true;
        }
        if (isFeatureDisabled()) {
            return false;
        }
        if (music.contentType == 1 || music.contentType == 3 || music.isRestricted()) {
            return false;
        }
        return true;
    }

    /**
     * A null song is allowed. The global download flag is checked before the type, so with
     * downloads off every non-null song gives false.
     */
    public static boolean isDownloadAllowed(Music music) {
        if (music == null) {
            return true;
        }
        if (!FeatureFlags.instance.isDownloadEnabled()) {
            return false;
        }
        if (music.contentType == 1 || music.contentType == 3) {
            return false;
        }
        return true;
    }

    /**
     * VIP is checked first, so without an active VIP state even a null song gives false; with VIP,
     * null gives true, and contentType 1, 3 or a restricted song gives false.
     */
    public static boolean canPlayWithFeature(Music music) {
        if (!VipState.isActive()) {
            return false;
        }
        if (music == null) {
            return true;
        }
        if (music.contentType == 3 || music.contentType == 1 || music.isRestricted()) {
            return false;
        }
        return true;
    }

    public static boolean isNormalMusic(Music music) {
        if (music == null) {
            return true;
        }
        if (music.contentType == 1 || music.contentType == 3) {
            return false;
        }
        return true;
    }

    /**
     * Rejects contentType 3, rid 0 or below, restricted songs, and songs whose psrc marks a VIP
     * pay song list. contentType 1 passes here, and a null song gives true.
     */
    public static boolean canFavoriteMusic(Music music) {
        if (music == null) {
            return true;
        }
        if (music.contentType == 3 || music.rid <= 0 || music.isRestricted()) {
            return false;
        }
        if (SourceType.isVIPPaySongList(music.psrc)) {
            return false;
        }
        return true;
    }

    public static void applySourcePathOnly(MusicList list, SourceType sourceType) {
        applySourcePath(list, sourceType, false);
    }

    public static void setMusicPaths(List<Music> musicList, String path) {
        setPathForMusics(musicList, path, false);
    }

    /**
     * True exactly for contentType 1 or 3, so for non-null songs it is the opposite of
     * isNormalMusic; for null both methods answer in their own way, false here and true there.
     */
    public static boolean isSpecialMusic(Music music) {
        if (music == null) {
            return false;
        }
        if (music.contentType == 3 || music.contentType == 1) {
            return true;
        }
        return false;
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * Tests getSpecialType() for 1 or 3, not contentType, so its result can differ from
     * isSpecialMusic for the same song.
     */
    public static boolean isSpecialType(Music music) {
        if (music == null) {
            return false;
        }
        return music.getSpecialType() == 1 || music.getSpecialType() == 3;
    }

    /**
     * Gives the same results as isNormalMusic for every input, null included.
     */
    public static boolean isNormalType(Music music) {
        if (music == null) {
            return true;
        }
        if (music.contentType == 1 || music.contentType == 3) {
            return false;
        }
        return true;
    }
}
