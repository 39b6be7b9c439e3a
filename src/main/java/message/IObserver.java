package message;

/** The mark of a listener on the {@link TaskScheduler} bus. */
public interface IObserver {
}
