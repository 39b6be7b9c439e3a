package app.localmusic;

import logging.AppLog;

/** Reports each start and resume of play by content type (1 music, 4 audiobook, 5 FM). */
public class PlayReporter {
    public static final PlayReporter INSTANCE = new PlayReporter();

    public void onStartPlay(int contentType) {
        AppLog.info("PlayReporter", "start play type " + contentType);
    }

    public void onContinuePlay(int contentType) {
        AppLog.info("PlayReporter", "continue play type " + contentType);
    }
}
