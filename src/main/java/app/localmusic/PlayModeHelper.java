package app.localmusic;

import cn.zenrevik.base.bean.Music;

/** The special play mode (vinyl or 5.1 songs) that the playback notifier shows. */
public class PlayModeHelper {
    private static boolean specialMode;

    public static boolean isSpecialMode(Music music) {
        specialMode = music != null && (music.getSpecialType() == 1 || music.getSpecialType() == 3);
        return specialMode;
    }

    /** Another kind of content starts: the special mode ends. */
    public static void reset() {
        specialMode = false;
    }
}
