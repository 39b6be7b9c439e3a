package provider;

/**
 * An ad source the host supplies. The default host supplies none.
 */
public interface AdProvider {
}
