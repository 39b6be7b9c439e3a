package request;

/** The answer to a request on the main thread; data is null when it failed. */
public interface RequestCallback<T> {
    void onResult(RequestResult result, T data);
}
