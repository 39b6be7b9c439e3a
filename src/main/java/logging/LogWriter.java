package logging;

/** Writes one record of the user's actions ("RID:..|NA:..") under its log type to the app log. */
public final class LogWriter {

    private LogWriter() {
    }

    public static void sendLog(String type, String msg, int flags) {
        AppLog.info(type, msg);
    }
}
