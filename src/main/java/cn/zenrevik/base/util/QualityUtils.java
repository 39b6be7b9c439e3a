package cn.zenrevik.base.util;

import java.util.Locale;

import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.service.DownloadProxy;

/** Conversions of the play qualities. */
public class QualityUtils {
    /** The quality of a stored ordinal; null for an ordinal no quality has. */
    public static MusicQuality toMusicQuality(int ordinal) {
        MusicQuality[] all = MusicQuality.values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : null;
    }

    /**
     * The quality's tag in a file name; a prefetched file is tagged apart from one fetched to play
     * or to keep, so the two never share a file.
     */
    public static String getQualityTag(MusicQuality quality, DownloadProxy.DownType downType) {
        String tag = quality == null ? "auto" : quality.name().toLowerCase(Locale.US);
        return downType == DownloadProxy.DownType.PREFETCH ? tag + "p" : tag;
    }
}
