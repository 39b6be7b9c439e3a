package trace;

import logging.AppLog;

/**
 * Marks the steps of the main service's start in the log, each with the time since connect was
 * asked for.
 */
public final class StartupTrace {
    private static volatile long connectTime;

    private StartupTrace() {
    }

    public static void markConnect(long time) {
        connectTime = time;
        mark("connect", time);
    }

    public static void markBindRemote(long time) {
        mark("bindRemote", time);
    }

    public static void markServiceConnected(long time) {
        mark("serviceConnected", time);
    }

    public static void markObserverNotify(long time) {
        mark("observerNotify", time);
    }

    private static void mark(String step, long time) {
        AppLog.info("StartupTrace", step + " +" + (connectTime == 0 ? 0 : time - connectTime) + " ms");
    }
}
