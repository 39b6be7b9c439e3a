package api;

import network.ApiResponse;

/** The answer to a music-service request, on the main thread. */
public interface ResultCallback<T> {
    void onResult(ApiResponse<T> response);
}
