package observer;

import message.IObserver;

/** Hears storage media coming and going (EventKeys.MEDIA). */
public interface IMediaObserver extends IObserver {
    /** isLocal: the device's own storage. */
    void onMediaMounted(boolean isLocal);

    void onMediaUnmounted();
}
