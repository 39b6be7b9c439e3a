package adapter;

import cn.zenrevik.mod.lyric.LyricsData;
import cn.zenrevik.mod.lyric.LyricsDefine;
import message.IObserver;

/** Hears the lyrics and the artist picture of the song playing (EventNames.LYRIC); ignores both. */
public class LyricObserverAdapter implements IObserver {
    public void onLyrics(LyricsDefine.DownloadStatus status, LyricsData result, LyricsData lyricData, boolean isBroadcast) {
    }

    public void onHeadPic(LyricsDefine.DownloadStatus status, String path) {
    }
}
