package cn.zenrevik.mod.karaoke;

import cn.zenrevik.base.bean.Music;
import player.PlayerManager;

/** Karaoke (the accompaniment track instead of the song). */
public class KaraokeManger {
    public static final KaraokeManger INSTANCE = new KaraokeManger();

    /** Only songs from the music service carry an accompaniment track; local files do not. */
    public boolean isSupported(Music music) {
        return music != null && music.rid > 0 && !music.isLocal() && !music.hasLocalFile();
    }

    public void close() {
        if (PlayerManager.getMusicPlayer().isKaraokeOpen()) {
            PlayerManager.getMusicPlayer().setKaraokeOpen(false, "KaraokeManger.close");
        }
    }
}
