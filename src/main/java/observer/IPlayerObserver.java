package observer;

import message.IObserver;

/** Hears that the music player is made and ready (EventKeys.PLAYER). */
public interface IPlayerObserver extends IObserver {
    void onPlayerReady();
}
