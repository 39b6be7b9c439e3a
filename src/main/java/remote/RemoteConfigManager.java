package remote;

import org.json.JSONObject;

import api.LinkVipApi;

/**
 * 远程配置。The remote config is asked of the music service's server (GET /config); until it comes,
 * or when none comes, the built-in defaults stay in force.
 */
public final class RemoteConfigManager {
    public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private volatile JSONObject config;

    private RemoteConfigManager() {
    }

    public void fetch() {
        LinkVipApi.get("/config", data -> (JSONObject) data, response -> config = response.getData());
    }

    /** The remote settings; each answers "unset" (null or off) when the server did not give it. */
    public static final class Settings {
        public Boolean getPrivacyConfirmed() {
            return INSTANCE.flag("privacyConfirmed");
        }

        public Boolean getAdEnabled() {
            return INSTANCE.flag("adEnabled");
        }

        public boolean isHttpsV2Enabled() {
            return INSTANCE.getFlag("httpsV2", false);
        }
    }

    private final Settings settings = new Settings();

    public Settings getSettings() {
        return settings;
    }

    /** A server switch, or its default when the server did not give it. */
    public boolean getFlag(String name, boolean def) {
        Boolean flag = flag(name);
        return flag != null ? flag : def;
    }

    private Boolean flag(String name) {
        JSONObject json = config;
        return json != null && json.has(name) ? json.optBoolean(name) : null;
    }
}
