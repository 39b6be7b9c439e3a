/*
 * Finishes a song download and names its destination file. On completion the temp file is either
 * encrypted into the save path or tagged and moved there. The stored download record and any older
 * file for the same rid are then replaced, the task's Music is pointed at the saved file, and the
 * file is offered to the media store. buildFilePath composes the destination from directory, name,
 * artist and format, adding a ".kwm" suffix when needsEncryption holds, and getPlayPath returns
 * that same path.
 */
package download.strategy;

import app.localmusic.StoragePaths;
import cn.zenrevik.base.util.StorageUtil;
import cn.zenrevik.p2p.EKeyUtil;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.service.downloader.DownloadHelper;
import crypto.KwmEncryptor;
import download.DownloadTask;
import logging.AppLog;
import player.PlayerManager;
import resource.ResourceInfo;

public class DownloadMusicStrategy extends MusicStrategyBase {
    private static final String TAG = "DownloadMusicStrategy";

    public DownloadMusicStrategy() {

    }

    /**
     * When tempPath is null or already equals savePath, all file work is skipped and only the
     * Music fields, record and media-store steps run. It returns false only when encrypting or
     * moving reports failure; the Music fields are then left unchanged.
     */
    @Override
    public boolean onDownloadComplete(DownloadTask task) {
        String sourcePath = task.tempPath;
        String targetPath = task.savePath;

        AppLog.info(TAG, "onSuccess: ");
        if (sourcePath != null && !sourcePath.equals(task.savePath)) {
            // The previous record is read before anything changes, so its file can still be
            // located and removed once the new file is in place.
            DownloadHelper.FileRecord oldFileInfo = DownloadHelper.getDownloadedFile(task.music.rid, 0);
            boolean success = false;
            if (needsEncryption(task)) {
                String format = EKeyUtil.getEncryptFormat(task.bitrate, task.format);
                int bitrate = task.bitrate;

                KwmEncryptor encryptor = new KwmEncryptor();
                ResourceInfo resourceInfo = task.resourceInfo;
                // prefer the encryptor supplied with the resource, if any
                success = DownloadHelper.encryptFile(sourcePath, targetPath,
                        resourceInfo != null && resourceInfo.getEncryptor() != null ? task.resourceInfo.getEncryptor() : encryptor,
                        format, task.music, bitrate);
                // The temp file is deleted whether or not encryption succeeded.
                DownloadHelper.deleteFile(sourcePath);
            } else {
                // Tags go into the temp file before the move, so the file that lands at savePath
                // already carries them.
                DownloadHelper.writeTags(task.tempPath, task.music);
                success = DownloadHelper.moveFile(task.tempPath, task.savePath);
            }

            // Returning here leaves the old record and old file untouched.
            if (!success) {
                return false;
            }
            //替换下载文件信息
            DownloadHelper.deleteDownloadRecord(task.music.rid);
            // The old file is removed only when its path differs from the new savePath; deleting
            // the same path would remove the file just written.
            if (oldFileInfo != null && !oldFileInfo.path.equals(task.savePath)) {
                StorageUtil.deleteFile(oldFileInfo.path);
            }
        }

        task.music.filePath = task.savePath;
        task.music.fileFormat = StorageUtil.getFileExtension(task.music.filePath);
        task.music.fileSize = StorageUtil.getFileSize(task.savePath);

        // A record is saved only for a positive bitrate. If the file was replaced with bitrate 0,
        // the record deleted earlier is not recreated.
        if (task.bitrate > 0) {
            DownloadHelper.saveDownloadRecord(task.music.rid, task.bitrate, task.savePath);
        }

        saveToMediaStore(task);
        return true;
    }

    /**
     * Base is directory 2. PLAY and PREFETCH add a "cache_" prefix there; other types switch to
     * the player's download dir when it is non-empty, with no separator inserted. Example: name
     * "Song", artist "Band", format "mp3" and encryption needed gives "<dir>Song-Band.mp3.kwm".
     */
    public String buildFilePath(DownloadTask task) {
        StringBuilder path = new StringBuilder(StoragePaths.getDirectory(2));
        if (task.downType == DownloadProxy.DownType.PLAY || task.downType == DownloadProxy.DownType.PREFETCH) {
            path.append("cache_");
        } else if (PlayerManager.getInstance().getDownloadDir() != null && PlayerManager.getInstance().getDownloadDir().length() > 0) {
            path = new StringBuilder(PlayerManager.getInstance().getDownloadDir());
        }
        // Names longer than 48 characters are cut to their first 48 before being made file-safe; a
        // null name is passed on as is.
        if (task.music.name != null && task.music.name.length() > 48) {
            path.append(StorageUtil.getValidFileName(task.music.name.substring(0, 48)));
        } else {
            path.append(StorageUtil.getValidFileName(task.music.name));
        }
        path.append('-');
        if (task.music.artist != null && task.music.artist.length() > 48) {
            path.append(StorageUtil.getValidFileName(task.music.artist.substring(0, 48)));
        } else {
            path.append(StorageUtil.getValidFileName(task.music.artist));
        }
        path.append('.');
        path.append(task.format);
        if (needsEncryption(task)) {
            path.append('.');
            path.append("kwm");
        }
        return path.toString();
    }

    /**
     * Playback uses the final destination path rather than the base class's temp-based path.
     */
    @Override
    public String getPlayPath(DownloadTask task) {
        return buildFilePath(task);
    }

    @Override
    public String getCachePath(DownloadTask task) {
        return super.getCachePath(task);
    }
}
