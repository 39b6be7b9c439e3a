/*
 * Keeps an in-memory list of played songs that have a local file, newest first and capped at 200.
 * It hands out marked copies, filtered by cache type, and all access to the list is synchronized.
 */
package player;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.unkeep.base.bean.PlayCacheType;

/** The songs that have played and can play again without the network, newest first. */
public class PlayCacheControl {
    private static final int MAX = 200;
    private final List<Music> musics = new ArrayList<>();

    /** Called when a song really plays. */
    public synchronized void onPlayed(Music music) {
        if (music == null || !music.hasLocalFile()) {
            return;
        }
        // Removing first moves a replayed song to the front instead of listing it twice; matching
        // uses Music's equals.
        musics.remove(music);
        musics.add(0, music);
        if (musics.size() > MAX) {
            musics.remove(MAX);
        }
    }

    public synchronized List<Music> getMusics(PlayCacheType type) {
        List<Music> result = new ArrayList<>();
        for (Music music : musics) {
            // TYPE_FREE_WITH_USER leaves out paid songs; every other type returns them all.
            if (type != PlayCacheType.TYPE_FREE_WITH_USER || !music.isPaid()) {
                // The flag is set on copies, so the stored songs are never marked.
                Music cached = music.clone();
                cached.setPlayCacheList(true);
                result.add(cached);
            }
        }
        return result;
    }

    public List<Music> getMusicList(PlayCacheType type) {
        return getMusics(type);
    }
}
