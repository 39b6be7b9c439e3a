package provider;

/**
 * The host's display helper. The default host adds none.
 */
public interface DisplayHelper {
    final class Factory {
        private static final DisplayHelper DEFAULT = new DisplayHelper() {
        };

        private Factory() {
        }

        public static DisplayHelper getDefault() {
            return DEFAULT;
        }
    }
}
