package provider;

/**
 * The host's audio facade (volume, output). The default host adds none.
 */
public interface AudioFacadeProvider {
    final class Factory {
        private static final AudioFacadeProvider DEFAULT = new AudioFacadeProvider() {
        };

        private Factory() {
        }

        public static AudioFacadeProvider getDefault() {
            return DEFAULT;
        }
    }
}
