package player;

import android.media.AudioAttributes;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.PauseLevel;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import cn.zenrevik.unkeep.mod.playcontrol.karaoke.RestPlaySrc;

/**
 * The music player: it plays a now-playing list and tells the IPlayControlObserver listeners
 * (EventKeys.PLAY_CONTROL) what happens. Play modes: 0 one song, 1 in order, 2 loop, 3 random.
 * Times are in ms.
 */
public interface MusicPlayer {
    int MODE_SINGLE = 0;
    int MODE_ORDER = 1;
    int MODE_CIRCLE = 2;
    int MODE_RANDOM = 3;

    Music getNowPlayingMusic();

    MusicList getNowPlayingList();

    int getNowPlayingIndex();

    PlayProxy.Status getStatus();

    int getCurrentPos();

    int getDuration();

    int getBufferPos();

    /** 1 = the ijk engine. */
    int getPlayerType();

    boolean isTryPlay();

    boolean isKaraokeOpen();

    /** Plays list[index] from posMs; the list becomes the now-playing list. */
    boolean play(MusicList list, int index, int posMs);

    boolean playPre();

    boolean playNext();

    /** At the end of a song: the next one by the play mode. */
    boolean autoPlayNext(boolean fromSystemDefault);

    boolean pause();

    boolean pauseWithLevel(PauseLevel level);

    boolean continuePlay();

    /** Plays the current song again from posMs. */
    boolean replay(int posMs, RestPlaySrc src);

    void stop();

    void setPlayFrom(PlayFrom playFrom);

    void setPlayMode(int mode);

    void setPlayerVolumeRate(float rate);

    void setVoiceTipPlaying(boolean playing);

    void setPlayIntercepted(boolean intercepted);

    void setAudioAttributes(AudioAttributes attributes);

    void setKaraokeOpen(boolean open, String from);

    void setUseCloudSource(boolean use);

    void setTryEndPauseTime(int seconds);

    default Music getCurrentMusic() {
        return getNowPlayingMusic();
    }

    default MusicList getCurrentList() {
        return getNowPlayingList();
    }

    default int getCurrentIndex() {
        return getNowPlayingIndex();
    }

    default int getPlayPos() {
        return getCurrentPos();
    }

    default int getPlayDuration() {
        return getDuration();
    }

    default boolean play(MusicList list, int index) {
        return play(list, index, 0);
    }
}
