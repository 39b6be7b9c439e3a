package provider;

/**
 * The host's UI theme. The default host keeps the app's own theme.
 */
public interface UiTheme {
    final class Factory {
        private static final UiTheme DEFAULT = new UiTheme() {
        };

        private Factory() {
        }

        public static UiTheme getDefault() {
            return DEFAULT;
        }
    }
}
