package player;

import config.ConfigStore;

/**
 * The music service's settings for the player. No server sends them here, so each reads its
 * stored value.
 */
public class ConfigService {
    private final TrafficConfig trafficConfig = new TrafficConfig();

    public TrafficConfig getTrafficConfig() {
        return trafficConfig;
    }

    /** Mobile data use. */
    public static class TrafficConfig {
        /** How much more data use brings the usage toast again; 0 leaves it to the app. */
        public int getToastThreshold() {
            return ConfigStore.getInt("appconfig", "key_traffic_toast_threshold", 0);
        }
    }
}
