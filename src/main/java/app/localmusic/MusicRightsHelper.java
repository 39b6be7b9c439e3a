package app.localmusic;

import cn.zenrevik.base.bean.Music;

/** Who may play a song in full. */
public class MusicRightsHelper {
    /** Paid songs that give no trial play only to VIP users. */
    public static boolean isVipOnly(Music music) {
        return music != null && music.isPaid() && !music.canAudition();
    }
}
