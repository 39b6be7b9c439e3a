package event;

/**
 * The app's subscriber on the {@link eventbus.EventBus}, registered when the audiobook kit's app
 * object is made.
 */
public class AppEvent {
}
