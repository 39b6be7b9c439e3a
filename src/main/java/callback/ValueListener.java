package callback;

/**
 * Receives one value, e.g. the item width that a fitted grid works out.
 */
public interface ValueListener<T> {
    void accept(T value);
}
