package observer;

import message.IObserver;

/** Hears the syncing of a list with the user's cloud lists (EventKeys.LIST_SYNC). */
public interface IListSyncObserver extends IObserver {
    void onListChanged(long listId);

    void onSyncFinished(long listId, boolean isSync);
}
