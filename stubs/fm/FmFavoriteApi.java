// Stand-in for the account service's radio-station favourites (outside code, a server): they are
// kept in memory for the signed-in user.
package fm;

import java.util.HashSet;
import java.util.Set;

import login.LoginState;

/**
 * The signed-in user's favourite radio stations. Each call answers code 0 with the flag, or a
 * non-zero code and a message when nobody is signed in. For a cancel the flag says it was
 * cancelled.
 */
public class FmFavoriteApi {
    public interface Callback {
        void onResult(int code, String msg, Boolean isFav);
    }

    private static final Set<Object> favorites = new HashSet<>();

    public static synchronized void queryFavorite(Object id, Callback callback) {
        if (checkLogin(callback)) {
            callback.onResult(0, "", favorites.contains(id));
        }
    }

    public static synchronized void addFavorite(Object id, Callback callback) {
        if (checkLogin(callback)) {
            favorites.add(id);
            callback.onResult(0, "", true);
        }
    }

    public static synchronized void cancelFavorite(Object id, Callback callback) {
        if (checkLogin(callback)) {
            favorites.remove(id);
            callback.onResult(0, "", true);
        }
    }

    private static boolean checkLogin(Callback callback) {
        if (LoginState.isLoggedIn()) {
            return true;
        }
        favorites.clear();
        callback.onResult(-1, "请先登录", false);
        return false;
    }
}
