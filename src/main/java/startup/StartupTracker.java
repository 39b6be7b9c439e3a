package startup;

/** When the app started and whether it was started from its launcher entry. */
public final class StartupTracker {

    private static volatile long startTime;
    private static volatile boolean fromMain;

    private StartupTracker() {
    }

    public static void setStartTime(long time) {
        startTime = time;
    }

    public static void setFromMain(boolean value) {
        fromMain = value;
    }
}
