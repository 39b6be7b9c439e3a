package cn.zenrevik.mod.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;

/** The music lists, each found by its name (ListType.getListName() for the fixed ones). */
public interface IListMgr {
    boolean isReady();

    MusicList getList(String name);

    Iterable<MusicList> getAllLists();

    Collection<MusicList> getListsByType(ListType type);

    /** The position the song went to; -1 no such list, -2 the list is full. */
    int insertMusic(String name, Music music, int pos);

    int insertMusic(String name, List<Music> musics, int pos);

    /** Adds at the end, skipping songs already in the list; -1 no such list. */
    int addMusics(String name, List<Music> musics);

    default int addMusic(String name, Music music) {
        List<Music> one = new ArrayList<>();
        one.add(music);
        return addMusics(name, one);
    }

    /** Replaces the songs of the list (pos: where the caller stands in it; unused). */
    void setListMusics(String name, ArrayList<Music> musics, int pos);

    /** The number of songs removed. */
    int deleteMusic(String name, Music music);

    int deleteMusics(String name, List<Music> musics);

    int removeMusics(String name, List<Music> musics);

    boolean removeMusic(String name, int index);

    void saveList(String name);
}
