package bookdownload;

import java.util.List;

import cn.zenrevik.bean.ChapterBean;
import download.DownloadTask;

/**
 * What the download manager tells its listeners (EventKey.DOWNLOAD); every callback does nothing
 * here, listeners override what they need.
 */
public class DownloadObserver {

    public void onTaskStateChanged(DownloadTask task) {
    }

    public void onListChanged(List<DownloadTask> tasks) {
    }

    public void onTaskFinished(DownloadTask task) {
    }

    public void onTaskProgress(DownloadTask task) {
    }

    /** The result code and message of adding a chapter to the downloads. */
    public void onAddResult(ChapterBean chapter, int code, String msg) {
    }
}
