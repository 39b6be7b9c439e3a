// Stand-in for the player splash ad (ads are not here): it shows no ad.
package playersplash;

import android.content.Context;

import splash.SplashHelper;

public class PlayerSplashHelper implements SplashHelper {
    public PlayerSplashHelper(Context context) {
    }
}
