package cn.zenrevik.base.log;

/** The kinds of records sent with {@link logging.LogWriter}. */
public final class LogDef {

    private LogDef() {
    }

    public enum LogType {
        RD_FAVOR_MUSIC, RD_FAVOR_MUSIC_LOCAL, RD_UNFAVOR_MUSIC
    }
}
