/*
 * Names video downloads "<rid>_<tag>.mp4" and places that name under directory 21 for playing or
 * directory 7 for caching. Completion succeeds when the temp and save paths already match, or
 * otherwise when the move succeeds.
 */
package download.strategy;

import cn.zenrevik.base.bean.MusicQuality;
import app.localmusic.StoragePaths;
import cn.zenrevik.unkeep.service.downloader.DownloadHelper;
import download.DownloadTask;

public class Mp4DownloadStrategy extends MusicStrategyBase {

    public Mp4DownloadStrategy() {
    }

    private String buildFileName(DownloadTask task) {
        return task.music.rid + "_" + getFormatTag(task.quality) + ".mp4";
    }

    /**
     * A null quality, or one at or before FLUENT in enum order, gives "MP4"; higher qualities give
     * "MP4L". For example, rid 42 with a null quality yields "42_MP4.mp4".
     */
    private String getFormatTag(MusicQuality quality) {
        return (quality == null || quality.ordinal() <= MusicQuality.FLUENT.ordinal())
                ? "MP4"
                : "MP4L";
    }

    @Override
    public boolean onDownloadComplete(DownloadTask task) {
        // tempPath must be non-null. When it equals savePath, the move is skipped.
        return task.tempPath.equals(task.savePath)
                || DownloadHelper.moveFile(task.tempPath, task.savePath);
    }

    @Override
    public String getPlayPath(DownloadTask task) {
        return StoragePaths.getDirectory(21) + buildFileName(task);
    }

    @Override
    public String getCachePath(DownloadTask task) {
        return StoragePaths.getDirectory(7) + buildFileName(task);
    }
}
