package cn.zenrevik.mod.mediaSession;

import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.Rating;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.mod.lyric.LyricsData;
import cn.zenrevik.mod.lyric.LyricsDefine;
import player.PlayerManager;

/**
 * The media session through which the system and the car's controllers see the song playing:
 * title, artist, album, cover address and whether it is a favourite (a heart rating).
 * getInstance() is null while the service does not run.
 */
public class KwMediaSessionService extends Service {
    private static KwMediaSessionService instance;

    private MediaSession session;

    @Nullable
    public static KwMediaSessionService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSession(this, "KwMediaSession");
        session.setActive(true);
        instance = this;
        refreshMetadata(true, false);
    }

    @Override
    public void onDestroy() {
        instance = null;
        session.release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** No lyrics come with the download state, so whatever the session showed is taken off. */
    public void updateLyrics(LyricsData lyrics, LyricsDefine.DownloadStatus status) {
        session.setExtras(new Bundle());
    }

    /**
     * Publishes the song's title, artist, album and whether it is in the favourites; withCover
     * adds the cover address; force publishes even when no song is set.
     */
    public void refreshMetadata(boolean withCover, boolean force) {
        Music music = PlayerManager.getMusicPlayer().getNowPlayingMusic();
        if (music == null && !force) {
            return;
        }
        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        if (music != null) {
            MusicList favorites = PlayerManager.getListMgr().getList(ListType.LIST_MY_FAVORITE.getListName());
            boolean favorite = favorites != null && favorites.indexOf(music.rid) >= 0;
            builder.putString(MediaMetadata.METADATA_KEY_TITLE, music.name)
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, music.artist)
                    .putString(MediaMetadata.METADATA_KEY_ALBUM, music.album)
                    .putRating(MediaMetadata.METADATA_KEY_USER_RATING, Rating.newHeartRating(favorite));
            if (withCover) {
                builder.putString(MediaMetadata.METADATA_KEY_ART_URI, music.imageUrl);
            }
        }
        session.setMetadata(builder.build());
    }
}
