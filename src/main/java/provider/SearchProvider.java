package provider;

/**
 * Whether the host shows the paid-VIP count in the top bar. The default host shows it.
 */
public interface SearchProvider {
    boolean isPayVipCountEnabled();

    final class Factory {
        private static final SearchProvider DEFAULT = new SearchProvider() {
            @Override
            public boolean isPayVipCountEnabled() {
                return true;
            }
        };

        private Factory() {
        }

        public static SearchProvider getDefault() {
            return DEFAULT;
        }
    }
}
