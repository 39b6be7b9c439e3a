package observer;

/** Download progress of a task (EventKeys.DOWNLOAD_PROGRESS): sizes in bytes, percent 0..100. */
public interface DownloadProgressListener {
    void onDownloadProgress(int taskId, boolean isBook, long current, long total, int percent);
}
