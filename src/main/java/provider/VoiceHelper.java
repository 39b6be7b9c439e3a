package provider;

/**
 * The host's voice assistant bridge. The default host has none.
 */
public interface VoiceHelper {
    final class Factory {
        private static final VoiceHelper DEFAULT = new VoiceHelper() {
        };

        private Factory() {
        }

        public static VoiceHelper getDefault() {
            return DEFAULT;
        }
    }
}
