package player;

import config.ConfigStore;

/** The "ultimate sound" switch and the facts the quality choices depend on. */
public class SoundManager {
    private static final String SEC = "appconfig";

    public boolean isEnabled() {
        return ConfigStore.getBoolean(SEC, "key_ultimate_sound", false);
    }

    public boolean openUltimateSound() {
        ConfigStore.setBoolean(SEC, "key_ultimate_sound", true, false);
        return true;
    }

    public void closeUltimateSound() {
        ConfigStore.setBoolean(SEC, "key_ultimate_sound", false, false);
    }

    /** Set by the music service for users abroad; false until it says so. */
    public boolean isOverSeas() {
        return ConfigStore.getBoolean(SEC, "key_overseas", false);
    }

    /** Whether the song playing is a special one (vinyl or 5.1). */
    public boolean isSpecialMusic() {
        cn.zenrevik.base.bean.Music music = PlayerManager.getPlayControl().getNowPlayingMusic();
        return music != null && music.getSpecialType() != 0;
    }
}
