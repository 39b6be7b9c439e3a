package observers;

/**
 * Hears the app's process-wide events: the main service is ready, memory is low. Attached under
 * EventKeys.APP_OBSERVER.
 */
public interface IAppObserver {
    void onInitFinished();

    void onLowMemory();
}
