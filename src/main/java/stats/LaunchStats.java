package stats;

import logging.AppLog;

/**
 * Start-up timings (ms since the epoch): when the player and the play control were ready and
 * when auto-play started.
 */
public class LaunchStats {
    private static long playerReadyTime;
    private static long playControlReadyTime;

    public static void setPlayerReadyTime(long time) {
        playerReadyTime = time;
        AppLog.info("LaunchStats", "playerReady " + time);
    }

    public static void setPlayControlReadyTime(long time) {
        playControlReadyTime = time;
        AppLog.info("LaunchStats", "playControlReady " + time);
    }

    public static void setAutoPlayTime(long time) {
        AppLog.info("LaunchStats", "autoPlay " + time + ", " + (time - playerReadyTime) + " ms after the player, "
                + (time - playControlReadyTime) + " ms after the play control");
    }
}
