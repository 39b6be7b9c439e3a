package cn.zenrevik.mod.lyric;

/**
 * The states of a song's lyric (and artist picture) download.
 */
public class LyricsDefine {
    public enum DownloadStatus {
        NONE, BEGIN, SUCCESS, FAILED
    }
}
