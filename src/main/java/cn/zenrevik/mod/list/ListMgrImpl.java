/*
 * Keeps a name-to-list map in memory. The constructor fills it from JSON strings in the config
 * store section "musiclist" for eight fixed list types, then announces onAllListsLoaded
 * asynchronously. Each mutating method locks the object, edits the MusicList, and calls changed.
 * changed writes the list's JSON back and posts onListChanged and onMusicsChanged to
 * MusicListCallback observers. The single-song methods wrap the song in a one-element list and
 * delegate to their list versions.
 */
package cn.zenrevik.mod.list;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import config.ConfigStore;
import logging.AppLog;
import message.EventKeys;
import message.TaskScheduler;
import observer.MusicListCallback;

/**
 * The lists, kept in the config store so they outlive the process; the fixed lists exist from
 * the start. Each change is saved and told to the MusicListCallback listeners.
 */
public class ListMgrImpl implements IListMgr {
    private static final String TAG = "ListMgrImpl";
    private static final String SEC = "musiclist";
    /**
     * The LinkedHashMap keeps insertion order, so getListsByType returns lists in the order the
     * constructor added them.
     */
    private final Map<String, MusicList> lists = new LinkedHashMap<>();

    public ListMgrImpl() {
        for (ListType type : new ListType[]{ListType.LIST_MY_FAVORITE, ListType.LIST_RECENTLY_PLAY,
                ListType.LIST_RECENTLY_PLAY_VINYL, ListType.LIST_RECENTLY_PLAY_51, ListType.LIST_TEMPORARY,
                ListType.LIST_RADIO, ListType.LIST_LOCAL_ALL, ListType.LIST_DOWNLOAD_FINISHED}) {
            MusicList list = new MusicList(type, type.getListName());
            // Fills the fresh list with its saved songs; a missing or unreadable entry leaves it
            // empty.
            list.insert(0, load(type.getListName()));
            lists.put(type.getListName(), list);
        }
        // The notice is posted asynchronously, so observers hear of it after construction has
        // returned.
        TaskScheduler.getInstance().asyncNotify(EventKeys.MUSIC_LIST, new TaskScheduler.EventCallback<MusicListCallback>() {
            @Override
            public void call() {
                ob.onAllListsLoaded();
            }
        });
    }

    @Override
    public boolean isReady() {
        // Always true, because all loading finishes inside the constructor.
        return true;
    }

    @Override
    public synchronized MusicList getList(String name) {
        return lists.get(name);
    }

    /** The user's song lists: the favourites and the lists the user made; the fixed lists are found by name. */
    @Override
    public synchronized Iterable<MusicList> getAllLists() {
        List<MusicList> result = new ArrayList<>(getListsByType(ListType.LIST_MY_FAVORITE));
        result.addAll(getListsByType(ListType.LIST_USER_CREATE));
        return result;
    }

    @Override
    public synchronized Collection<MusicList> getListsByType(ListType type) {
        List<MusicList> result = new ArrayList<>();
        for (MusicList list : lists.values()) {
            if (list.getType() == type) {
                result.add(list);
            }
        }
        return result;
    }

    @Override
    public int insertMusic(String name, Music music, int pos) {
        List<Music> one = new ArrayList<>();
        one.add(music);
        return insertMusic(name, one, pos);
    }

    @Override
    public synchronized int insertMusic(String name, List<Music> musics, int pos) {
        MusicList list = lists.get(name);
        if (list == null || musics == null) {
            return -1;
        }
        int max = list.getType().getMaxSize();
        // A max size of zero or less means no limit. For example, with max 100 and 99 songs,
        // inserting 2 returns -2 and nothing is inserted.
        if (max > 0 && list.size() + musics.size() > max) {
            return -2;
        }
        List<Music> old = list.toList();
        // Clamps pos into the range 0 to size. For example, pos -3 becomes 0, and pos 50 in a
        // 10-song list becomes 10, an append; the clamped index is what gets returned.
        int at = Math.max(0, Math.min(pos, list.size()));
        list.insert(at, musics);
        changed(list, old, new ArrayList<>(), musics);
        return at;
    }

    @Override
    public synchronized int addMusics(String name, List<Music> musics) {
        MusicList list = lists.get(name);
        if (list == null || musics == null) {
            return -1;
        }
        List<Music> fresh = new ArrayList<>();
        for (Music music : musics) {
            // Skips songs already in the list and repeats within the argument, using Music
            // equality; for example, [a, b, a] added to [b] adds only a. The list is saved and a
            // notice is sent even when this count is 0.
            if (!list.contains(music) && !fresh.contains(music)) {
                fresh.add(music);
            }
        }
        List<Music> old = list.toList();
        list.insert(list.size(), fresh);
        changed(list, old, new ArrayList<>(), fresh);
        return fresh.size();
    }

