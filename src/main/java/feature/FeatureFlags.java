package feature;

/**
 * What this build of the app offers: online music and downloads are on;
 * the splash ad is off (the ad SDK is not part of this build).
 */
public final class FeatureFlags {
    public static final FeatureFlags instance = new FeatureFlags();

    /** The splash-ad switch. */
    public static final class Holder {
        private Holder() {
        }

        public static boolean isEnabled() {
            return false;
        }
    }

    private FeatureFlags() {
    }

    public boolean isOnlineMusicEnabled() {
        return true;
    }

    public boolean isDownloadEnabled() {
        return true;
    }
}
