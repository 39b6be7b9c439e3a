package event;

import java.util.function.Consumer;

import cn.zenrevik.base.util.ThreadUtils;
import message.KeyedListeners;

/**
 * The audiobook side's bus: listeners attach to an {@link EventKey}; a notification calls each of
 * them on the main thread (at once when the notifier is on it, else posted to the main looper).
 */
public final class EventCenter {

    /** Called once for each listener of a key, with that listener in {@code ob}. */
    public abstract static class EventCallback<T> {
        protected T ob;

        public abstract void call();
    }

    private static final EventCenter INSTANCE = new EventCenter();

    private final KeyedListeners<EventKey> listeners = new KeyedListeners<>(EventKey.class);

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void attach(EventKey key, Object listener) {
        listeners.add(key, listener);
    }

    public void detach(EventKey key, Object listener) {
        listeners.remove(key, listener);
    }

    public void attachObserver(EventKey key, Object listener) {
        attach(key, listener);
    }

    @SuppressWarnings("unchecked")
    public <T> void notifyObservers(final EventKey key, final EventCallback<T> callback) {
        ThreadUtils.runOnMainThread(() -> {
            for (Object listener : listeners.snapshot(key)) {
                callback.ob = (T) listener;
                callback.call();
            }
            callback.ob = null;
        });
    }

    @SuppressWarnings("unchecked")
    public <T> void notify(final EventKey key, final Consumer<T> call) {
        ThreadUtils.runOnMainThread(() -> {
            for (Object listener : listeners.snapshot(key)) {
                call.accept((T) listener);
            }
        });
    }
}
