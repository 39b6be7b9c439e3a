package observers;

import message.IObserver;

/**
 * What kind of play PlayController starts (EventNames.PLAY_CONTROL, the key the music player's
 * listeners use too, so they hear these as well; each does nothing unless overridden).
 */
public interface PlayControlObserver extends IObserver {
    default void onPlayBook() {
    }

    default void onReplaceAndPlay() {
    }

    default void onPlayMusic() {
    }

    default void onPlayFm() {
    }

    default void onPlayList() {
    }
}
