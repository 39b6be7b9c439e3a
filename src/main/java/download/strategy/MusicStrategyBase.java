/*
 * Default download strategy that builds temp (cache) paths ending in ".dat" and play paths ending
 * in ".song". The name is built from rid or cloud id, bitrate, quality tag and format, with hi-res
 * songs given fixed patterns. On completion it either encrypts the temp file or moves it and
 * writes tags, then calls the onPostDownload hook on success. needsEncryption decides between the
 * two routes, and saveToMediaStore publishes a finished file. The temp directory is cached in a
 * static field shared by all instances and refreshed whenever one is constructed.
 */
package download.strategy;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.AppConfig;
import app.localmusic.StoragePaths;
import cn.zenrevik.base.util.EncryptFileUtil;
import cn.zenrevik.base.util.NumberUtil;
import cn.zenrevik.base.util.SupportUtil;
import cn.zenrevik.p2p.EKeyUtil;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.service.downloader.DownloadHelper;
import crypto.KwmEncryptor;
import download.DownloadTask;
import download.ProcessNames;
import cn.zenrevik.base.util.QualityUtils;
import logging.AppLog;
import player.PlayerManager;
import resource.ResourceInfo;

import java.io.File;
import java.util.Locale;

public class MusicStrategyBase implements DownloadStrategy {
    /**
     * Set at class load and used by the hi-res branches and createSongTempPath. Other branches
     * call getDirectory(7) afresh on each call.
     */
    private static String tempDir = StoragePaths.getDirectory(7);
    private static final String TAG = "MusicStrategyBase";

    /**
     * Overwritten by every getCachePath call and used only for its log line.
     */
    private String processTag = "playProcess";

    public MusicStrategyBase() {
        // refresh the cached temp directory if it has changed
        String currentDir = StoragePaths.getDirectory(7);
        // The value is replaced only when the current dir passes NumberUtil.isNotEmpty and differs
        // from the cached one, so a dir that was empty at class load is filled in later.
        if (NumberUtil.isNotEmpty(currentDir) && !currentDir.equals(tempDir)) {
            tempDir = currentDir;
        }
    }

    /**
     * Example: prefix "cache_", cloud id "abc", bitrate 320, tag "t", format "mp3" gives
     * "<dir7>cache_abc.320.t.mp3.dat".
     */
    public static String createCloudTempPath(String filePrefix, String cloudId, int bitrate,
                                             String secondaryTag, String format, String processName) {
        String newTempPath = NumberUtil.format(Locale.CHINA, "%s%s%s.%d." +
                        "%s.%s.%s", StoragePaths.getDirectory(7), filePrefix, cloudId, bitrate, secondaryTag,
                format, "dat");
        AppLog.debug(TAG, processName + " -> createTempPath_cloud tempPath:" +
                newTempPath);
        return newTempPath;
    }

    public static String createSongTempPath(long rid, int bitrate, String format,
                                            String tag, String processName) {
        // Rid 42, bitrate 2496, tag "2496" gives "<tempDir>42.2496.2496.dat".
        String newTempPath = NumberUtil.format(Locale.CHINA, "%s%d." +
                "%d.%s.%s", tempDir, rid, bitrate, tag, "dat");
        AppLog.debug(TAG, processName + " -> createTempPath_s" + " 2496" + " tempPath:" +
                newTempPath);
        return newTempPath;
    }

    /**
     * Example: prefix "cache_", rid 42, bitrate 320, tag "t", format "mp3" gives
     * "<dir7>cache_42.320.t.mp3.dat".
     */
    public static String createTempPath(String filePrefix, long rid, int bitrate,
                                        String tag, String format, String processName) {
        String newTempPath = NumberUtil.format(Locale.CHINA, "%s%s%d." +
                        "%d.%s.%s.%s", StoragePaths.getDirectory(7), filePrefix,
                rid, bitrate, tag, format, "dat");
        AppLog.debug(TAG, processName + " -> createTempPath_s" + " tempPath:" +
                newTempPath);
        return newTempPath;
    }

