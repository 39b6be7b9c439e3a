package player;

import cn.zenrevik.base.bean.MusicQuality;
import config.ConfigStore;

/**
 * The play quality (a MusicQuality ordinal), the cache strategy, the volume used while ducked and
 * the temporary user the player plays for. Trial answers come from the trial service.
 */
public class PlaySettings {
    private static final String SEC = "appconfig";
    private String tempSid;
    private String tempUid;
    private String tempName;

    public int getQuality() {
        return ConfigStore.getInt(SEC, "key_play_quality", MusicQuality.HIGHQUALITY.ordinal());
    }

    public void setQuality(int quality) {
        ConfigStore.setInt(SEC, "key_play_quality", quality, false);
    }

    public void setCacheStrategy(int strategy) {
        ConfigStore.setInt(SEC, "key_play_cache_strategy", strategy, false);
    }

    /** The volume rate while another app ducks us; 0 or less means the player's default. */
    public float getLowerVolumeRate() {
        return ConfigStore.getFloat(SEC, "key_lower_volume_rate", 0f);
    }

    public void setTempUser(String sid, String uid, String name) {
        tempSid = sid;
        tempUid = uid;
        tempName = name;
    }

    /** Forgets the temporary user. */
    public void release() {
        tempSid = null;
        tempUid = null;
        tempName = null;
    }

    public String getTryMimeType() {
        return PlayerManager.getTrialPlayMgr().getTryMimeType();
    }

    public int getRemainingPoint() {
        return PlayerManager.getTrialPlayMgr().getRemainingPoint();
    }

    public boolean isAuthorized() {
        return PlayerManager.getTrialPlayMgr().isAuthorized();
    }
}
