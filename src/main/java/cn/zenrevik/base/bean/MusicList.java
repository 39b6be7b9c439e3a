/*
 * Keeps songs in one ArrayList that every list-touching method reaches under this object's
 * monitor: most methods are synchronized, and findIndexById and the three copy getters go through
 * synchronized methods. Position lookups return null for an index out of range instead of
 * throwing. Song lookups match in one of three ways: by equals, by a positive rid, or by filePath
 * string, and each returns the first match or -1. Readers get new ArrayList copies, never the
 * backing list.
 */
package cn.zenrevik.base.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of songs. The list manager keeps lists by name ("local.all", "我喜欢听", ...);
 * a radio or online list also carries its numeric id.
 */
public class MusicList {
    /**
     * Guarded by this object's monitor; each synchronized method below reads or changes it.
     */
    protected final List<Music> musics = new ArrayList<>();
    protected ListType type;
    protected String name;
    protected long id;
    protected String folder;

    public MusicList(ListType type, String name) {
        this.type = type;
        this.name = name;
    }

    public ListType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getListId() {
        return id;
    }

    /**
     * Narrows the long id to int, so an id above the int range wraps, e.g. 4294967297 gives 1.
     */
    public int getId() {
        return (int) id;
    }

    public String getFolder() {
        return folder;
    }

    public synchronized int size() {
        return musics.size();
    }

    public synchronized boolean isEmpty() {
        return musics.isEmpty();
    }

    public synchronized Music getMusic(int index) {
        return index >= 0 && index < musics.size() ? musics.get(index) : null;
    }

    public synchronized boolean contains(Music music) {
        return musics.contains(music);
    }

    public synchronized int indexOf(Music music) {
        return musics.indexOf(music);
    }

    public synchronized int findIndex(Music music) {
        return musics.indexOf(music);
    }

    public synchronized int indexOf(long rid) {
        for (int i = 0; i < musics.size(); i++) {
            // A rid of 0 or less never matches, so such a call scans the whole list and returns
            // -1.
            if (rid > 0 && musics.get(i).rid == rid) {
                return i;
            }
        }
        return -1;
    }

    public int findIndexById(Music music) {
        // Takes no lock itself; indexOf(long) takes it.
        return music == null || music.rid <= 0 ? -1 : indexOf(music.rid);
    }

    public synchronized int findIndexByPath(Music music) {
        if (music == null || TextUtils.isEmpty(music.filePath)) {
            return -1;
        }
        for (int i = 0; i < musics.size(); i++) {
            if (music.filePath.equals(musics.get(i).filePath)) {
                return i;
            }
        }
        return -1;
    }

    /** A copy of the songs, safe to keep while the list changes. */
    public synchronized List<Music> toList() {
        return new ArrayList<>(musics);
    }

    public List<Music> getMusics() {
        return toList();
    }

    public List<Music> getMusicList() {
        return toList();
    }

    public List<Music> snapshot() {
        return toList();
    }

    public synchronized void insert(int pos, List<Music> list) {
        // Clamps pos into 0..size: in a list of 5, pos -3 inserts at the front and pos 99 appends
        // at index 5.
        musics.addAll(Math.max(0, Math.min(pos, musics.size())), list);
    }

    public synchronized Music remove(int index) {
        return index >= 0 && index < musics.size() ? musics.remove(index) : null;
    }

    public synchronized boolean removeAll(List<Music> list) {
        // Drops every element equal to one in the argument, duplicates included, and returns
        // whether anything was removed.
        return musics.removeAll(list);
    }

    public synchronized void clear() {
        musics.clear();
    }
}
