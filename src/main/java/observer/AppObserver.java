package observer;

/**
 * Hears that the main screen's content is ready.
 */
public interface AppObserver {
    void onMainContentReady();
}
