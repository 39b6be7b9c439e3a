package observer;

/** Settings to be read again (EventNames.SETTINGS_REFRESH), posted each time the main screen resumes. */
public interface RefreshEvent {
    void onRefresh();
}
