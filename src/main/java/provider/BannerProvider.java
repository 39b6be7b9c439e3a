package provider;

/**
 * The host's banners. The default host adds none.
 */
public interface BannerProvider {
    final class Factory {
        private static final BannerProvider DEFAULT = new BannerProvider() {
        };

        private Factory() {
        }

        public static BannerProvider getDefault() {
            return DEFAULT;
        }
    }
}
