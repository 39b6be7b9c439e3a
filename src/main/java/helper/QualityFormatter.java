package helper;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import login.LoginState;
import player.PlayerManager;

/** Names, tags and rules of the play qualities. */
public class QualityFormatter {
    public static String getQualityName(MusicQuality quality) {
        return quality == null ? "" : quality.getLabel();
    }

    public static String getName(MusicQuality quality) {
        return getQualityName(quality);
    }

    /** The badge of a quality: above HIGHQUALITY it needs VIP, the premium ones super VIP. */
    public static String getTag(MusicQuality quality) {
        if (quality == null || quality.ordinal() <= MusicQuality.HIGHQUALITY.ordinal()) {
            return "";
        }
        return quality.ordinal() <= MusicQuality.HIRES.ordinal() ? "VIP" : "SVIP";
    }

    public static MusicQuality getDefaultQuality() {
        return MusicQuality.HIGHQUALITY;
    }

    /** False when the song plays as bought or by super VIP, the plays the success banner names. */
    public static boolean hasRight(Music music) {
        return music != null && !music.isPurchased() && !LoginState.isSuperVip();
    }

    public static boolean isVipMusic(Music music) {
        return music != null && music.isPaid();
    }

    public static boolean isFluentOnly(Music music) {
        NetResource best = music == null ? null : music.getDefaultResource();
        return best != null && best.quality == MusicQuality.FLUENT;
    }

    /**
     * The quality ordinal the song plays in: the chosen setting, lowered to HIGHQUALITY without
     * the right to it (checkRight); with checkResource, that of the highest file the song has at or
     * below it, else of its lowest file the user has the right to.
     */
    public static int getPlayQuality(Music music, boolean checkRight, boolean checkResource) {
        int quality = PlayerManager.getQualityMgr().getQuality();
        if (music == null) {
            return quality;
        }
        if (checkRight && quality > MusicQuality.HIGHQUALITY.ordinal() && !music.hasQualityRight(MusicQuality.values()[quality])) {
            quality = MusicQuality.HIGHQUALITY.ordinal();
        }
        if (!checkResource) {
            return quality;
        }
        NetResource below = null;
        NetResource lowest = null;
        for (NetResource resource : music.getNetResources()) {
            if (resource.quality.ordinal() <= quality && (below == null || resource.quality.ordinal() > below.quality.ordinal())) {
                below = resource;
            }
            if (music.hasQualityRight(resource.quality) && (lowest == null || resource.quality.ordinal() < lowest.quality.ordinal())) {
                lowest = resource;
            }
        }
        NetResource file = below != null ? below : lowest;
        return file != null ? file.quality.ordinal() : quality;
    }

    /** Sets on each song the quality it will play in. */
    public static void checkQuality(List<Music> musics) {
        for (Music music : musics) {
            if (music != null) {
                music.setChosenQuality(MusicQuality.values()[getPlayQuality(music, true, true)]);
            }
        }
    }
}
