package provider;

/**
 * The host's player helper. The default host adds none.
 */
public interface PlayerHelper {
    final class Factory {
        private static final PlayerHelper DEFAULT = new PlayerHelper() {
        };

        private Factory() {
        }

        public static PlayerHelper getDefault() {
            return DEFAULT;
        }
    }
}
