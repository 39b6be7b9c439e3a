package remote;

import org.json.JSONException;
import org.json.JSONObject;

import api.LinkVipApi;
import config.ConfigStore;

/**
 * 远程配置。The remote config is asked of the music service's server (GET /config). The last good
 * answer is kept in ConfigStore and stays in force, at the next start too, until a new one comes; a
 * failed fetch keeps it. With none kept, the built-in defaults stay in force.
 */
public final class RemoteConfigManager {
    public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private volatile JSONObject config;

    private RemoteConfigManager() {
    }

    public void fetch() {
        LinkVipApi.get("/config", data -> (JSONObject) data, response -> {
            if (response.getData() != null) {
                config = response.getData();
                ConfigStore.setString("appconfig", "remote_config", config.toString(), true);
            }
        });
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
        JSONObject json = config != null ? config : saved();
        return json != null && json.has(name) ? json.optBoolean(name) : null;
    }

    /** The last good answer kept in ConfigStore, or null when none is kept. */
    private static JSONObject saved() {
        String text = ConfigStore.getString("appconfig", "remote_config", null);
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
