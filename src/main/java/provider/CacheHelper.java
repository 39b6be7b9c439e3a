package provider;

/**
 * A cache the host manages for the app. The default host has none.
 */
public interface CacheHelper {
}
