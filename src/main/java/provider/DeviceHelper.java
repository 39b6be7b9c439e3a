package provider;

/**
 * The host's device helper. The default host adds none.
 */
public interface DeviceHelper {
    final class Factory {
        private static final DeviceHelper DEFAULT = new DeviceHelper() {
        };

        private Factory() {
        }

        public static DeviceHelper getDefault() {
            return DEFAULT;
        }
    }
}
