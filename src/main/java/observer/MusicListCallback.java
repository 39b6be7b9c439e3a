package observer;

import cn.zenrevik.base.bean.Music;
import message.IObserver;

import java.util.List;

/**
 * Hears of changes to the music lists (EventKeys.MUSIC_LIST) and to the local songs
 * (EventKeys.LOCAL_MUSIC); a listener overrides what it needs.
 */
public abstract class MusicListCallback implements IObserver {

    /** Songs left and joined the list. */
    public void onMusicsChanged(String listName, List<Music> deleted, List<Music> inserted) {
        onMusicsUpdated(listName, deleted, inserted);
    }

    public void onMusicsUpdated(String listName, List<Music> deleted, List<Music> inserted) {
    }

    /** The list's songs were replaced. */
    public void onListChanged(String listName) {
        onListUpdated(listName);
    }

    public void onListUpdated(String listName) {
    }

    public void onListChanged(String listName, List<Music> musics, List<Music> oldMusics) {
    }

    public void onListCleared(String listName) {
    }

    public void onListInserted(String listName) {
    }

    public void onListRemoved(String listName) {
    }

    public void onAllListsLoaded() {
    }

    /** The local songs changed. */
    public void onMusicListChanged() {
    }
}
