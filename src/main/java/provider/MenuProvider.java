package provider;

/**
 * The host's menu entries. The default host adds none.
 */
public interface MenuProvider {
    final class Factory {
        private static final MenuProvider DEFAULT = new MenuProvider() {
        };

        private Factory() {
        }

        public static MenuProvider getDefault() {
            return DEFAULT;
        }
    }
}
