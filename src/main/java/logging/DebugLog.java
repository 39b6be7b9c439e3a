package logging;

import android.util.Log;

/** The debug logger of the network and scan layers; writes to android.util.Log. */
public final class DebugLog {

    private DebugLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
