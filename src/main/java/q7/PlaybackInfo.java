package q7;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.download.DownloadState;

/** A song's download as its listeners see it. */
public class PlaybackInfo {
    public Music music;
    public DownloadState state;
}
