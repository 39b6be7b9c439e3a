package appconfig;

import config.ConfigStore;

/** The app's switches as the server set them, kept in the settings section "appconfig". */
public final class AppConfig {
    private static final String SECTION = "appconfig";
    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean def) {
        return ConfigStore.getBoolean(SECTION, key, def);
    }
}
