package download;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.service.DownloadProxy;
import resource.ResourceInfo;

/**
 * One download: the song, what is fetched (quality, format, bitrate) and where the file goes.
 * The transfer writes tempPath; the strategy then moves it to savePath.
 */
public class DownloadTask {
    public Music music;
    public MusicQuality quality;
    public DownloadProxy.DownType downType = DownloadProxy.DownType.SONG;
    public String format;
    public int bitrate;
    public ResourceInfo resourceInfo;
    public boolean trial;
    public String tempPath;
    public String savePath;
    public DownloadState state = DownloadState.Waiting;
    /** Why the task failed (a DownloadDelegate.ErrorCode), null otherwise. */
    public Object error;
    /** Bytes written so far and the whole size, -1 while unknown. */
    public long progress;
    public long size = -1;

    public DownloadTask(Music music, MusicQuality quality) {
        this.music = music;
        this.quality = quality;
    }
}
