package stats;

import java.util.List;
import java.util.Map;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import logging.AppLog;

/**
 * The statistics log: page events and song operations, each with the source path of
 * the page. No statistics server is here, so the records go to the app log under "ActionLog".
 */
public final class ActionLogger {

    private static final String TAG = "ActionLog";

    private ActionLogger() {
    }

    public static void reportEvent(String path, String event, Map<String, String> data) {
        AppLog.i(TAG, "event " + event + " path:" + path + " " + data);
    }

    public static void log(MusicOperationLog.OperationType type, Music music, MusicList list, int position) {
        AppLog.i(TAG, "operation " + type + " " + (music == null ? null : music.rid) + " list:" + (list == null ? null : list.getName()) + " pos:" + position);
    }

    public static void log(MusicOperationLog.OperationType type, List<Music> musics, MusicList list, int position) {
        AppLog.i(TAG, "operation " + type + " x" + (musics == null ? 0 : musics.size()) + " list:" + (list == null ? null : list.getName()) + " pos:" + position);
    }
}
