package effect;

import config.ConfigStore;

/**
 * The galaxy sound effect that the remote config offers (key_galaxy_effect_switcher,
 * key_galaxy_effect_name). Whether the user has it on is kept in the app config.
 */
public class GalaxyEffectHelper {
    private static final String KEY_GALAXY_EFFECT_ON = "key_galaxy_effect_on";

    /** Turns the effect on or off. */
    public void enable(boolean on) {
        ConfigStore.setBoolean("appconfig", KEY_GALAXY_EFFECT_ON, on, false);
    }

    /** Turns the effect off; commitNow writes the config at once. */
    public void reset(boolean commitNow) {
        ConfigStore.setBoolean("appconfig", KEY_GALAXY_EFFECT_ON, false, commitNow);
    }
}
