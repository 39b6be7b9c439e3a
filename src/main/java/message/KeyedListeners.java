package message;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of each key of a bus; a listener added twice to a key is held once. */
public final class KeyedListeners<K extends Enum<K>> {
    private final Map<K, List<Object>> listeners;

    public KeyedListeners(Class<K> keyType) {
        listeners = new EnumMap<>(keyType);
    }

    public void add(K key, Object listener) {
        if (key == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            List<Object> list = listeners.get(key);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(key, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void remove(K key, Object listener) {
        synchronized (listeners) {
            List<Object> list = listeners.get(key);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** A copy of the key's listeners, so they may attach and detach while being called. */
    public List<Object> snapshot(K key) {
        synchronized (listeners) {
            List<Object> list = listeners.get(key);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }
}
