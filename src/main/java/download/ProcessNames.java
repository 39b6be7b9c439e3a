/*
 * Maps a download kind to the process name logged for it, through one shared instance; null gives
 * unknownProcess, and every kind other than PLAY and PREFETCH gives downloadProcess.
 */
package download;

import cn.zenrevik.service.DownloadProxy;

/** The name each kind of download is logged under. */
public class ProcessNames {

    public static final ProcessNames INSTANCE = new ProcessNames();

    private ProcessNames() {
    }

    public String getName(DownloadProxy.DownType type) {
        if (type == null) {
            return "unknownProcess";
        }
        switch (type) {
            case PLAY:
                return "playProcess";
            case PREFETCH:
                return "prefetchProcess";
            default:
                return "downloadProcess";
        }
    }
}
