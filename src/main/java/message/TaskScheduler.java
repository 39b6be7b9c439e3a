package message;

import android.os.Handler;
import android.os.Looper;


/**
 * The app's event bus and task runner. Listeners attach to an {@link EventKeys} key; a notifier hands
 * an {@link EventCallback} that is called once for each listener of the key, with the listener in
 * {@code ob}. Tasks and asynchronous notifications run on the main looper.
 */
public final class TaskScheduler {

    /** A piece of work run on the main looper; the same task may be posted and cancelled again. */
    public abstract static class EventTask implements Runnable {
        public abstract void call();

        @Override
        public void run() {
            call();
        }
    }

    /** Called once for each listener of a key, with that listener in {@code ob}. */
    public abstract static class EventCallback<T> extends EventTask {
        protected T ob;
    }

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final KeyedListeners<EventKeys> listeners = new KeyedListeners<>(EventKeys.class);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Adds a listener of the key; a listener attached twice is held once. */
    public void attach(EventKeys key, Object listener) {
        listeners.add(key, listener);
    }

    public void detach(EventKeys key, Object listener) {
        listeners.remove(key, listener);
    }

    public void attachObserver(EventKeys key, Object listener) {
        attach(key, listener);
    }

    public void addObserver(EventKeys key, Object listener) {
        attach(key, listener);
    }

    public void register(EventKeys key, Object listener) {
        attach(key, listener);
    }

    public void unregister(EventKeys key, Object listener) {
        detach(key, listener);
    }

    /** Calls the key's listeners now on the calling thread. */
    @SuppressWarnings("unchecked")
    public <T> void notifyObserversNow(EventKeys key, EventCallback<T> callback) {
        for (Object listener : listeners.snapshot(key)) {
            callback.ob = (T) listener;
            callback.call();
        }
        callback.ob = null;
    }

    /** Calls the key's listeners now when on the main thread, else on the main looper. */
    public <T> void notifyObservers(EventKeys key, EventCallback<T> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyObserversNow(key, callback);
        } else {
            asyncNotify(key, callback);
        }
    }

    /** Calls the key's listeners later on the main looper. */
    public <T> void asyncNotify(final EventKeys key, final EventCallback<T> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyObserversNow(key, callback);
            }
        });
    }

    public <T> void notifyAsync(EventKeys key, EventCallback<T> callback) {
        asyncNotify(key, callback);
    }

    /** Runs the task on the main looper. */
    public void run(EventTask task) {
        handler.post(task);
    }

    public void post(EventTask task) {
        run(task);
    }

    /** Runs the task on the main looper after delayMs. */
    public void runDelayed(int delayMs, EventTask task) {
        handler.postDelayed(task, Math.max(0, delayMs));
    }

    public void postDelayed(int delayMs, EventTask task) {
        runDelayed(delayMs, task);
    }

    /** Drops every pending run of the task. */
    public void cancel(EventTask task) {
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
