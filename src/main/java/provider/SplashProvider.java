package provider;

/**
 * The host's splash screen. The default host adds none.
 */
public interface SplashProvider {
    final class Factory {
        private static final SplashProvider DEFAULT = new SplashProvider() {
        };

        private Factory() {
        }

        public static SplashProvider getDefault() {
            return DEFAULT;
        }
    }
}
