package n3;

import message.IObserver;

/** Hears when the local artist and folder groups changed (EventNames.LOCAL_LIST_OBSERVER). */
public interface MediaListObserver extends IObserver {

    void onLocalListsChanged();
}