    /**
     * The checks run in order. A valid tempPath wins outright, then hi-res type 1 and type 3 use
     * fixed patterns. Otherwise a cloud id replaces the rid when the source type is 1 and rid <=
     * 0. Example: a trial PLAY task with rid 42, bitrate 128 and format "aac" gives
     * "<dir7>try_cache_42.128.aac.song".
     */
    @Override
    public String getPlayPath(DownloadTask task) {
        int encodeType = task.music.getSourceType();
        if (!DownloadHelper.isInvalidPath(task.tempPath)) {
            return task.tempPath;
        } else if (task.music.getHiResType() == 1) {
            // Rid 42 gives "<tempDir>42.2496.2496.song", matching the cache name except for the
            // final extension.
            return NumberUtil.format(Locale.CHINA, "%s%d.%d.%s.%s", tempDir, task.music.rid, 2496, "2496", "song");
        } else if (task.music.getHiResType() == 3) {
            return NumberUtil.format(Locale.CHINA, "%s%d.%s.%s.%s", tempDir, task.music.rid,
                    QualityUtils.getQualityTag(MusicQuality.AR501, DownloadProxy.DownType.PLAY), task.format, "song");
        } else {
            String filePrefix = "";
            if (task.downType == DownloadProxy.DownType.PREFETCH
                    || task.downType == DownloadProxy.DownType.PLAY) {
                filePrefix = task.trial ? "try_cache_" : "cache_";
            }
            if (encodeType == 1 && task.music.rid <= 0) {
                return NumberUtil.format(Locale.CHINA, "%s%s%s.%d.%s.%s", StoragePaths.getDirectory(7), filePrefix, task.music.getCloudId(), task.bitrate, task.format, "song");
            }
            return NumberUtil.format(Locale.CHINA, "%s%s%d.%d.%s.%s", StoragePaths.getDirectory(7), filePrefix, task.music.rid, task.bitrate,
                    task.format, "song");
        }
    }

    /**
     * Follows the same branch order as getPlayPath, without the tempPath check. The last two
     * branches read resourceInfo.tag directly, so resourceInfo must be non-null for non-hi-res
     * tasks.
     */
    @Override
    public String getCachePath(DownloadTask task) {
        ProcessNames processNames = ProcessNames.INSTANCE;
        processTag = processNames.getName(task.downType);
        AppLog.debug(TAG, processTag + " -> createTempPath");
        if (task.music.getHiResType() == 1) {
            return createSongTempPath(task.music.rid, 2496, task.format, "2496", processNames.getName(task.downType));
        } else if (task.music.getHiResType() == 3) {
            return NumberUtil.format(Locale.CHINA, "%s%d.%s.%s.%s", tempDir, task.music.rid,
                    QualityUtils.getQualityTag(MusicQuality.AR501, DownloadProxy.DownType.PLAY), task.format, "dat");
        } else {
            int encodeType = task.music.getSourceType();
            String filePrefix = "";
            if (task.downType == DownloadProxy.DownType.PLAY || task.downType == DownloadProxy.DownType.PREFETCH) {
                filePrefix = task.trial ? "try_cache_" : "cache_";
            }
            if (encodeType == 1 && task.music.rid <= 0) {
                return createCloudTempPath(filePrefix, task.music.getCloudId(), task.bitrate, task.resourceInfo.tag, task.format, processNames.getName(task.downType));
            }
            return createTempPath(filePrefix, task.music.rid, task.bitrate, task.resourceInfo.tag, task.format, processNames.getName(task.downType));
        }
    }

