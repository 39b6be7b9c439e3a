package vinyl;

import message.IObserver;

/** Hears that the user's vinyl favourites changed (VinylManager.OBSERVER_KEY). */
public interface VinylFavObserver extends IObserver {
    void onFavChanged();
}
