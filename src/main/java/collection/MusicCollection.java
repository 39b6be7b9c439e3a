package collection;

import provider.CollectionProvider;

/**
 * The app's own collection of music, the default {@link CollectionProvider}. One per process.
 */
public class MusicCollection implements CollectionProvider {
    private static final MusicCollection INSTANCE = new MusicCollection();

    private MusicCollection() {
    }

    public static MusicCollection getInstance() {
        return INSTANCE;
    }
}
