package eventbus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide bus that app-level event subscribers register on.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /** Adds the subscriber; registering the same object twice keeps it once. */
    public void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }
}
