// Stand-in for the account service's vinyl-album favourites (outside code, a server): they are
// kept in memory for the signed-in user.
package vinyl;

import java.util.HashSet;
import java.util.Set;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import login.LoginState;
import message.EventKeys;
import message.TaskScheduler;

/**
 * 黑胶收藏: the signed-in user's favourite vinyl albums. Favourites belong to the user's account:
 * without a signed-in user a query answers 1. Signing in or out forgets the previous user's.
 */
public class VinylManager {
    /** The key of the VinylFavObserver listeners. */
    public static final EventKeys OBSERVER_KEY = EventKeys.VINYL_FAV;

    private static final VinylManager INSTANCE = new VinylManager();

    private final Set<Long> favorites = new HashSet<>();

    public static VinylManager getInstance() {
        return INSTANCE;
    }

    public void queryFavorite(long vinylId, VinylFavCallback callback) {
        int result;
        if (!LoginState.isLoggedIn()) {
            result = 1;
        } else {
            synchronized (favorites) {
                result = favorites.contains(vinylId) ? 3 : 4;
            }
        }
        callback.onResult(result);
    }

    /**
     * Adds the album to the user's favourites, or takes it out: 1 nobody is signed in, 3 added,
     * 4 taken out.
     */
    public void toggleCollect(VinylAlbumInfo album, VinylFavCallback callback) {
        int result;
        if (!LoginState.isLoggedIn()) {
            result = 1;
        } else {
            synchronized (favorites) {
                result = favorites.remove(album.getAlbumId()) ? 4 : 3;
                if (result == 3) {
                    favorites.add(album.getAlbumId());
                }
            }
            notifyChanged();
        }
        callback.onResult(result);
    }

    public void onLogin() {
        clear();
    }

    public void onLogout() {
        clear();
    }

    private void clear() {
        synchronized (favorites) {
            favorites.clear();
        }
        notifyChanged();
    }

    private void notifyChanged() {
        TaskScheduler.getInstance().asyncNotify(OBSERVER_KEY, new TaskScheduler.EventCallback<VinylFavObserver>() {
            @Override
            public void call() {
                ob.onFavChanged();
            }
        });
    }
}
