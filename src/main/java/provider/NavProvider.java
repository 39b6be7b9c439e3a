package provider;

/**
 * The host's navigation hooks. The default host adds none.
 */
public interface NavProvider {
    final class Factory {
        private static final NavProvider DEFAULT = new NavProvider() {
        };

        private Factory() {
        }

        public static NavProvider getDefault() {
            return DEFAULT;
        }
    }
}
