// Stand-in for the ad SDK's page state: no ad service is here, so no ad page is ever showing.
package ad;

public final class AdPageState {
    public static final AdPageState INSTANCE = new AdPageState();

    private AdPageState() {
    }

    public boolean isShowing() {
        return false;
    }
}
