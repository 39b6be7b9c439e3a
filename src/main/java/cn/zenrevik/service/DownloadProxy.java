package cn.zenrevik.service;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.unkeep.service.downloader.DownloadCore;

import java.util.List;

/**
 * The service side of the downloads, made by MainService with the download host; the work is
 * DownloadCore's.
 */
public class DownloadProxy {

    /** What a download is for: playing now, fetching ahead for play, or keeping the song. */
    public enum DownType {
        PLAY, PREFETCH, SONG
    }

    public DownloadProxy(DownloadDelegate host) {
        DownloadCore.init(host);
    }

    /** Drops the songs' download tasks and records. */
    public void removeMusics(List<Music> musics) {
        DownloadCore.getInstance().removeMusics(musics);
    }
}