    /**
     * Unlike the song subclass, there is no check that tempPath differs from savePath. Here tags
     * are written after the move, at the target.
     */
    @Override
    public boolean onDownloadComplete(DownloadTask task) {
        String sourcePath = task.tempPath;
        String targetPath = task.savePath;
        int bitrate = task.bitrate;
        AppLog.debug(TAG, "onSuccess");
        boolean success;
        if (needsEncryption(task)) {
            AppLog.debug(TAG, "needEncryptKwm");
            String format = EKeyUtil.getEncryptFormat(bitrate, task.format);
            KwmEncryptor encrypter = new KwmEncryptor();
            ResourceInfo info = task.resourceInfo;
            // prefer the encryptor supplied with the resource, if any
            success = DownloadHelper.encryptFile(sourcePath, targetPath,
                    info != null && info.getEncryptor() != null ? task.resourceInfo.getEncryptor() : encrypter,
                    format, task.music, task.bitrate);
            // The source is deleted whatever encryptFile returned.
            DownloadHelper.deleteFile(sourcePath);
        } else {
            success = DownloadHelper.moveFile(sourcePath, targetPath);
            if (success) {
                DownloadHelper.writeTags(targetPath, task.music);
            }
        }
        if (success) {
            onPostDownload(task);
        }
        return success;
    }

    /**
     * Does nothing here; it runs only after a successful encrypt or move.
     */
    protected void onPostDownload(DownloadTask task) {
    }

    /**
     * The first failing check returns false: the P2P feature, then the cloud setting, then whether
     * the temp file is already encrypted. A quality that is free to download skips encryption,
     * except BCMS, ZPLY and ZPGA501, which fall through. A hiResFlag of 1 also skips it; anything
     * else is encrypted.
     */
    protected boolean needsEncryption(DownloadTask task) {
        String sourcePath = task.tempPath;
        if (!SupportUtil.isSupported(SupportUtil.FEATURE_P2P)) {
            AppLog.debug(TAG, "not support p2p");
            return false;
        } else if (!AppConfig.isCloudEnabled()) {
            AppLog.debug(TAG, "encryptMusicFile false");
            return false;
        } else if (EncryptFileUtil.isEncrypted(sourcePath)) {
            AppLog.debug(TAG, "encyptedFile do nothing");
            return false;
        } else {
            MusicQuality musicQuality = MusicQuality.fromBitrate(task.bitrate);
            Music music = task.music;
            if (music.isDownloadFree(musicQuality) && musicQuality != MusicQuality.BCMS
                    && musicQuality != MusicQuality.ZPLY && musicQuality != MusicQuality.ZPGA501) {
                AppLog.debug(TAG, music.rid + "-" + music.name + " isDownloadFree");
                return false;
            } else if (music.hiResFlag == 1) {
                AppLog.debug(TAG, music.rid + "-" + music.name + " is 2496");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Inserts a row holding title, album, artist, the format string as mime_type and savePath as
     * _data, then asks for a scan. If any of that throws, MEDIA_MOUNTED is broadcast instead, and
     * a failure of that broadcast is only logged.
     */
    protected final void saveToMediaStore(DownloadTask job) {
        Intent intent;
        // Nothing is published unless AppConfig.updateMediaCenter() is true.
        if (AppConfig.updateMediaCenter()) {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("title", job.music.name);
            contentvalues.put("is_music", "1");
            contentvalues.put("album", job.music.album);
            contentvalues.put("artist", job.music.artist);
            contentvalues.put("mime_type", job.format);
            contentvalues.put("_data", job.savePath);
            try {
                App.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentvalues);
                // A scan is requested for the saved file's location.
                intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(job.savePath)));
                App.getApplication().sendBroadcast(intent);
            } catch (Exception ex) {
                Uri uri;
                // SONG downloads use the user's download dir when it is set; every other case
                // falls back to directory 2.
                if (job.downType == DownloadProxy.DownType.SONG &&
                        !TextUtils.isEmpty(PlayerManager.getInstance().getDownloadDir())) {
                    uri = Uri.parse(PlayerManager.getInstance().getDownloadDir());
                } else {
                    uri = Uri.parse(StoragePaths.getDirectory(2));
                }
                try {
                    intent = new Intent("android.intent.action.MEDIA_MOUNTED", uri);
                    App.getApplication().sendBroadcast(intent);
                } catch (Exception exception) {
                    AppLog.error(TAG, " sendBroadcast error:" + exception.getMessage());
                }
            }
        }
    }
}
