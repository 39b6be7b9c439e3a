package provider;

/**
 * Where the user's collected music (favourites) comes from.
 */
public interface CollectionProvider {
}
