package cn.zenrevik.mod.local;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.mod.list.IListMgr;
import message.EventKeys;
import message.TaskScheduler;
import module.ModuleConfig;
import observer.MusicListCallback;
import player.PlayerManager;
import r8.ScanManager;

import java.io.File;
import java.util.List;

/**
 * The local songs: deleting them (with or without their files), finding one by its file, and
 * telling the LOCAL_MUSIC observers when the local songs changed.
 */
public class LocalMusicManager {

    /** The one manager, the same as PlayerManager.getLocalMusicManager(). */
    public static LocalMusicManager getInstance() {
        return PlayerManager.getLocalMusicManager();
    }

    /** The context the module was started with (ModuleConfig.init), null before that. */
    public Context getContext() {
        return ModuleConfig.getContext();
    }

    public void onMusicsAdded(List<Music> musics) {
        notifyChanged();
    }

    /** Deletes the songs' files and drops them from the local and downloaded lists. */
    public void deleteMusics(List<Music> musics) {
        deleteMusics(musics, true);
    }

    public void deleteMusics(List<Music> musics, boolean deleteFile) {
        if (musics == null || musics.isEmpty()) {
            return;
        }
        if (deleteFile) {
            for (Music music : musics) {
                if (music != null && !TextUtils.isEmpty(music.filePath)) {
                    new File(music.filePath).delete();
                }
            }
        }
        IListMgr lists = PlayerManager.getListManager();
        lists.deleteMusics("local.all", musics);
        lists.deleteMusics("download.finish", musics);
        notifyChanged();
    }

    /** The local song of that file: the one in the local list, else a new one made from it. */
    public Music findMusicByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MusicList all = PlayerManager.getListManager().getList("local.all");
        if (all != null) {
            for (Music music : all.toList()) {
                if (path.equals(music.filePath)) {
                    return music;
                }
            }
        }
        File file = new File(path);
        return file.isFile() ? ScanManager.toMusic(file) : null;
    }

    private void notifyChanged() {
        TaskScheduler.getInstance().notifyObservers(EventKeys.LOCAL_MUSIC, new TaskScheduler.EventCallback<MusicListCallback>() {
            @Override
            public void call() {
                ob.onMusicListChanged();
            }
        });
    }
}
