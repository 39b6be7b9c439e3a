package provider;

/**
 * The host's player facade. The default host adds none.
 */
public interface PlayerFacadeProvider {
    final class Factory {
        private static final PlayerFacadeProvider DEFAULT = new PlayerFacadeProvider() {
        };

        private Factory() {
        }

        public static PlayerFacadeProvider getDefault() {
            return DEFAULT;
        }
    }
}
