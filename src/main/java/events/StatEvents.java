package events;

/** Names of the statistics events. */
public final class StatEvents {
    private StatEvents() {
    }

    /** A song played from the user's cloud drive. */
    public static String playCloudEvent() {
        return "PLAY_CLOUD_MUSIC";
    }
}
