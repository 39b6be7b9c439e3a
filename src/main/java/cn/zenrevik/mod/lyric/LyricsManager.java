package cn.zenrevik.mod.lyric;

import cn.zenrevik.base.bean.Music;
import message.EventKeys;
import message.TaskScheduler;
import adapter.LyricObserverAdapter;

/** The lyrics of the song playing: the state of their download, told to the LYRIC listeners. */
public final class LyricsManager {

    private LyricsManager() {
    }

    /** Tells the LYRIC listeners the lyric download state of the song playing; no lyrics go with it. */
    public static void setDownloadStatus(Music music, final LyricsDefine.DownloadStatus status) {
        TaskScheduler.getInstance().notifyObservers(EventKeys.LYRIC, new TaskScheduler.EventCallback<LyricObserverAdapter>() {
            @Override
            public void call() {
                ob.onLyrics(status, null, null, false);
            }
        });
    }
}