    @Override
    public synchronized void setListMusics(String name, ArrayList<Music> musics, int pos) {
        MusicList list = lists.get(name);
        if (list != null) {
            List<Music> old = list.toList();
            // Replaces everything, so the notice lists every old song as deleted and every new
            // song as inserted, even songs present in both. pos is not used.
            list.clear();
            list.insert(0, musics);
            changed(list, old, old, musics);
        }
    }

    @Override
    public int deleteMusic(String name, Music music) {
        List<Music> one = new ArrayList<>();
        one.add(music);
        return deleteMusics(name, one);
    }

    @Override
    public synchronized int deleteMusics(String name, List<Music> musics) {
        MusicList list = lists.get(name);
        if (list == null || musics == null) {
            return 0;
        }
        List<Music> old = list.toList();
        list.removeAll(musics);
        // The count comes from the size difference, so it reflects what removeAll actually took
        // out. The notice, though, names the requested songs, which may include some that were not
        // in the list.
        int removed = old.size() - list.size();
        // When nothing was removed, there is no save and no notice.
        if (removed > 0) {
            changed(list, old, musics, new ArrayList<>());
        }
        return removed;
    }

    @Override
    public int removeMusics(String name, List<Music> musics) {
        return deleteMusics(name, musics);
    }

    @Override
    public synchronized boolean removeMusic(String name, int index) {
        MusicList list = lists.get(name);
        if (list == null) {
            return false;
        }
        List<Music> old = list.toList();
        // A null from remove is treated as nothing removed, and then no save or notice follows.
        Music removed = list.remove(index);
        if (removed == null) {
            return false;
        }
        List<Music> one = new ArrayList<>();
        one.add(removed);
        changed(list, old, one, new ArrayList<>());
        return true;
    }

    @Override
    public synchronized void saveList(String name) {
        MusicList list = lists.get(name);
        if (list != null) {
            save(list);
        }
    }

    private void changed(final MusicList list, final List<Music> old, final List<Music> deleted, final List<Music> inserted) {
        // Saved synchronously before the notice, so the store already matches memory when
        // observers run.
        save(list);
        final String name = list.getName();
        final List<Music> now = list.toList();
        // deleted and inserted are copied, so a caller that reuses its list after this returns
        // does not change what observers later receive.
        final List<Music> gone = new ArrayList<>(deleted);
        final List<Music> added = new ArrayList<>(inserted);
        TaskScheduler.getInstance().asyncNotify(EventKeys.MUSIC_LIST, new TaskScheduler.EventCallback<MusicListCallback>() {
            @Override
            public void call() {
                ob.onListChanged(name, now, old);
                ob.onMusicsChanged(name, gone, added);
            }
        });
    }

    /**
     * Each song becomes an object with eight fields; other Music fields are not kept across
     * restarts. A JSONException abandons the save with a warning and leaves the previously stored
     * string in place.
     */
    private void save(MusicList list) {
        JSONArray array = new JSONArray();
        try {
            for (Music music : list.toList()) {
                JSONObject json = new JSONObject();
                json.put("rid", music.rid);
                json.put("name", music.name);
                json.put("artist", music.artist);
                json.put("album", music.album);
                json.put("imageUrl", music.imageUrl);
                json.put("filePath", music.filePath);
                json.put("contentType", music.contentType);
                json.put("duration", music.duration);
                array.put(json);
            }
        } catch (JSONException e) {
            AppLog.warn(TAG, "save " + list.getName() + ": " + e);
            return;
        }
        ConfigStore.setString(SEC, list.getName(), array.toString(), false);
    }

    /**
     * Missing fields fall back to 0 for numbers and null for strings. A parse error partway
     * through keeps the songs read before it.
     */
    private List<Music> load(String name) {
        List<Music> musics = new ArrayList<>();
        String saved = ConfigStore.getString(SEC, name, "");
        if (TextUtils.isEmpty(saved)) {
            return musics;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Music music = new Music();
                music.rid = json.optLong("rid");
                music.name = json.optString("name", null);
                music.artist = json.optString("artist", null);
                music.album = json.optString("album", null);
                music.imageUrl = json.optString("imageUrl", null);
                music.filePath = json.optString("filePath", null);
                music.contentType = json.optInt("contentType");
                music.duration = json.optInt("duration");
                musics.add(music);
            }
        } catch (JSONException e) {
            AppLog.warn(TAG, "load " + name + ": " + e);
        }
        return musics;
    }
}
