package download.strategy;

import download.DownloadTask;

/**
 * Where a download of one kind is written while it runs and where it ends up, and what is done
 * with the file once the transfer has finished.
 */
public interface DownloadStrategy {

    String getPlayPath(DownloadTask task);

    String getCachePath(DownloadTask task);

    /** Moves the finished file into place; false when that failed. */
    boolean onDownloadComplete(DownloadTask task);
}
