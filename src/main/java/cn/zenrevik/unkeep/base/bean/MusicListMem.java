/*
 * Builds a list kept only in memory, named after its ListType, whose songs can be appended in bulk
 * or added and removed one at a time.
 */
package cn.zenrevik.unkeep.base.bean;

import java.util.List;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;

/** A list held only in memory, such as one artist's or one folder's local songs. */
public class MusicListMem extends MusicList {
    private String listId;
    private long artistId;

    public MusicListMem(ListType type) {
        super(type, type.getListName());
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void appendMusics(List<Music> list) {
        // Inserting at size() appends, so the songs already there stay first.
        insert(size(), list);
    }

    /**
     * Synchronized on the list object, so single adds and removes from different threads don't
     * interleave.
     */
    public synchronized void addMusic(Music music) {
        musics.add(music);
    }

    public synchronized void removeMusic(Music music) {
        musics.remove(music);
    }
}
