package provider;

/**
 * The host's say on app behaviour. The default host changes nothing.
 */
public interface BehaviorProvider {
    final class Factory {
        private static final BehaviorProvider DEFAULT = new BehaviorProvider() {
        };

        private Factory() {
        }

        public static BehaviorProvider getDefault() {
            return DEFAULT;
        }
    }
}
