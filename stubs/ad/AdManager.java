// Stand-in for the ad SDK's manager: no ad service is here, so no ad ever plays and the ad state
// is always stopped.
package ad;

public final class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    private final AdState adState = new AdState();

    private AdManager() {
    }

    public AdState getAdState() {
        return adState;
    }

    public static final class AdState {
        public boolean isStopped() {
            return true;
        }
    }
}
