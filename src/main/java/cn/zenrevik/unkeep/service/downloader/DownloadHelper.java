package cn.zenrevik.unkeep.service.downloader;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import config.ConfigStore;
import crypto.KwmEncryptor;
import logging.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File work of the downloads (move, delete, tag, encrypt) and the record of which file holds a
 * downloaded song (section "download_record", keyed by rid, value "bitrate|path").
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    private static final String RECORDS = "download_record";

    /** A downloaded song's file and the bitrate it was fetched at. */
    public static class FileRecord {
        public final int bitrate;
        public final String path;

        FileRecord(int bitrate, String path) {
            this.bitrate = bitrate;
            this.path = path;
        }
    }

    /** Empty, or naming no existing file. */
    public static boolean isInvalidPath(String path) {
        return TextUtils.isEmpty(path) || !new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /** Renames src to dst, or copies it when a rename is not possible (another volume). */
    public static boolean moveFile(String src, String dst) {
        if (isInvalidPath(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        File from = new File(src);
        File to = new File(dst);
        File dir = to.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        if (to.exists() && !to.delete()) {
            return false;
        }
        if (from.renameTo(to)) {
            return true;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            AppLog.error(TAG, "moveFile " + e.getMessage());
            to.delete();
            return false;
        }
        from.delete();
        return true;
    }

    /** Writes src encrypted to dst with the given encryptor. */
    public static boolean encryptFile(String src, String dst, KwmEncryptor encryptor, String format,
                                      Music music, int bitrate) {
        return encryptor != null && encryptor.encrypt(src, dst, format);
    }

    /**
     * Puts the song's title, artist and album in front of an mp3 file as an ID3v2.3 tag (UTF-16
     * text frames). Other formats are left as they are.
     */
    public static boolean writeTags(String path, Music music) {
        if (isInvalidPath(path) || music == null || !path.toLowerCase().contains(".mp3")) {
            return false;
        }
        File file = new File(path);
        File tagged = new File(path + ".tag");
        try {
            ByteArrayOutputStream frames = new ByteArrayOutputStream();
            writeFrame(frames, "TIT2", music.name);
            writeFrame(frames, "TPE1", music.artist);
            writeFrame(frames, "TALB", music.album);
            int size = frames.size();
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(tagged)) {
                // header: "ID3", version 3.0, no flags, size as four 7-bit bytes
                out.write(new byte[]{'I', 'D', '3', 3, 0, 0,
                        (byte) ((size >> 21) & 0x7f), (byte) ((size >> 14) & 0x7f),
                        (byte) ((size >> 7) & 0x7f), (byte) (size & 0x7f)});
                frames.writeTo(out);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return file.delete() && tagged.renameTo(file);
        } catch (IOException e) {
            AppLog.error(TAG, "writeTags " + e.getMessage());
            tagged.delete();
            return false;
        }
    }

    private static void writeFrame(ByteArrayOutputStream out, String id, String text) throws IOException {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        byte[] value = text.getBytes(StandardCharsets.UTF_16);
        int size = value.length + 1;
        out.write(id.getBytes(StandardCharsets.ISO_8859_1));
        out.write(new byte[]{(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size, 0, 0, 1});
        out.write(value);
    }

    /** The recorded file of a song, when it was fetched at least at minBitrate. */
    public static FileRecord getDownloadedFile(long rid, int minBitrate) {
        String value = ConfigStore.getString(RECORDS, String.valueOf(rid), "");
        int cut = value == null ? -1 : value.indexOf('|');
        if (cut <= 0) {
            return null;
        }
        int bitrate = Integer.parseInt(value.substring(0, cut));
        return bitrate >= minBitrate ? new FileRecord(bitrate, value.substring(cut + 1)) : null;
    }

    public static void saveDownloadRecord(long rid, int bitrate, String path) {
        ConfigStore.setString(RECORDS, String.valueOf(rid), bitrate + "|" + path, false);
    }

    public static void deleteDownloadRecord(long rid) {
        ConfigStore.setString(RECORDS, String.valueOf(rid), "", false);
    }
}
