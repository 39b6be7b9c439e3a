package splash;

/**
 * Shows the splash (ad) page at start. The host creates it with HostCallbacks.createAdHelper.
 */
public interface SplashHelper {
}
