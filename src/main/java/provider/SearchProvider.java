package provider;

/**
 * Which entries of the top bar the host shows. The default host shows them all.
 */
public interface SearchProvider {
    boolean isPayVipCountEnabled();

    boolean isRelaxEnabled();

    boolean isLogoEnabled();

    final class Factory {
        private static final SearchProvider DEFAULT = new SearchProvider() {
            @Override
            public boolean isPayVipCountEnabled() {
                return true;
            }

            @Override
            public boolean isRelaxEnabled() {
                return true;
            }

            @Override
            public boolean isLogoEnabled() {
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
