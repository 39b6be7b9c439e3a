package modulemgr;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.mod.pagination.playlist.PaginationCallback;
import logging.AppLog;
import player.MusicPlayer;
import player.PlayerManager;

/** Fills the now-playing list and starts it. */
public class PlayQueue {
    private static final String TAG = "PlayQueue";

    /** The songs replace the temporary list, which becomes the now-playing list. */
    public static void playPaged(List<Music> musics, int index, PaginationCallback callback) {
        String name = ListType.LIST_TEMPORARY.getListName();
        PlayerManager.getListMgr().setListMusics(name, new ArrayList<>(musics), 0);
        PlayerManager.getMusicPlayer().play(PlayerManager.getListMgr().getList(name), index, 0);
    }

    /** The song goes right after the current one (or to the end of the temporary list) and plays. */
    public static void playAndAdd(Music music) {
        MusicPlayer player = PlayerManager.getMusicPlayer();
        MusicList list = player.getNowPlayingList();
        if (list == null) {
            list = PlayerManager.getListMgr().getList(ListType.LIST_TEMPORARY.getListName());
        }
        int index = list.indexOf(music);
        if (index < 0) {
            index = list.isEmpty() ? 0 : player.getNowPlayingIndex() + 1;
            List<Music> one = new ArrayList<>();
            one.add(music);
            list.insert(index, one);
        }
        player.play(list, index, 0);
    }

    /** Plays a list the list manager holds under that id; local lists all have id 0 and never match. */
    public static void playListById(long listId, String source) {
        for (MusicList list : PlayerManager.getListMgr().getAllLists()) {
            if (listId > 0 && list.getListId() == listId && !list.isEmpty()) {
                PlayerManager.getMusicPlayer().play(list, 0, 0);
                return;
            }
        }
        AppLog.warn(TAG, "no list " + listId + " from " + source);
    }
}
